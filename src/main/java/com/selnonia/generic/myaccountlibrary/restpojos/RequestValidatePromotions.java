package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestValidatePromotions {
    public static final String PROMOTION_VALIDATION_TYPE_PROMO_ENROLLMENT = "PROMO_ENROLLMENT";
    public static final String PROMOTION_VALIDATION_TYPE_PURCHASE = "PURCHASE";
    public static final String PROMOTION_VALIDATION_TYPE_REDEMPTION = "REDEMPTION";

    public RequestValidatePromotions() {
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ValidatePromotionRequest {
        public ValidatePromotionRequest() {
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Cart {
            @JsonProperty("pinCard")
            private String pinCard;
            @JsonProperty("partNumber")
            private String partNumber;

            public Cart() {
            }

            public void setPinCard(String pinCard) {
                this.pinCard = pinCard;
            }

            public void setPartNumber(String partNumber) {
                this.partNumber = partNumber;
            }
        }
    }
}
