/*
 * Plain data holder whose fields Jackson maps to the capitalized JSON keys in the annotations: a
 * customer ID, a container name and a list of ranked results. Each ranked result describes one
 * outcome with its name, issue, group, interaction ID, rank, treatment and campaign ID. Several
 * fields start with defaults, so a caller only fills what varies.
 */
package com.selnonia.generic.myaccountlibrary.pega;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class RequestPegaOutcome {
    @JsonProperty("CustomerID")
    private String customerID;

    /**
     * Defaults to TF_NBA and is written out with that value unless setContainerName replaces it.
     */
    @JsonProperty("ContainerName")
    private String containerName = "TF_NBA";

    /**
     * Starts as an empty list, so results can be added through getRankedResults().add without a
     * null check.
     */
    @JsonProperty("RankedResults")
    private List<RankedResult> rankedResults = new ArrayList<>();

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setContainerName(String containerName) {
        this.containerName = containerName;
    }

    public String getContainerName() {
        return containerName;
    }

    /**
     * Replaces the list object itself rather than copying into it; passing null makes
     * getRankedResults return null.
     */
    public void setRankedResults(List<RankedResult> rankedResults) {
        this.rankedResults = rankedResults;
    }

    public List<RankedResult> getRankedResults() {
        return rankedResults;
    }

    /**
     * One element of RankedResults, written by Jackson as its own JSON object with the keys below.
     */
    public static class RankedResult {
        @JsonProperty("Name")
        private String name;
        @JsonProperty("Issue")
        private String issue;
        @JsonProperty("Group")
        private String group;
        @JsonProperty("InteractionID")
        private String interactionId;
        @JsonProperty("Outcome")
        private String outcome;
        /**
         * Direction and Channel default to Inbound and APP. Rank is a primitive int, so it
         * defaults to 0 and is never null.
         */
        @JsonProperty("Direction")
        private String direction = "Inbound";
        @JsonProperty("Channel")
        private String channel = "APP";
        @JsonProperty("Rank")
        private int rank;
        @JsonProperty("Treatment")
        private String treatment;
        @JsonProperty("CampaignID")
        private String campaignID;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public void setIssue(String issue) {
            this.issue = issue;
        }

        public String getIssue() {
            return issue;
        }

        public void setGroup(String group) {
            this.group = group;
        }

        public String getGroup() {
            return group;
        }

        public void setInteractionId(String interactionId) {
            this.interactionId = interactionId;
        }

        public String getInteractionId() {
            return interactionId;
        }

        public void setOutcome(String outcome) {
            this.outcome = outcome;
        }

        public String getOutcome() {
            return outcome;
        }

        public void setDirection(String direction) {
            this.direction = direction;
        }

        public String getDirection() {
            return direction;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }

        public String getChannel() {
            return channel;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getRank() {
            return rank;
        }

        public void setTreatment(String treatment) {
            this.treatment = treatment;
        }

        public String getTreatment() {
            return treatment;
        }

        public void setCampaignID(String campaignID) {
            this.campaignID = campaignID;
        }

        public String getCampaignID() {
            return campaignID;
        }
    }
}
