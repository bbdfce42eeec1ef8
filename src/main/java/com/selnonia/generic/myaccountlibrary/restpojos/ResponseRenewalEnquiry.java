package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountResponseV2;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseRenewalEnquiry {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private RenewalEnquiry response;

    public ResponseRenewalEnquiry() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public RenewalEnquiry getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class RenewalEnquiry {
        @JsonProperty("billingAccount")
        private BillingAccountResponseV2 billingAccount;

        public RenewalEnquiry() {
        }

        public BillingAccountResponseV2 getBillingAccount() {
            return billingAccount;
        }
    }
}
