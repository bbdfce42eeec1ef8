package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.SpecificationsV1;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePortCarrierConfig {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private PortCarrierConfigResponse response;

    public ResponsePortCarrierConfig() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public PortCarrierConfigResponse getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PortCarrierConfigResponse {
        @JsonProperty("specifications")
        private ArrayList<SpecificationsV1> specifications;

        public String isAccountNumberRequired = "false";
        public String isPhoneNumberRequired = "false";
        public String isVKeysRequired = "false";
        public String isPasswordRequired = "false";
        public String isFullNmRequired = "false";
        public String isBillingAddrRequired = "false";
        public String isLast4SsnRequired = "false";
        public String isAccAlphaNumeric = "false";
        public String isPinAlphaNumer = "false";

        /**
         * Copies the port requirement flags out of the specification list, where each flag is an
         * entry whose name is the flag's name.
         */
        public void setSpecValues() {
            if (specifications == null) return;
            for (SpecificationsV1 specification : specifications) {
                String name = specification.getName();
                String value = specification.getValue();
                if (name == null || value == null) continue;
                switch (name) {
                    case "isAccountNumberRequired": isAccountNumberRequired = value; break;
                    case "isPhoneNumberRequired": isPhoneNumberRequired = value; break;
                    case "isVKeysRequired": isVKeysRequired = value; break;
                    case "isPasswordRequired": isPasswordRequired = value; break;
                    case "isFullNmRequired": isFullNmRequired = value; break;
                    case "isBillingAddrRequired": isBillingAddrRequired = value; break;
                    case "isLast4SsnRequired": isLast4SsnRequired = value; break;
                    case "isAccAlphaNumeric": isAccAlphaNumeric = value; break;
                    case "isPinAlphaNumer": isPinAlphaNumer = value; break;
                }
            }
        }

        public PortCarrierConfigResponse() {
        }

        public ArrayList<SpecificationsV1> getSpecifications() {
            return specifications;
        }
    }
}
