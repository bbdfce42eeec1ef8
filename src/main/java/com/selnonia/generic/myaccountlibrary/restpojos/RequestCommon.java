package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestCommon {
    @JsonProperty("brandName")
    private String brandName;
    @JsonProperty("sourceSystem")
    private String sourceSystem;

    /**
     * Fills the common block every request body carries: the app's brand and the calling channel.
     */
    public void setAll() {
        brandName = GlobalLibraryValues.getBrand();
        sourceSystem = "APP";
    }

    public RequestCommon() {
    }

    public String getBrandName() {
        return brandName;
    }

    public String getSourceSystem() {
        return sourceSystem;
    }
}
