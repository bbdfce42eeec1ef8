package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseVASCounter {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private VASCounter response;

    public void validateVasCounter() throws MyAccountServiceException {
        if (response == null) {
            throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
        }
    }

    public ResponseVASCounter() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public VASCounter getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class VASCounter {
        @JsonProperty("eventCount")
        private int eventCount;

        public VASCounter() {
        }

        public int getEventCount() {
            return eventCount;
        }
    }
}
