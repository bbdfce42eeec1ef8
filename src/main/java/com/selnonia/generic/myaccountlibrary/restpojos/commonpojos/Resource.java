package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Resource {
    @JsonProperty("resourceCategory")
    private String resourceCategory;
    @JsonProperty("serialNumber")
    private String serialNumber;
    @JsonProperty("checkPointValue")
    private CheckPointValue checkPointValue;
    @JsonProperty("checkPoint")
    private List<CheckPointValue> checkPoint;

    public Resource() {
    }

    public void setResourceCategory(String resourceCategory) {
        this.resourceCategory = resourceCategory;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setCheckPointValue(CheckPointValue checkPointValue) {
        this.checkPointValue = checkPointValue;
    }

    public void setCheckPoint(List<CheckPointValue> checkPoint) {
        this.checkPoint = checkPoint;
    }
}
