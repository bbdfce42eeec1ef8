package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseRetentionMatrix {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private RetentionMatrix response;

    public void validateRetentionMatrix() throws MyAccountServiceException {
        if (response == null || response.getPlanActions() == null) {
            throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
        }
    }

    public ResponseRetentionMatrix() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public RetentionMatrix getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RetentionMatrix {
        @JsonProperty("planActions")
        private PlanActionList planActions;

        public RetentionMatrix() {
        }

        public PlanActionList getPlanActions() {
            return planActions;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PlanActionList {
        @JsonProperty("planActionPlanID")
        private int planActionPlanID;
        @JsonProperty("planActionPinCard")
        private String planActionPinCard;
        @JsonProperty("planActionWarning")
        private String planActionWarning;
        @JsonProperty("planDisplayWarning")
        private String planDisplayWarning;
        @JsonProperty("planActionAction")
        private List<String> planActionAction;

        public static final String RETENTION_ACTION_ADD_NOW = "ADD_NOW";
        public static final String RETENTION_ACTION_ADD_TO_RESERVE = "ADD_TO_RESERVE";
        public static final String RETENTION_ACTION_APPLY_NOW = "APPLY_NOW";
        public static final String RETENTION_ACTION_CANCEL = "CANCEL";
        public static final String RETENTION_ACTION_ENROLL_NOW = "ENROLL_NOW";
        public static final String RETENTION_ACTION_ENROLL_ON_DUE_DATE = "ENROLL_ON_DUE_DATE";
        public static final String RETENTION_ACTION_SKIP = "SKIP";

        public PlanActionList() {
        }

        public int getPlanActionPlanID() {
            return planActionPlanID;
        }

        public String getPlanActionPinCard() {
            return planActionPinCard;
        }

        public String getPlanActionWarning() {
            return planActionWarning;
        }

        public String getPlanDisplayWarning() {
            return planDisplayWarning;
        }

        public List<String> getPlanActionAction() {
            return planActionAction;
        }
    }
}
