package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MoreAddress implements Parcelable {
    @JsonProperty("houseNumber")
    private String houseNumber;
    @JsonProperty("streetDirection")
    private String streetDirection;
    @JsonProperty("streetName")
    private String streetName;
    @JsonProperty("streetType")
    private String streetType;
    @JsonProperty("unitNumber")
    private String unitNumber;

    public MoreAddress() {
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public void setStreetDirection(String streetDirection) {
        this.streetDirection = streetDirection;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public void setStreetType(String streetType) {
        this.streetType = streetType;
    }

    public void setUnitNumber(String unitNumber) {
        this.unitNumber = unitNumber;
    }

    protected MoreAddress(Parcel in) {
        houseNumber = in.readString();
        streetDirection = in.readString();
        streetName = in.readString();
        streetType = in.readString();
        unitNumber = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(houseNumber);
        dest.writeString(streetDirection);
        dest.writeString(streetName);
        dest.writeString(streetType);
        dest.writeString(unitNumber);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MoreAddress> CREATOR = new Creator<MoreAddress>() {
        @Override
        public MoreAddress createFromParcel(Parcel in) {
            return new MoreAddress(in);
        }

        @Override
        public MoreAddress[] newArray(int size) {
            return new MoreAddress[size];
        }
    };
}
