/*
 * Holds a set of on/off switches, one count and one string read from a remote-config JSON object,
 * and lets them travel between Android components as a Parcelable. Jackson fills the fields
 * through the public no-argument constructor and the @JsonProperty keys. writeToParcel and the
 * Parcel constructor move the same values by position only, with no field tags. The reads in the
 * constructor must therefore match the writes exactly in order and type, and a field added to one
 * must be added to the other at the same position.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Absent JSON keys keep Java defaults, so a missing switch reads as false, totalNumberLines as 0
 * and addonPriorityType as null.
 */
public class AndroidFeatureEnables implements Parcelable {

    /**
     * Jackson needs this constructor: it creates the object empty and then assigns each mapped
     * key.
     */
    public AndroidFeatureEnables() {
    }

    /**
     * Rebuilds an instance from a parcel written by writeToParcel. Each boolean arrives as one
     * byte and any nonzero byte counts as true, so a byte of 1 gives true and 0 gives false.
     */
    protected AndroidFeatureEnables(Parcel in) {
        facebook = in.readByte() != 0;
        crowdX = in.readByte() != 0;
        bandwidthX = in.readByte() != 0;
        bandwidthXEnable = in.readByte() != 0;
        promoCodes = in.readByte() != 0;
        otherProducts = in.readByte() != 0;
        phoneProtection = in.readByte() != 0;
        multiLine = in.readByte() != 0;
        // The only int in the sequence, read between the multiLine byte and the lrpEnable byte to
        // mirror the write order; reading a byte here would shift every later field.
        totalNumberLines = in.readInt();
        lrpEnable = in.readByte() != 0;
        activation = in.readByte() != 0;
        qualtrics = in.readByte() != 0;
        tfServicePlan = in.readByte() != 0;
        // readString returns null when a null was written, so an unset addonPriorityType survives
        // the round trip as null.
        addonPriorityType = in.readString();
        braintreeVenmo = in.readByte() != 0;
        braintreePaypal = in.readByte() != 0;
        imperva = in.readByte() != 0;
        pega = in.readByte() != 0;
    }

    @JsonProperty("facebook")
    private boolean facebook;

    @JsonProperty("crowdX")
    private boolean crowdX;

    @JsonProperty("bandwidthX")
    private boolean bandwidthX;

    @JsonProperty("bandwidthXEnable")
    private boolean bandwidthXEnable;

    @JsonProperty("promoCodes")
    private boolean promoCodes;

    @JsonProperty("otherProducts")
    private boolean otherProducts;

    /**
     * The JSON key is all lower case, unlike the field name, so a payload must use phoneprotection
     * for this value to be bound.
     */
    @JsonProperty("phoneprotection")
    private boolean phoneProtection;

    @JsonProperty("multiLine")
    private boolean multiLine;

    /**
     * A missing key leaves 0 here rather than null, because the field is a primitive int.
     */
    @JsonProperty("totalNumberLines")
    private int totalNumberLines;

    @JsonProperty("lrpEnable")
    private boolean lrpEnable;

    @JsonProperty("activation")
    private boolean activation;

    @JsonProperty("qualtrics")
    private boolean qualtrics;

    @JsonProperty("tfServicePlan")
    private boolean tfServicePlan;

    /**
     * The only reference-typed field, and null when the key is absent; callers reading it should
     * expect that.
     */
    @JsonProperty("addonPriorityType")
    private String addonPriorityType;

    @JsonProperty("braintreeVenmo")
    private boolean braintreeVenmo;

    @JsonProperty("braintreePaypal")
    private boolean braintreePaypal;

    @JsonProperty("imperva")
    private boolean imperva;

    @JsonProperty("pega")
    private boolean pega;

    public boolean isFacebook() {
        return facebook;
    }

    public void setFacebook(boolean facebook) {
        this.facebook = facebook;
    }

    public boolean isCrowdX() {
        return crowdX;
    }

    public void setCrowdX(boolean crowdX) {
        this.crowdX = crowdX;
    }

    public boolean isBandwidthX() {
        return bandwidthX;
    }

    public void setBandwidthX(boolean bandwidthX) {
        this.bandwidthX = bandwidthX;
    }

    public boolean isBandwidthXEnable() {
        return bandwidthXEnable;
    }

    public void setBandwidthXEnable(boolean bandwidthXEnable) {
        this.bandwidthXEnable = bandwidthXEnable;
    }

    public boolean isPromoCodes() {
        return promoCodes;
    }

    public void setPromoCodes(boolean promoCodes) {
        this.promoCodes = promoCodes;
    }

    public boolean isOtherProducts() {
        return otherProducts;
    }

    public void setOtherProducts(boolean otherProducts) {
        this.otherProducts = otherProducts;
    }

