package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountResponseV2;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPrice;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseProductOrderV2 {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ProductOrderResponse response;

    public ResponseProductOrderV2() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public ProductOrderResponse getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProductOrderResponse {
        @JsonProperty("billingAccount")
        private BillingAccountResponseV2 billingAccount;
        @JsonProperty("orderItems")
        private ArrayList<OrderItemsResponse> orderItems;
        @JsonProperty("orderPrice")
        private OrderPrice orderPrice;

        public ProductOrderResponse() {
        }

        public BillingAccountResponseV2 getBillingAccountResponseV2() {
            return billingAccount;
        }

        public ArrayList<OrderItemsResponse> getOrderItems() {
            return orderItems;
        }

        public OrderPrice getOrderPrice() {
            return orderPrice;
        }
    }
}
