package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TwoStepVerificationRequestCodeObj {
    @JsonProperty("common")
    private RequestCommon common;
    @JsonProperty("twoStepVerificationCodeRequest")
    private TwoStepVerificationCodeRequest twoStepVerificationCodeRequest;

    public TwoStepVerificationRequestCodeObj() {
    }

    public void setCommon(RequestCommon common) {
        this.common = common;
    }

    public void setTwoStepVerificationCodeRequest(TwoStepVerificationCodeRequest twoStepVerificationCodeRequest) {
        this.twoStepVerificationCodeRequest = twoStepVerificationCodeRequest;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TwoStepVerificationCodeRequest {
        @JsonProperty("relatedParties")
        private List<RelatedParties> relatedParties;
        @JsonProperty("resource")
        private List<Resource> resource;

        public TwoStepVerificationCodeRequest() {
        }

        public void setRelatedParties(List<RelatedParties> relatedParties) {
            this.relatedParties = relatedParties;
        }

        public void setResource(List<Resource> resource) {
            this.resource = resource;
        }
    }
}
