package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestRetentionMatrix {
    public RequestRetentionMatrix() {
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RetentionMatrixSelection {
        public static final String RETENTION_CONTEXT_APPLY_NOW = "APPLY_NOW";
        public static final String RETENTION_CONTEXT_CHANGE_VALUE_PLAN = "CHANGE_VALUE_PLAN";
        public static final String RETENTION_CONTEXT_ENROLL_IN_AUTO_REFILL = "ENROLL_IN_AUTO_REFILL";
        public static final String RETENTION_CONTEXT_MANAGE_RESERVE = "MANAGE_RESERVE";
        public static final String RETENTION_CONTEXT_PURCHASE = "PURCHASE";
        public static final String RETENTION_CONTEXT_REDEMPTION = "REDEMPTION";
        public static final String RETENTION_CONTEXT_SWITCH_PLAN = "SWITCH_PLAN";
        public static final String RETENTION_CONTEXT_VALUE_PLAN_ENROLLMENT = "VALUE_PLAN_ENROLLMENT";

        public RetentionMatrixSelection() {
        }
    }
}
