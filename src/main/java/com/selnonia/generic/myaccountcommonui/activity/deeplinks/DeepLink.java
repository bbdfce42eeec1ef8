/*
 * Carries a parsed deep link (action, device, plan, web URL and card suffix) between activities as
 * a Parcelable. Fields start empty rather than null. The Parcel constructor reads them back in
 * exactly the order writeToParcel writes them, and CREATOR is the factory Android uses to rebuild
 * an instance from a Parcel.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import android.os.Parcel;
import android.os.Parcelable;

public class DeepLink implements Parcelable {
    /**
     * Empty defaults let callers such as onCreate call getAction().isEmpty() on a fresh instance
     * without a null check.
     */
    private String action = "";
    private String deviceId = "";
    private String planType = "";
    private String planId = "";
    private String augeoWebUrl = "";
    private String last4DigitsCreditCard = "";

    public DeepLink() {
        //Do Nothing
    }

    /**
     * Read order must match writeToParcel one for one: a Parcel holds no field names, so swapping
     * two lines would silently swap the values.
     */
    protected DeepLink(Parcel in) {
        // readString returns null when null was written, so a field set to null survives a round
        // trip as null, not as the empty default.
        action = in.readString();
        deviceId = in.readString();
        planType = in.readString();
        planId = in.readString();
        augeoWebUrl = in.readString();
        last4DigitsCreditCard = in.readString();
    }

    /**
     * Required by Parcelable, so an extra such as the one goHome sends can be turned back into a
     * DeepLink.
     */
    public static final Creator<DeepLink> CREATOR = new Creator<DeepLink>() {
        @Override
        public DeepLink createFromParcel(Parcel in) {
            return new DeepLink(in);
        }

        @Override
        public DeepLink[] newArray(int size) {
            return new DeepLink[size];
        }
    };

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPlanType() {
        return planType;
    }

    public void setPlanType(String planType) {
        this.planType = planType;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getAugeoWebUrl() {
        return augeoWebUrl;
    }

    public void setAugeoWebUrl(String augeoWebUrl) {
        this.augeoWebUrl = augeoWebUrl;
    }

    public String getLast4DigitsCreditCard() {
        return last4DigitsCreditCard;
    }

    public void setLast4DigitsCreditCard(String last4DigitsCreditCard) {
        this.last4DigitsCreditCard = last4DigitsCreditCard;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(action);
        parcel.writeString(deviceId);
        parcel.writeString(planType);
        parcel.writeString(planId);
        parcel.writeString(augeoWebUrl);
        parcel.writeString(last4DigitsCreditCard);
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds only strings and no file descriptors.
        return 0;
    }
}
