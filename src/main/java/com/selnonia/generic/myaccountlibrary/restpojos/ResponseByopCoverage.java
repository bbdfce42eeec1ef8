package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseByopCoverage {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ByopCoverage response;

    public ResponseByopCoverage() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public ByopCoverage getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ByopCoverage {
        @JsonProperty("qualifiedCarriers")
        private List<String> qualifiedCarriers;

        public ByopCoverage() {
        }

        public List<String> getQualifiedCarriers() {
            return qualifiedCarriers;
        }
    }
}
