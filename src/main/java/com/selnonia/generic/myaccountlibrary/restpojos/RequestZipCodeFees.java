package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanDetail;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestZipCodeFees {
    @JsonProperty("airtimePriceList")
    private ArrayList<String> airtimePriceList;
    @JsonProperty("billingZipCode")
    private String billingZipCode;
    @JsonProperty("planDetailsList")
    private ArrayList<PlanDetail> planDetailsList;
    @JsonProperty("sourceSystem")
    private String sourceSystem;
    @JsonProperty("state")
    private String state;
    @JsonProperty("brand")
    private String brand;
    @JsonProperty("language")
    private String language;

    public RequestZipCodeFees() {
    }

    public void setAirtimePriceList(ArrayList<String> airtimePriceList) {
        this.airtimePriceList = airtimePriceList;
    }

    public void setBillingZipCode(String billingZipCode) {
        this.billingZipCode = billingZipCode;
    }

    public void setPlanDetailsList(ArrayList<PlanDetail> planDetailsList) {
        this.planDetailsList = planDetailsList;
    }

    public void setSourceSystem(String sourceSystem) {
        this.sourceSystem = sourceSystem;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
