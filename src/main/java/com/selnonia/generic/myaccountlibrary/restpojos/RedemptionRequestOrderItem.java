package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

public class RedemptionRequestOrderItem implements Parcelable {
    private Device device;
    private ResponsePlanList.PlanList.Plan plan;

    public RedemptionRequestOrderItem() {
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public ResponsePlanList.PlanList.Plan getPlan() {
        return plan;
    }

    public void setPlan(ResponsePlanList.PlanList.Plan plan) {
        this.plan = plan;
    }

    protected RedemptionRequestOrderItem(Parcel in) {
        device = in.readParcelable(Device.class.getClassLoader());
        plan = in.readParcelable(ResponsePlanList.PlanList.Plan.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeParcelable(plan, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedemptionRequestOrderItem> CREATOR = new Creator<RedemptionRequestOrderItem>() {
        @Override
        public RedemptionRequestOrderItem createFromParcel(Parcel in) {
            return new RedemptionRequestOrderItem(in);
        }

        @Override
        public RedemptionRequestOrderItem[] newArray(int size) {
            return new RedemptionRequestOrderItem[size];
        }
    };
}
