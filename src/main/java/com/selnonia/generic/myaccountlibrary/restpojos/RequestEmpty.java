package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestEmpty {
    @JsonProperty("common")
    private RequestCommon common;

    public RequestEmpty() {
    }

    public void setCommon(RequestCommon common) {
        this.common = common;
    }
}
