package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TwoStepVerificationValidateCodeObj {
    @JsonProperty("common")
    private RequestCommon common;

    public TwoStepVerificationValidateCodeObj() {
    }

    public void setCommon(RequestCommon common) {
        this.common = common;
    }
}
