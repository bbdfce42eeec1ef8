package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseRewardTokenRetrieval {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private RewardTokenRetrievalResponse response;

    public ResponseRewardTokenRetrieval() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public RewardTokenRetrievalResponse getRewardTokenRetrievalResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RewardTokenRetrievalResponse {
        @JsonProperty("accessToken")
        private String accessToken;

        public RewardTokenRetrievalResponse() {
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
