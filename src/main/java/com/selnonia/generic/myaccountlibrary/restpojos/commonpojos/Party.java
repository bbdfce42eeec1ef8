package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Party {
    @JsonProperty("partyID")
    private String partyID;
    @JsonProperty("languageAbility")
    private String languageAbility;
    @JsonProperty("individual")
    private Individual individual;
    @JsonProperty("partyExtension")
    private List<PartyExtension> partyExtension;

    public static final String PARTY_ID_TFAPP_BRAND = "TFAPP";

    public Party() {
    }

    public void setPartyID(String partyID) {
        this.partyID = partyID;
    }

    public void setLanguageAbility(String languageAbility) {
        this.languageAbility = languageAbility;
    }

    public void setIndividual(Individual individual) {
        this.individual = individual;
    }

    public void setPartyExtension(List<PartyExtension> partyExtension) {
        this.partyExtension = partyExtension;
    }
}
