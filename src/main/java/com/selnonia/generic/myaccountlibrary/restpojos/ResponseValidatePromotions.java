package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseValidatePromotions {
    @JsonProperty("status")
    private ResponseStatus status;

    public void validatePromo() throws MyAccountServiceException {
        if (status == null || status.getResponseType() == null) {
            throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
        }
    }

    public ResponseValidatePromotions() {
    }

    public ResponseStatus getCommon() {
        return status;
    }
}
