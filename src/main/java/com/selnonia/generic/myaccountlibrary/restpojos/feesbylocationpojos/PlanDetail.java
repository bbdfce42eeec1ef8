/*
 * Holds one plan's part number and price as strings, read from JSON through Gson's @SerializedName
 * and passed on in a Parcel. It is written and read in the order partNumber then price.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlanDetail implements Parcelable {
    @SerializedName("partNumber")
    private String partNumber;
    /**
     * The price stays a String, and nothing here parses or checks it as a number.
     */
    @SerializedName("price")
    private String price;

    /**
     * This constructor is public while the other classes here keep theirs protected, so callers
     * can build one and fill it through setters.
     */
    public PlanDetail(){

    }

    /**
     * Reads partNumber before price, matching writeToParcel.
     */
    protected PlanDetail(Parcel in) {
        partNumber = in.readString();
        price = in.readString();
    }

    public static final Creator<PlanDetail> CREATOR = new Creator<PlanDetail>() {
        @Override
        public PlanDetail createFromParcel(Parcel in) {
            return new PlanDetail(in);
        }

        @Override
        public PlanDetail[] newArray(int size) {
            return new PlanDetail[size];
        }
    };

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(partNumber);
        dest.writeString(price);
    }
}
