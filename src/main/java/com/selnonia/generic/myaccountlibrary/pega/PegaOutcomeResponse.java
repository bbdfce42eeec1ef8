package com.selnonia.generic.myaccountlibrary.pega;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of the Pega CaptureResponse call; only its status is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PegaOutcomeResponse {

    public static String STATUS_OK = "OK";

    @JsonProperty("Status")
    private String status;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
