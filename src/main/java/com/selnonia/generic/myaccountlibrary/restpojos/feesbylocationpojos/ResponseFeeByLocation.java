/*
 * Top-level reply for fees by location: a list of plan and fee entries, a status object and the
 * tax labels. Gson reads it through @SerializedName, and it is passed on in a Parcel in the order
 * list, status, labels.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseFeeByLocation implements Parcelable {

    /**
     * Each entry pairs one plan with its fees, and the labels below name those fee amounts.
     */
    @SerializedName("planFeesByLocation")
    private List<PlanFeesByLocationItem> planFeesByLocation;
    /**
     * Both the Gson and Jackson annotations bind this field to the JSON key status, so either
     * library fills it. Its getter is named getStatus.
     */
    @SerializedName("status")
    @JsonProperty("status")
    private ResponseStatus responseStatus;
    @SerializedName("labels")
    private Lablels labels;

    protected ResponseFeeByLocation(){

    }

    protected ResponseFeeByLocation(Parcel in) {
        // createTypedArrayList reads the count written by writeTypedList and rebuilds each element
        // through PlanFeesByLocationItem.CREATOR. A list written as null comes back null, and null
        // elements come back null.
        planFeesByLocation = in.createTypedArrayList(PlanFeesByLocationItem.CREATOR);
        responseStatus = in.readParcelable(ResponseStatus.class.getClassLoader());
        labels = in.readParcelable(Lablels.class.getClassLoader());
    }

    public static final Creator<ResponseFeeByLocation> CREATOR = new Creator<ResponseFeeByLocation>() {
        @Override
        public ResponseFeeByLocation createFromParcel(Parcel in) {
            return new ResponseFeeByLocation(in);
        }

        @Override
        public ResponseFeeByLocation[] newArray(int size) {
            return new ResponseFeeByLocation[size];
        }
    };

    public List<PlanFeesByLocationItem> getPlanFeesByLocation() {
        return planFeesByLocation;
    }


    public ResponseStatus getStatus() {
        return responseStatus;
    }

    public Lablels getLabels() {
        return labels;
    }

    /**
     * Labels are the only part with a setter, so the list and status are set only by
     * deserialization or the Parcel constructor.
     */
    public void setLabels(Lablels labels) {
        this.labels = labels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList stores no class names, so every element must be a PlanFeesByLocationItem
        // for the constructor to read it back.
        dest.writeTypedList(planFeesByLocation);
        dest.writeParcelable(responseStatus, flags);
        dest.writeParcelable(labels, flags);
    }
}
