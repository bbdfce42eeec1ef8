package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseDisEnrollmentReasons {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private DisEnrollmentReasonList response;

    public ResponseDisEnrollmentReasons() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public DisEnrollmentReasonList getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DisEnrollmentReasonList {
        @JsonProperty("disEnrollmentReasons")
        private List<DisEnrollmentReason> disEnrollmentReasons;

        public DisEnrollmentReasonList() {
        }

        public List<DisEnrollmentReason> getDisEnrollmentReasons() {
            return disEnrollmentReasons;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class DisEnrollmentReason {
        @JsonProperty("reason")
        private String reason;

        public String getReason() {
            return reason;
        }
    }
}
