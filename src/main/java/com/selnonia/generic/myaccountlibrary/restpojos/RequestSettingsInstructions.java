package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestSettingsInstructions {
    @JsonProperty("common")
    private RequestCommon common;
    @JsonProperty("request")
    private SettingInstructionRequest request;

    public RequestSettingsInstructions() {
    }

    public void setCommon(RequestCommon common) {
        this.common = common;
    }

    public void setRequest(SettingInstructionRequest request) {
        this.request = request;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class SettingInstructionRequest {
        @JsonProperty("operatingSystemId")
        private String operatingSystemId;

        public SettingInstructionRequest() {
        }

        public void setOperatingSystemId(String operatingSystemId) {
            this.operatingSystemId = operatingSystemId;
        }
    }
}
