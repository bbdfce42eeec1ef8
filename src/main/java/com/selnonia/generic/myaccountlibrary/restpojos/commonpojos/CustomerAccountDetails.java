/*
 * Holds the loyalty section of a customer account reply, parsed from the "loyalty" key with other
 * keys ignored. The nested Loyalty object is written to and read from a Parcel as one entry.
 * toString gives a short debug form built from Loyalty's own toString.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This model class POJO(Plain Old Java Object) represents
 * CustomerAccountDetails Response
 * <p/>
 * RESPONSE SAMPLE:
 * {"loyalty":{"totalPoints":"284","lifetimepoints":"284"}}
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerAccountDetails implements Parcelable {
    public static final Parcelable.Creator<CustomerAccountDetails> CREATOR = new Parcelable.Creator<CustomerAccountDetails>() {
        public CustomerAccountDetails createFromParcel(Parcel parcelIn) {
            return new CustomerAccountDetails(parcelIn);
        }

        public CustomerAccountDetails[] newArray(int size) {
            return new CustomerAccountDetails[size];
        }
    };
    @JsonProperty("loyalty")
    private Loyalty loyalty;

    public Loyalty getLoyalty() {
        return loyalty;
    }

    public void setLoyalty(Loyalty loyalty) {
        this.loyalty = loyalty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(loyalty, flags);
    }

    public CustomerAccountDetails() {

    }

    protected CustomerAccountDetails(Parcel in) {
        // Reads the one Parcelable entry that writeToParcel writes, using Loyalty's class loader.
        this.loyalty = in.readParcelable(Loyalty.class.getClassLoader());
    }

    @Override
    public String toString() {
        // String concatenation prints "null" when loyalty is absent, giving
        // CustomerAccountDetails{loyalty=null}, so a missing loyalty does not make this throw.
        return "CustomerAccountDetails{" +
                "loyalty=" + loyalty +
                '}';
    }
}
