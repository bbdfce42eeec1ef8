package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PostalAddress {
    @JsonProperty("zipcode")
    private String zipcode;

    public PostalAddress() {
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
