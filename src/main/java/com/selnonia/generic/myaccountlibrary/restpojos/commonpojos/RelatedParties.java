package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RelatedParties {
    @JsonProperty("party")
    private Party party;
    @JsonProperty("roleType")
    private String roleType;

    public RelatedParties() {
    }

    public void setParty(Party party) {
        this.party = party;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }
}
