package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseOauthRO {
    @JsonProperty("email")
    private String email;

    public ResponseOauthRO() {
    }

    public String getEmail() {
        return email;
    }
}
