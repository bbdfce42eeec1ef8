package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VerificationCodeRequest {
    @JsonProperty("relatedParties")
    private ArrayList<RelatedParties> relatedParties;
    @JsonProperty("resource")
    private ArrayList<Resource> resource;

    public VerificationCodeRequest() {
    }

    public void setRelatedParties(ArrayList<RelatedParties> relatedParties) {
        this.relatedParties = relatedParties;
    }

    public void setResource(ArrayList<Resource> resource) {
        this.resource = resource;
    }
}
