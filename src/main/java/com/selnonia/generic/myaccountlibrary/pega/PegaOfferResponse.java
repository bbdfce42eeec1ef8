/*
 * Jackson model of the Container reply: a top-level Status and a list of containers, each with a
 * name, a message, a status and its ranked offers. Unknown JSON fields are ignored, so new server
 * fields do not break parsing.
 */
package com.selnonia.generic.myaccountlibrary.pega;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PegaOfferResponse {

    /**
     * Compared with equals against the parsed Status; the field is static but not final, so any
     * assignment elsewhere would change every comparison.
     */
    public static String STATUS_OK = "OK";

    @JsonProperty("Status")
    private String status;
    @JsonProperty("ContainerList")
    private List<Container> container = new ArrayList<>();

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setContainerList(List<Container> container) {
        this.container = container;
    }

    public List<Container> getContainerList() {
        return container;
    }

    /**
     * One container of the reply; the service reads only the first container's status, message and
     * ranked results.
     */
    public static class Container {

        /**
         * Compared by exact string equality, so a message differing in case or spacing is not
         * treated as the no-offer reply.
         */
        public static String MESSAGE_NO_OFFER = "No offers available";
        public static String STATUS_OK = "OK";

        @JsonProperty("ContainerName")
        private String containerName;
        @JsonProperty("Message")
        private String message;
        @JsonProperty("Status")
        private String status;
        @JsonProperty("RankedResults")
        private List<Offer> rankedResults = new ArrayList<>();

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }

        public void setContainerName(String containerName) {
            this.containerName = containerName;
        }

        public String getContainerName() {
            return containerName;
        }

        public void setRankedResults(List<Offer> rankedResults) {
            this.rankedResults = rankedResults;
        }

        public List<Offer> getRankedResults() {
            return rankedResults;
        }
    }
}
