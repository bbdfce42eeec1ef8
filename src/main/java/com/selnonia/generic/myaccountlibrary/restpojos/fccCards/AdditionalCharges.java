/*
 * Holds label and value text for activation, monthly, early-termination and government-tax
 * charges, plus a heading and a nested OneFeesSubHeading, read from JSON and passed between
 * Android components in a Parcel. Jackson maps each field from its @JsonProperty key. The class
 * has no @JsonIgnoreProperties, so how an undeclared key is handled depends on the mapper's
 * settings. The Parcel constructor and writeToParcel must list the fields in the same order.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.fccCards;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AdditionalCharges implements Parcelable {
    /**
     * Values are kept as strings and never parsed here, so the caller receives the JSON text
     * unchanged.
     */
    @JsonProperty(value = "activationFeesLabel")
    private String activationFeesLabel;
    @JsonProperty(value = "activationFeesValue")
    private String activationFeesValue;
    @JsonProperty(value = "providerMonthlyFeesLabel")
    private String providerMonthlyFeesLabel;
    @JsonProperty(value = "providerMonthlyFeesValue")
    private String providerMonthlyFeesValue;
    @JsonProperty(value = "earlyTerminationFeeLabel")
    private String earlyTerminationFeeLabel;
    @JsonProperty(value = "earlyTerminationFeeValue")
    private String earlyTerminationFeeValue;
    @JsonProperty(value = "additionalChargesHeading")
    private String additionalChargesHeading;
    @JsonProperty(value = "governmentTaxesLabel")
    private String governmentTaxesLabel;
    @JsonProperty(value = "governmentTaxesValue")
    private String governmentTaxesValue;
    /**
     * This is the only non-string field. It is parcelled as a nested Parcelable, so
     * OneFeesSubHeading must itself be Parcelable with a CREATOR.
     */
    @JsonProperty(value = "oneFeesSubHeading")
    private OneFeesSubHeading oneFeesSubHeading;

    protected AdditionalCharges() {
    }

    /**
     * Reads nine strings and then the nested object, in the order writeToParcel writes them. Any
     * mismatch shifts every later value.
     */
    protected AdditionalCharges(Parcel in) {
        activationFeesLabel = in.readString();
        activationFeesValue = in.readString();
        providerMonthlyFeesLabel = in.readString();
        providerMonthlyFeesValue = in.readString();
        earlyTerminationFeeLabel = in.readString();
        earlyTerminationFeeValue = in.readString();
        additionalChargesHeading = in.readString();
        governmentTaxesLabel = in.readString();
        governmentTaxesValue = in.readString();
        // Passing the class loader of OneFeesSubHeading lets Android resolve that class when
        // reading. A null object written by writeParcelable comes back as null.
        oneFeesSubHeading = in.readParcelable(OneFeesSubHeading.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(activationFeesLabel);
        dest.writeString(activationFeesValue);
        dest.writeString(providerMonthlyFeesLabel);
        dest.writeString(providerMonthlyFeesValue);
        dest.writeString(earlyTerminationFeeLabel);
        dest.writeString(earlyTerminationFeeValue);
        dest.writeString(additionalChargesHeading);
        dest.writeString(governmentTaxesLabel);
        dest.writeString(governmentTaxesValue);
        // Passes flags through, so the nested object is written with the same flags as this one.
        dest.writeParcelable(oneFeesSubHeading, flags);
    }

    /**
     * Static factory Android looks up by name to rebuild instances; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<AdditionalCharges> CREATOR = new Creator<AdditionalCharges>() {
        @Override
        public AdditionalCharges createFromParcel(Parcel in) {
            return new AdditionalCharges(in);
        }

        @Override
        public AdditionalCharges[] newArray(int size) {
            return new AdditionalCharges[size];
        }
    };

    /**
     * These accessors are plain field reads and writes, with no validation or null handling.
     */
    public String getActivationFeesLabel() {
        return activationFeesLabel;
    }

    public void setActivationFeesLabel(String activationFeesLabel) {
        this.activationFeesLabel = activationFeesLabel;
    }

    public String getActivationFeesValue() {
        return activationFeesValue;
    }

    public void setActivationFeesValue(String activationFeesValue) {
        this.activationFeesValue = activationFeesValue;
    }

    public void setProviderMonthlyFeesLabel(String providerMonthlyFeesLabel) {
        this.providerMonthlyFeesLabel = providerMonthlyFeesLabel;
    }

    public String getProviderMonthlyFeesLabel() {
        return providerMonthlyFeesLabel;
    }

    public void setProviderMonthlyFeesValue(String providerMonthlyFeesValue) {
        this.providerMonthlyFeesValue = providerMonthlyFeesValue;
    }

    public String getProviderMonthlyFeesValue() {
        return providerMonthlyFeesValue;
    }

    public void setEarlyTerminationFeeLabel(String earlyTerminationFeeLabel) {
        this.earlyTerminationFeeLabel = earlyTerminationFeeLabel;
    }

    public String getEarlyTerminationFeeLabel() {
        return earlyTerminationFeeLabel;
    }

    public void setEarlyTerminationFeeValue(String earlyTerminationFeeValue) {
        this.earlyTerminationFeeValue = earlyTerminationFeeValue;
    }

    public String getEarlyTerminationFeeValue() {
        return earlyTerminationFeeValue;
    }

    public void setAdditionalChargesHeading(String additionalChargesHeading) {
        this.additionalChargesHeading = additionalChargesHeading;
    }

    public String getAdditionalChargesHeading() {
        return additionalChargesHeading;
    }

    public void setGovernmentTaxesLabel(String governmentTaxesLabel) {
        this.governmentTaxesLabel = governmentTaxesLabel;
    }

    public String getGovernmentTaxesLabel() {
        return governmentTaxesLabel;
    }

    public void setGovernmentTaxesValue(String governmentTaxesValue) {
        this.governmentTaxesValue = governmentTaxesValue;
    }

    public String getGovernmentTaxesValue() {
        return governmentTaxesValue;
    }

    public void setOneFeesSubHeading(OneFeesSubHeading oneFeesSubHeading) {
        this.oneFeesSubHeading = oneFeesSubHeading;
    }

    public OneFeesSubHeading getOneFeesSubHeading() {
        return oneFeesSubHeading;
    }
}
