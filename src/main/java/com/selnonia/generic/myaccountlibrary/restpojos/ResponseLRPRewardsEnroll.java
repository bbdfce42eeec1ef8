package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseLRPRewardsEnroll {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private RewardsEnroll response;

    public ResponseLRPRewardsEnroll() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public RewardsEnroll getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RewardsEnroll {
        @JsonProperty("accessToken")
        private String accessToken;

        public RewardsEnroll() {
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
