package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DigitalWallet implements Parcelable {
    @JsonProperty("name")
    private String name;
    @JsonProperty("service")
    private String service;

    public static final String SERVICE_PAYPAL = "PAYPAL";
    public static final String SERVICE_VENMO = "VENMO";

    public DigitalWallet() {
    }

    public String getName() {
        return name;
    }

    public String getService() {
        return service;
    }

    protected DigitalWallet(Parcel in) {
        name = in.readString();
        service = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(service);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DigitalWallet> CREATOR = new Creator<DigitalWallet>() {
        @Override
        public DigitalWallet createFromParcel(Parcel in) {
            return new DigitalWallet(in);
        }

        @Override
        public DigitalWallet[] newArray(int size) {
            return new DigitalWallet[size];
        }
    };
}
