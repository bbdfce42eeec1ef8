package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceSpecification {
    @JsonProperty("brand")
    private String brand;

    public ResourceSpecification() {
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
