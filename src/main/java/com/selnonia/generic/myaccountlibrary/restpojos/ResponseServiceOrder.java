package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountResponseV2;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsResponse;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseServiceOrder {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ServiceOrderResponse response;

    public ResponseServiceOrder() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public ServiceOrderResponse getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ServiceOrderResponse {
        @JsonProperty("billingAccount")
        private BillingAccountResponseV2 billingAccount;
        @JsonProperty("orderItems")
        private ArrayList<OrderItemsResponse> orderItems;

        public ServiceOrderResponse() {
        }

        public BillingAccountResponseV2 getBillingAccountResponseV2() {
            return billingAccount;
        }

        public ArrayList<OrderItemsResponse> getOrderItems() {
            return orderItems;
        }
    }
}
