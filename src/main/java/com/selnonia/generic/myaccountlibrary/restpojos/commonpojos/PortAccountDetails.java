package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PortAccountDetails implements Parcelable {
    @JsonProperty("contactPhone")
    private String contactPhone;
    @JsonProperty("currentAccountNumber")
    private String currentAccountNumber;
    @JsonProperty("currentFullName")
    private String currentFullName;
    @JsonProperty("currentPin")
    private String currentPin;
    @JsonProperty("currentVKey")
    private String currentVKey;
    @JsonProperty("ssnLast4Digits")
    private String ssnLast4Digits;

    public PortAccountDetails() {
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCurrentAccountNumber(String currentAccountNumber) {
        this.currentAccountNumber = currentAccountNumber;
    }

    public void setCurrentFullName(String currentFullName) {
        this.currentFullName = currentFullName;
    }

    public void setCurrentPin(String currentPin) {
        this.currentPin = currentPin;
    }

    public void setCurrentVKey(String currentVKey) {
        this.currentVKey = currentVKey;
    }

    public void setSsnLast4Digits(String ssnLast4Digits) {
        this.ssnLast4Digits = ssnLast4Digits;
    }

    protected PortAccountDetails(Parcel in) {
        contactPhone = in.readString();
        currentAccountNumber = in.readString();
        currentFullName = in.readString();
        currentPin = in.readString();
        currentVKey = in.readString();
        ssnLast4Digits = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contactPhone);
        dest.writeString(currentAccountNumber);
        dest.writeString(currentFullName);
        dest.writeString(currentPin);
        dest.writeString(currentVKey);
        dest.writeString(ssnLast4Digits);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PortAccountDetails> CREATOR = new Creator<PortAccountDetails>() {
        @Override
        public PortAccountDetails createFromParcel(Parcel in) {
            return new PortAccountDetails(in);
        }

        @Override
        public PortAccountDetails[] newArray(int size) {
            return new PortAccountDetails[size];
        }
    };
}
