/*
 * Carries a customer support heading and one label and value pair from JSON, and passes them
 * between Android components as a Parcel. Fields are mapped by their @JsonProperty keys. With no
 * @JsonIgnoreProperties, undeclared keys are left to the mapper's own settings. The three strings
 * are written and read back in the same order.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.fccCards;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CustomerSupport implements Parcelable {
    @JsonProperty(value = "customerSupportHeading")
    private String customerSupportHeading;
    @JsonProperty(value = "customerSupportInfoLabel")
    private String customerSupportInfoLabel;
    @JsonProperty(value = "customerSupportInfoValue")
    private String customerSupportInfoValue;

    /**
     * Empty constructor that lets Jackson create the object before setting fields by key.
     */
    protected CustomerSupport() {
    }

    /**
     * Must read in the same order that writeToParcel writes: heading, then label, then value.
     * Otherwise the label and value would swap.
     */
    protected CustomerSupport(Parcel in) {
        customerSupportHeading = in.readString();
        customerSupportInfoLabel = in.readString();
        customerSupportInfoValue = in.readString();
    }

    /**
     * Android locates this factory by name to unparcel instances; newArray returns an array of
     * nulls.
     */
    public static final Creator<CustomerSupport> CREATOR = new Creator<CustomerSupport>() {
        @Override
        public CustomerSupport createFromParcel(Parcel in) {
            return new CustomerSupport(in);
        }

        @Override
        public CustomerSupport[] newArray(int size) {
            return new CustomerSupport[size];
        }
    };

    public void setCustomerSupportHeading(String customerSupportHeading) {
        this.customerSupportHeading = customerSupportHeading;
    }

    public String getCustomerSupportHeading() {
        return customerSupportHeading;
    }

    public void setCustomerSupportInfoLabel(String customerSupportInfoLabel) {
        this.customerSupportInfoLabel = customerSupportInfoLabel;
    }

    public String getCustomerSupportInfoLabel() {
        return customerSupportInfoLabel;
    }

    public void setCustomerSupportInfoValue(String customerSupportInfoValue) {
        this.customerSupportInfoValue = customerSupportInfoValue;
    }

    public String getCustomerSupportInfoValue() {
        return customerSupportInfoValue;
    }

    /**
     * Null strings are written as null and read back as null, so a missing JSON key stays missing
     * after the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerSupportHeading);
        dest.writeString(customerSupportInfoLabel);
        dest.writeString(customerSupportInfoValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
