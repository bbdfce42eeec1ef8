package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BioMetricCustomer {
    @JsonProperty("id")
    private String id;
    @JsonProperty("preferences")
    private ArrayList<Preference> preferences;

    public BioMetricCustomer() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPreferences(ArrayList<Preference> preferences) {
        this.preferences = preferences;
    }
}
