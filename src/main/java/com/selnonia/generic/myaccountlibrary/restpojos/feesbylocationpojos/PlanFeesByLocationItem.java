/*
 * Pairs a plan's details with its tax fees as one list entry of the fees-by-location response,
 * parcelling both nested objects. Each child writes itself, and this class only fixes the order:
 * plan detail, then fee.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlanFeesByLocationItem implements Parcelable {
    /**
     * Bound to the JSON keys planDetail and fee through Gson.
     */
    @SerializedName("planDetail")
    private PlanDetail planDetail;
    @SerializedName("fee")
    private Fee fee;

    protected PlanFeesByLocationItem(){

    }

    protected PlanFeesByLocationItem(Parcel in) {
        // Reads in writeToParcel's order, planDetail then fee. readParcelable loads each class by
        // the name written with it, and a child written as null comes back null.
        planDetail = in.readParcelable(PlanDetail.class.getClassLoader());
        fee = in.readParcelable(Fee.class.getClassLoader());
    }

    public static final Creator<PlanFeesByLocationItem> CREATOR = new Creator<PlanFeesByLocationItem>() {
        @Override
        public PlanFeesByLocationItem createFromParcel(Parcel in) {
            return new PlanFeesByLocationItem(in);
        }

        @Override
        public PlanFeesByLocationItem[] newArray(int size) {
            return new PlanFeesByLocationItem[size];
        }
    };

    /**
     * Replaces the fee only, leaving planDetail as it was.
     */
    public void setFee(Fee fee) {
        this.fee = fee;
    }

    public Fee getFee() {
        return fee;
    }

    public PlanDetail getPlanDetail() {
        return planDetail;
    }

    public void setPlanDetail(PlanDetail planDetail) {
        this.planDetail = planDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the Parcel constructor's order.
        dest.writeParcelable(planDetail, flags);
        dest.writeParcelable(fee, flags);
    }
}
