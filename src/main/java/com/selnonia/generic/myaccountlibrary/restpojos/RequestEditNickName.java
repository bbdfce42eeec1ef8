package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestEditNickName {
    @JsonProperty("common")
    private RequestCommon common;
    @JsonProperty("request")
    private NickNameRequest request;

    public RequestEditNickName() {
    }

    public void setCommon(RequestCommon common) {
        this.common = common;
    }

    public void setRequest(NickNameRequest request) {
        this.request = request;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class NickNameRequest {
        @JsonProperty("accountId")
        private int accountId;
        @JsonProperty("nickName")
        private String nickName;

        public NickNameRequest() {
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }
}
