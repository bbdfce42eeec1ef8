/*
 * Holds label and value text about data included with the monthly price and charges for extra data
 * usage, read from JSON and carried in a Parcel. Jackson fills each field from its @JsonProperty
 * key and skips keys not declared here. The four strings travel through the Parcel in declaration
 * order, which both the constructor and writeToParcel follow.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.fccCards;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DataIncluded implements Parcelable {

    /**
     * Values stay as the JSON text; nothing in this class parses or formats them.
     */
    @JsonProperty(value = "chargesForAdditionalDataUsageValue")
    private String chargesForAdditionalDataUsageValue;
    @JsonProperty(value = "dataIncludedWithMonthlyPriceValue")
    private String dataIncludedWithMonthlyPriceValue;
    @JsonProperty(value = "chargesForAdditionalDataUsageLabel")
    private String chargesForAdditionalDataUsageLabel;
    @JsonProperty(value = "dataIncludedWithMonthlyPriceLabel")
    private String dataIncludedWithMonthlyPriceLabel;

    /**
     * Lets Jackson create an empty instance and then assign fields by key.
     */
    protected DataIncluded() {
    }

    /**
     * Reads the two values first and then the two labels, matching writeToParcel. Reordering the
     * fields in only one of the two methods would put a label into a value slot.
     */
    protected DataIncluded(Parcel in) {
        chargesForAdditionalDataUsageValue = in.readString();
        dataIncludedWithMonthlyPriceValue = in.readString();
        chargesForAdditionalDataUsageLabel = in.readString();
        dataIncludedWithMonthlyPriceLabel = in.readString();
    }

    /**
     * Factory Android uses to rebuild instances from a Parcel; newArray returns an array of nulls.
     */
    public static final Creator<DataIncluded> CREATOR = new Creator<DataIncluded>() {
        @Override
        public DataIncluded createFromParcel(Parcel in) {
            return new DataIncluded(in);
        }

        @Override
        public DataIncluded[] newArray(int size) {
            return new DataIncluded[size];
        }
    };

    public void setChargesForAdditionalDataUsageValue(String chargesForAdditionalDataUsageValue) {
        this.chargesForAdditionalDataUsageValue = chargesForAdditionalDataUsageValue;
    }

    public String getChargesForAdditionalDataUsageValue() {
        return chargesForAdditionalDataUsageValue;
    }

    public void setDataIncludedWithMonthlyPriceValue(String dataIncludedWithMonthlyPriceValue) {
        this.dataIncludedWithMonthlyPriceValue = dataIncludedWithMonthlyPriceValue;
    }

    public String getDataIncludedWithMonthlyPriceValue() {
        return dataIncludedWithMonthlyPriceValue;
    }

    public void setChargesForAdditionalDataUsageLabel(String chargesForAdditionalDataUsageLabel) {
        this.chargesForAdditionalDataUsageLabel = chargesForAdditionalDataUsageLabel;
    }

    public String getChargesForAdditionalDataUsageLabel() {
        return chargesForAdditionalDataUsageLabel;
    }

    public void setDataIncludedWithMonthlyPriceLabel(String dataIncludedWithMonthlyPriceLabel) {
        this.dataIncludedWithMonthlyPriceLabel = dataIncludedWithMonthlyPriceLabel;
    }

    public String getDataIncludedWithMonthlyPriceLabel() {
        return dataIncludedWithMonthlyPriceLabel;
    }

    /**
     * The write order must stay identical to the reads in the Parcel constructor, and null strings
     * survive as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chargesForAdditionalDataUsageValue);
        dest.writeString(dataIncludedWithMonthlyPriceValue);
        dest.writeString(chargesForAdditionalDataUsageLabel);
        dest.writeString(dataIncludedWithMonthlyPriceLabel);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
