package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Devices;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseAccRecoveryAccountStatus {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private RecoveredAccountStatus response;

    public ResponseAccRecoveryAccountStatus() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public RecoveredAccountStatus getAccRecoveryStatusResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RecoveredAccountStatus {
        @JsonProperty("accountStatus")
        private String accountStatus;
        @JsonProperty("status")
        private String status;
        @JsonProperty("email")
        private String email;
        @JsonProperty("isAccountVerified")
        private String isAccountVerified;
        @JsonProperty("deviceSummary")
        private List<Devices> deviceSummary;
        @JsonProperty("recoveryInfo")
        private RecoveryInfo recoveryInfo;

        public RecoveredAccountStatus() {
        }

        public String getAccountStatus() {
            return accountStatus;
        }

        public String getStatus() {
            return status;
        }

        public String getEmail() {
            return email;
        }

        public String getIsAccountVerified() {
            return isAccountVerified;
        }

        public List<Devices> getDeviceSummary() {
            return deviceSummary;
        }

        public RecoveryInfo getRecoveryInfo() {
            return recoveryInfo;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class RecoveryInfo {
            @JsonProperty("name")
            private String name;
            @JsonProperty("value")
            private String value;

            public RecoveryInfo() {
            }

            public String getValue() {
                return value;
            }
        }
    }
}
