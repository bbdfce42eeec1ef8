package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Biometric {
    @JsonProperty("customer")
    private BioMetricCustomer customer;
    @JsonProperty("relatedParties")
    private ArrayList<RelatedParties> relatedParties;

    public Biometric() {
    }

    public void setCustomer(BioMetricCustomer customer) {
        this.customer = customer;
    }

    public void setRelatedParties(ArrayList<RelatedParties> relatedParties) {
        this.relatedParties = relatedParties;
    }
}
