package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RelatedResources implements Parcelable {
    @JsonProperty("name")
    private String name;
    @JsonProperty("type")
    private String type;
    @JsonProperty("serialNumber")
    private String serialNumber;
    @JsonProperty("productIdentifier")
    private String productIdentifier;

    public RelatedResources() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setProductIdentifier(String productIdentifier) {
        this.productIdentifier = productIdentifier;
    }

    protected RelatedResources(Parcel in) {
        name = in.readString();
        type = in.readString();
        serialNumber = in.readString();
        productIdentifier = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(serialNumber);
        dest.writeString(productIdentifier);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RelatedResources> CREATOR = new Creator<RelatedResources>() {
        @Override
        public RelatedResources createFromParcel(Parcel in) {
            return new RelatedResources(in);
        }

        @Override
        public RelatedResources[] newArray(int size) {
            return new RelatedResources[size];
        }
    };
}
