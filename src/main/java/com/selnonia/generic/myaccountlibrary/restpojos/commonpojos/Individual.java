package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Individual {
    @JsonProperty("id")
    private String id;

    public Individual() {
    }

    public void setId(String id) {
        this.id = id;
    }
}