    public boolean isPhoneProtection() {
        return phoneProtection;
    }

    public void setPhoneProtection(boolean phoneProtection) {
        this.phoneProtection = phoneProtection;
    }

    public boolean isMultiLine() {
        return multiLine;
    }

    public void setMultiLine(boolean multiLine) {
        this.multiLine = multiLine;
    }

    public int getTotalNumberLines() {
        return totalNumberLines;
    }

    public void setTotalNumberLines(int totalNumberLines) {
        this.totalNumberLines = totalNumberLines;
    }

    /**
     * Uses a get prefix instead of is, unlike the other boolean accessors, so callers must look
     * for it as getLrpEnable.
     */
    public boolean getLrpEnable() {
        return lrpEnable;
    }

    public void setLrpEnable(boolean lrpEnable) {
        this.lrpEnable = lrpEnable;
    }

    public boolean isActivation() {
        return activation;
    }

    public void setActivation(boolean activation) {
        this.activation = activation;
    }

    public boolean isQualtrics() {
        return qualtrics;
    }

    public void setQualtrics(boolean qualtrics) {
        this.qualtrics = qualtrics;
    }

    public boolean isTfServicePlan() {
        return tfServicePlan;
    }

    public void setTfServicePlan(boolean tfServicePlan) {
        this.tfServicePlan = tfServicePlan;
    }

    public String getAddonPriorityType() {
        return addonPriorityType;
    }

    public void setAddonPriorityType(String addonPriorityType) {
        this.addonPriorityType = addonPriorityType;
    }

    public boolean isBraintreeVenmo() {
        return braintreeVenmo;
    }

    public void setBraintreeVenmo(boolean braintreeVenmo) {
        this.braintreeVenmo = braintreeVenmo;
    }

    public boolean isBraintreePaypal() {
        return braintreePaypal;
    }

    public void setBraintreePaypal(boolean braintreePaypal) {
        this.braintreePaypal = braintreePaypal;
    }

    public boolean isImperva() {
        return imperva;
    }

    public void setImperva(boolean imperva) {
        this.imperva = imperva;
    }

    public boolean isPega() {
        return pega;
    }

    public void setPega(boolean pega) {
        this.pega = pega;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (facebook ? 1 : 0));
        dest.writeByte((byte) (crowdX ? 1 : 0));
        dest.writeByte((byte) (bandwidthX ? 1 : 0));
        dest.writeByte((byte) (bandwidthXEnable ? 1 : 0));
        dest.writeByte((byte) (promoCodes ? 1 : 0));
        dest.writeByte((byte) (otherProducts ? 1 : 0));
        dest.writeByte((byte) (phoneProtection ? 1 : 0));
        dest.writeByte((byte) (multiLine ? 1 : 0));
        dest.writeInt(totalNumberLines);
        dest.writeByte((byte) (lrpEnable ? 1 : 0));
        dest.writeByte((byte) (activation ? 1 : 0));
        dest.writeByte((byte) (qualtrics ? 1 : 0));
        dest.writeByte((byte) (tfServicePlan ? 1 : 0));
        dest.writeString(addonPriorityType);
        dest.writeByte((byte) (braintreeVenmo ? 1 : 0));
        dest.writeByte((byte) (braintreePaypal ? 1 : 0));
        dest.writeByte((byte) (imperva ? 1 : 0));
        dest.writeByte((byte) (pega ? 1 : 0));
    }

    /**
     * Used by the Android framework to rebuild instances from a parcel; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Creator<AndroidFeatureEnables> CREATOR = new Creator<AndroidFeatureEnables>() {
        @Override
        public AndroidFeatureEnables createFromParcel(Parcel in) {
            return new AndroidFeatureEnables(in);
        }

        @Override
        public AndroidFeatureEnables[] newArray(int size) {
            return new AndroidFeatureEnables[size];
        }
    };

    @Override
    public String toString() {
        return "AndroidFeatureEnables{" +
                "facebook=" + facebook +
                ", crowdX=" + crowdX +
                ", bandwidthX=" + bandwidthX +
                ", bandwidthXEnable=" + bandwidthXEnable +
                ", promoCodes=" + promoCodes +
                ", otherProducts=" + otherProducts +
                ", phoneProtection=" + phoneProtection +
                ", multiLine=" + multiLine +
                ", totalNumberLines=" + totalNumberLines +
                ", lrpEnable=" + lrpEnable +
                ", activation=" + activation +
                ", qualtrics=" + qualtrics +
                ", tfServicePlan=" + tfServicePlan +
                ", addonPriorityType=" + addonPriorityType +
                ", braintreeVenmo=" + braintreeVenmo +
                ", braintreePaypal=" + braintreePaypal +
                ", imperva=" + imperva +
                ", pega=" + pega +
                '}';
    }
}
