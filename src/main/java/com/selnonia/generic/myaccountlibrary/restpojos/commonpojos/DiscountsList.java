/*
 * Holds a flat set of discount values keyed by upper-case JSON names, each kept as an optional
 * String, and moves them through Parcels. Jackson fills the fields by their @JsonProperty keys, so
 * field order does not matter for JSON. The Parcel constructor and writeToParcel, however, must
 * visit all fifteen fields in one shared order. That shared order is not the declaration order:
 * the twelve fields from employeeDiscount to discount10Percent are parceled first, and
 * acpDiscount, acpLifelineDiscount and lifelineDiscount follow at the end.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DiscountsList implements Parcelable {

    public String getAcpDiscount() {
        return acpDiscount;
    }

    public void setAcpDiscount(String acpDiscount) {
        this.acpDiscount = acpDiscount;
    }

    public String getLifelineDiscount() {
        return lifelineDiscount;
    }

    public void setLifelineDiscount(String lifelineDiscount) {
        this.lifelineDiscount = lifelineDiscount;
    }


    /**
     * The accessors above and below belong to fields declared further down. Java lets a member be
     * used before its declaration, so the scattered layout does not change behaviour.
     */
    @JsonProperty("LIFELINE_DISCOUNT")
    private String lifelineDiscount;

    public String getAcpLifelineDiscount() {
        return acpLifelineDiscount;
    }

    public void setAcpLifelineDiscount(String acpLifelineDiscount) {
        this.acpLifelineDiscount = acpLifelineDiscount;
    }

    /**
     * LIFELINE_DISCOUNT, ACP_DISCOUNT and ACP_LIFELINE_DISCOUNT each map to their own field. The
     * combined value arrives only through ACP_LIFELINE_DISCOUNT and is not computed from the other
     * two.
     */
    @JsonProperty("ACP_LIFELINE_DISCOUNT")
    private String acpLifelineDiscount;

    @JsonProperty("ACP_DISCOUNT")
    private String acpDiscount;


    @JsonProperty("EMPLOYEE_DISCOUNT")
    private String employeeDiscount;

    @JsonProperty("MULTILINE_DISCOUNT")
    private String multiLineDiscount;

    /**
     * Some keys differ from the field names, for example CASHONACT maps to cashOnActDiscount and
     * DISC10PER maps to discount10Percent. When matching a server payload, search by the JSON key
     * rather than the Java name.
     */
    @JsonProperty("CASHONACT")
    private String cashOnActDiscount;

    @JsonProperty("LIFELINE_USF")
    private String lifeLineUsfDiscount;

    @JsonProperty("LIFELINE_CA")
    private String lifeLineCADiscount;

    @JsonProperty("LIFELINE_HIGH_SUPPORT")
    private String lifeLineHighSupportDiscount;

    @JsonProperty("LIFELINE_LOW_SUPPORT")
    private String lifeLineLowSupportDiscount;

    @JsonProperty("LIFELINE_CA_TRIBAL")
    private String lifeLineCATribalDiscount;

    @JsonProperty("LIFELINE_USF_TRIBAL")
    private String lifeLineUsfTribalDiscount;

    @JsonProperty("AMAZON_DISCOUNT")
    private String amazonDiscount;

    @JsonProperty("AUTOREFILL_DISCOUNT")
    private String autoRefillDiscount;

    /**
     * Kept as text like every other discount here, with no percentage or amount arithmetic in this
     * class. Callers must parse the value themselves and handle null when the key is absent.
     */
    @JsonProperty("DISC10PER")
    private String discount10Percent;

    public String getEmployeeDiscount() {
        return employeeDiscount;
    }

    public void setEmployeeDiscount(String employeeDiscount) {
        this.employeeDiscount = employeeDiscount;
    }

    public String getMultiLineDiscount() {
        return multiLineDiscount;
    }

    public void setMultiLineDiscount(String multiLineDiscount) {
        this.multiLineDiscount = multiLineDiscount;
    }

    public String getCashOnActDiscount() {
        return cashOnActDiscount;
    }

    public void setCashOnActDiscount(String cashOnActDiscount) {
        this.cashOnActDiscount = cashOnActDiscount;
    }

    public String getLifeLineUsfDiscount() {
        return lifeLineUsfDiscount;
    }

    public void setLifeLineUsfDiscount(String lifeLineUsfDiscount) {
        this.lifeLineUsfDiscount = lifeLineUsfDiscount;
    }

    public String getLifeLineCADiscount() {
        return lifeLineCADiscount;
    }

    public void setLifeLineCADiscount(String lifeLineCADiscount) {
        this.lifeLineCADiscount = lifeLineCADiscount;
    }

    public String getLifeLineHighSupportDiscount() {
        return lifeLineHighSupportDiscount;
    }

    public void setLifeLineHighSupportDiscount(String lifeLineHighSupportDiscount) {
        this.lifeLineHighSupportDiscount = lifeLineHighSupportDiscount;
    }

    public String getLifeLineLowSupportDiscount() {
        return lifeLineLowSupportDiscount;
    }

    public void setLifeLineLowSupportDiscount(String lifeLineLowSupportDiscount) {
        this.lifeLineLowSupportDiscount = lifeLineLowSupportDiscount;
    }

    public String getLifeLineCATribalDiscount() {
        return lifeLineCATribalDiscount;
    }

    public void setLifeLineCATribalDiscount(String lifeLineCATribalDiscount) {
        this.lifeLineCATribalDiscount = lifeLineCATribalDiscount;
    }

    public String getLifeLineUsfTribalDiscount() {
        return lifeLineUsfTribalDiscount;
    }

    public void setLifeLineUsfTribalDiscount(String lifeLineUsfTribalDiscount) {
        this.lifeLineUsfTribalDiscount = lifeLineUsfTribalDiscount;
    }

    public String getAmazonDiscount() {
        return amazonDiscount;
    }

    public void setAmazonDiscount(String amazonDiscount) {
        this.amazonDiscount = amazonDiscount;
    }

    public String getAutoRefillDiscount() {
        return autoRefillDiscount;
    }

    public void setAutoRefillDiscount(String autoRefillDiscount) {
        this.autoRefillDiscount = autoRefillDiscount;
    }

    public String getDiscount10Percent() {
        return discount10Percent;
    }

    public void setDiscount10Percent(String discount10Percent) {
        this.discount10Percent = discount10Percent;
    }

    public DiscountsList() {
    }

    /**
     * Reads strings in write order: the first twelve calls mirror the first twelve in
     * writeToParcel, and the last three pick up the fields appended at its end. A new field placed
     * anywhere but the same slot in both methods shifts every later value. For example, a new read
     * inserted before acpDiscount would receive the acpDiscount string.
     */
    protected DiscountsList(Parcel in) {
        employeeDiscount = in.readString();
        multiLineDiscount = in.readString();
        cashOnActDiscount = in.readString();
        lifeLineUsfDiscount = in.readString();
        lifeLineCADiscount = in.readString();
        lifeLineHighSupportDiscount = in.readString();
        lifeLineLowSupportDiscount = in.readString();
        lifeLineCATribalDiscount = in.readString();
        lifeLineUsfTribalDiscount = in.readString();
        amazonDiscount = in.readString();
        autoRefillDiscount = in.readString();
        discount10Percent = in.readString();
        acpDiscount = in.readString();
        acpLifelineDiscount = in.readString();
        lifelineDiscount = in.readString();
    }

    /**
     * A null field is written as a null string and restored as null, so absent JSON keys survive
     * the round trip unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(employeeDiscount);
        dest.writeString(multiLineDiscount);
        dest.writeString(cashOnActDiscount);
        dest.writeString(lifeLineUsfDiscount);
        dest.writeString(lifeLineCADiscount);
        dest.writeString(lifeLineHighSupportDiscount);
        dest.writeString(lifeLineLowSupportDiscount);
        dest.writeString(lifeLineCATribalDiscount);
        dest.writeString(lifeLineUsfTribalDiscount);
        dest.writeString(amazonDiscount);
        dest.writeString(autoRefillDiscount);
        dest.writeString(discount10Percent);
        dest.writeString(acpDiscount);
        dest.writeString(acpLifelineDiscount);
        dest.writeString(lifelineDiscount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android requires this exact name for unparceling. Both methods only construct, and newArray
     * leaves its slots null.
     */
    public static final Creator<DiscountsList> CREATOR = new Creator<DiscountsList>() {
        @Override
        public DiscountsList createFromParcel(Parcel in) {
            return new DiscountsList(in);
        }

        @Override
        public DiscountsList[] newArray(int size) {
            return new DiscountsList[size];
        }
    };
}
