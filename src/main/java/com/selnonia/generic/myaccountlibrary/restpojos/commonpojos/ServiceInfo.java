package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceInfo {
    @JsonProperty("carrier")
    private ArrayList<Carrier> carrier;

    public ServiceInfo() {
    }

    public void setCarrier(ArrayList<Carrier> carrier) {
        this.carrier = carrier;
    }
}
