/*
 * Holds a start and end date string pair, filled from the JSON keys "startDate" and "endDate" by
 * Jackson and passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the two fields in the same order, and CREATOR uses that constructor to rebuild
 * instances.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ValidFor implements Parcelable {

    @JsonProperty("startDate")
    private String startDate;
    @JsonProperty("endDate")
    private String endDate;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        return "ValidFor{" +
                "startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor; changing only one side
        // would swap the two dates on the receiving end.
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
    }

    public ValidFor() {
    }

    protected ValidFor(Parcel in) {
        this.startDate = in.readString();
        this.endDate = in.readString();
    }

    public static final Creator<ValidFor> CREATOR = new Creator<ValidFor>() {
        @Override
        public ValidFor createFromParcel(Parcel source) {
            return new ValidFor(source);
        }

        @Override
        public ValidFor[] newArray(int size) {
            return new ValidFor[size];
        }
    };
}
