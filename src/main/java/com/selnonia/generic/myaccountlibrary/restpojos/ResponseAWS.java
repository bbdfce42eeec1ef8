package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseAWS {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private Response response;

    public ResponseAWS() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public Response getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Response {
        @JsonProperty("impervaFeatureEnable")
        private ImpervaFeatureEnable impervaFeatureEnable;

        public Response() {
        }

        public ImpervaFeatureEnable getImpervaFeatureEnable() {
            return impervaFeatureEnable;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ImpervaFeatureEnable {
            @JsonProperty("net10")
            private Boolean net10;
            @JsonProperty("selnonia")
            private Boolean selnonia;
            @JsonProperty("straightTalk")
            private Boolean straightTalk;
            @JsonProperty("totalWireless")
            private Boolean totalWireless;
            @JsonProperty("simpleMobile")
            private Boolean simpleMobile;
            @JsonProperty("walmartFamily")
            private Boolean walmartFamily;

            public ImpervaFeatureEnable() {
            }

            public Boolean getNet10() {
                return net10;
            }

            public Boolean getSelnonia() {
                return selnonia;
            }

            public Boolean getStraightTalk() {
                return straightTalk;
            }

            public Boolean getTotalWireless() {
                return totalWireless;
            }

            public Boolean getSimpleMobile() {
                return simpleMobile;
            }

            public Boolean getWalmartFamily() {
                return walmartFamily;
            }
        }
    }
}
