package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceV1 {
    @JsonProperty("association")
    private Association association;
    @JsonProperty("physicalResource")
    private PhysicalResourceV1 physicalResource;
    @JsonProperty("resourceSpecification")
    private ResourceSpecification resourceSpecification;

    public ResourceV1() {
    }

    public void setAssociation(Association association) {
        this.association = association;
    }

    public void setPhysicalResource(PhysicalResourceV1 physicalResource) {
        this.physicalResource = physicalResource;
    }

    public void setResourceSpecification(ResourceSpecification resourceSpecification) {
        this.resourceSpecification = resourceSpecification;
    }
}
