package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseReupPaymentChange {
    @JsonProperty("status")
    private ResponseStatus status;

    public ResponseReupPaymentChange() {
    }

    public ResponseStatus getStatus() {
        return status;
    }
}
