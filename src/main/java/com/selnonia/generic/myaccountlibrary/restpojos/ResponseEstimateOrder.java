package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsEstimateResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPrice;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseEstimateOrder {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private EstimateOrderResponse response;

    public ResponseEstimateOrder() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public EstimateOrderResponse getEstimateOrderResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class EstimateOrderResponse {
        @JsonProperty("orderPrice")
        private OrderPrice orderPrice;
        @JsonProperty("orderItems")
        private ArrayList<OrderItemsEstimateResponse> orderItems;

        public EstimateOrderResponse() {
        }

        public OrderPrice getOrderPrice() {
            return orderPrice;
        }

        public ArrayList<OrderItemsEstimateResponse> getOrderItems() {
            return orderItems;
        }
    }
}
