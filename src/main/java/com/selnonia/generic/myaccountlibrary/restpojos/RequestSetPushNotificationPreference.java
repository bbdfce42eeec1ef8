package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestSetPushNotificationPreference {
    @JsonProperty("common")
    private RequestCommon common;
    @JsonProperty("request")
    private PushNotificationPreferenceRequest request;

    public RequestSetPushNotificationPreference() {
    }

    public void setCommon(RequestCommon common) {
        this.common = common;
    }

    public void setRequest(PushNotificationPreferenceRequest request) {
        this.request = request;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PushNotificationPreferenceRequest {
        @JsonProperty("accountId")
        private int accountId;
        @JsonProperty("devicesList")
        private ArrayList<Devices> devicesList;

        public PushNotificationPreferenceRequest() {
        }

        public void setAccountId(int accountId) {
            this.accountId = accountId;
        }

        public void setDevicesList(ArrayList<Devices> devicesList) {
            this.devicesList = devicesList;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Devices {
            @JsonProperty("esn")
            private String esn;
            @JsonProperty("min")
            private String min;
            @JsonProperty("preference")
            private boolean preference;

            public Devices() {
            }

            public void setEsn(String esn) {
                this.esn = esn;
            }

            public void setMin(String min) {
                this.min = min;
            }

            public void setPreference(boolean preference) {
                this.preference = preference;
            }
        }
    }
}
