/*
 * Wraps a single pin string parsed from the JSON "pin" key and parcels it as one string. The class
 * has no JsonIgnoreProperties, so whether an unknown JSON key fails parsing depends on how the
 * calling ObjectMapper is configured.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
public class CustomerAccount implements Parcelable {
    public static final Parcelable.Creator<CustomerAccount>
            CREATOR = new Parcelable.Creator<CustomerAccount>() {
        public CustomerAccount createFromParcel(Parcel parcelIn) {
            return new CustomerAccount(parcelIn);
        }

        public CustomerAccount[] newArray(int size) {
            return new CustomerAccount[size];
        }
    };

    /**
     * The pin is the only value parcelled, so this read pairs with the single writeString in
     * writeToParcel.
     */
    protected CustomerAccount(Parcel in) {
        this.pin = in.readString();
    }

    public CustomerAccount() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pin);
    }


    public String getPin() {
        return pin;
    }

    @JsonProperty("pin")
    private String pin;

    public void setPin(String pin) {
        this.pin = pin;
    }
}
