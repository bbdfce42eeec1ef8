package com.selnonia.generic.myaccountlibrary.pega;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the Pega Container call asking for the offers of one customer (the line's MIN).
 */
public class RequestPegaOffer {
    @JsonProperty("CustomerID")
    private String customerID;

    @JsonProperty("ContainerName")
    private String containerName = "TF_NBA";

    @JsonProperty("Direction")
    private String direction = "Inbound";

    @JsonProperty("Channel")
    private String channel = "APP";

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public String getContainerName() {
        return containerName;
    }

    public String getDirection() {
        return direction;
    }

    public String getChannel() {
        return channel;
    }
}
