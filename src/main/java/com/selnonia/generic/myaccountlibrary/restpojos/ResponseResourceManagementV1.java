package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.CustomerAccountDetails;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseResourceManagementV1 {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ResourceManagement response;

    public ResponseResourceManagementV1() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public ResourceManagement getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ResourceManagement {
        @JsonProperty("customerAccountDetails")
        private CustomerAccountDetails customerAccountDetails;

        public ResourceManagement() {
        }

        public CustomerAccountDetails getCustomerAccountDetails() {
            return customerAccountDetails;
        }
    }
}
