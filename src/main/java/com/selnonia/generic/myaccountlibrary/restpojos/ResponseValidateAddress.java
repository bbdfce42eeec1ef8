package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ParsedAddress;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ReferenceAddress;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseValidateAddress {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ValidateAddress response;

    public ResponseValidateAddress() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public ValidateAddress getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ValidateAddress {
        @JsonProperty("verificationLevel")
        private String verificationLevel;
        @JsonProperty("parsedAddress")
        private ParsedAddress parsedAddress;
        @JsonProperty("ref")
        private ArrayList<ReferenceAddress> ref;

        public static final String VERIFICATION_LEVEL_VERIFIED = "Verified";
        public static final String VERIFICATION_LEVEL_MULTIPLE = "Multiple";
        public static final String VERIFICATION_LEVEL_INTERACTION_REQUIRED = "InteractionRequired";

        public ValidateAddress() {
        }

        public String getVerificationLevel() {
            return verificationLevel;
        }

        public ParsedAddress getParsedAddress() {
            return parsedAddress;
        }

        public ArrayList<ReferenceAddress> getRef() {
            return ref;
        }
    }
}
