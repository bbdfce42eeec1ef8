/*
 * Holds headings, descriptions, and a label and value pair for a discount section and an ACP
 * section, all as text read from JSON and carried in a Parcel. Jackson maps fields by their
 * @JsonProperty keys and ignores undeclared keys. The six strings go through the Parcel in
 * declaration order, in both writeToParcel and the Parcel constructor.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.fccCards;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiscountAffordable implements Parcelable {

    @JsonProperty(value = "acpDescription")
    private String acpDescription;
    @JsonProperty(value = "discountHeading")
    private String discountHeading;
    @JsonProperty(value = "participatesInTheAcpLabel")
    private String participatesInTheAcpLabel;
    @JsonProperty(value = "acpHeading")
    private String acpHeading;
    @JsonProperty(value = "discountDescription")
    private String discountDescription;
    /**
     * Kept as a string even though it pairs with a label; nothing here converts it to a boolean or
     * a number.
     */
    @JsonProperty(value = "participatesInTheAcpValue")
    private String participatesInTheAcpValue;

    /**
     * Empty constructor so Jackson can build the object before assigning fields by key.
     */
    protected DiscountAffordable() {
    }

    /**
     * Reads the six strings in exactly the order writeToParcel writes them. A new field must be
     * inserted at the same position in both methods, or every later string shifts by one.
     */
    protected DiscountAffordable(Parcel in) {
        acpDescription = in.readString();
        discountHeading = in.readString();
        participatesInTheAcpLabel = in.readString();
        acpHeading = in.readString();
        discountDescription = in.readString();
        participatesInTheAcpValue = in.readString();
    }

    /**
     * Static factory Android finds by name to unparcel instances; newArray only allocates an array
     * of nulls.
     */
    public static final Creator<DiscountAffordable> CREATOR = new Creator<DiscountAffordable>() {
        @Override
        public DiscountAffordable createFromParcel(Parcel in) {
            return new DiscountAffordable(in);
        }

        @Override
        public DiscountAffordable[] newArray(int size) {
            return new DiscountAffordable[size];
        }
    };

    public void setAcpDescription(String acpDescription) {
        this.acpDescription = acpDescription;
    }

    public String getAcpDescription() {
        return acpDescription;
    }

    public void setDiscountHeading(String discountHeading) {
        this.discountHeading = discountHeading;
    }

    public String getDiscountHeading() {
        return discountHeading;
    }

    public void setParticipatesInTheAcpLabel(String participatesInTheAcpLabel) {
        this.participatesInTheAcpLabel = participatesInTheAcpLabel;
    }

    public String getParticipatesInTheAcpLabel() {
        return participatesInTheAcpLabel;
    }

    public void setAcpHeading(String acpHeading) {
        this.acpHeading = acpHeading;
    }

    public String getAcpHeading() {
        return acpHeading;
    }

    public void setDiscountDescription(String discountDescription) {
        this.discountDescription = discountDescription;
    }

    public String getDiscountDescription() {
        return discountDescription;
    }

    public void setParticipatesInTheAcpValue(String participatesInTheAcpValue) {
        this.participatesInTheAcpValue = participatesInTheAcpValue;
    }

    public String getParticipatesInTheAcpValue() {
        return participatesInTheAcpValue;
    }

    /**
     * Mirrors the Parcel constructor's read order. A null string is written as null and comes back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(acpDescription);
        dest.writeString(discountHeading);
        dest.writeString(participatesInTheAcpLabel);
        dest.writeString(acpHeading);
        dest.writeString(discountDescription);
        dest.writeString(participatesInTheAcpValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
