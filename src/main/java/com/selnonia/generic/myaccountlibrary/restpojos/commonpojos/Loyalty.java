/*
 * Holds a loyalty record from JSON, made of an enrollment date, point counts and an enrolled flag,
 * and carries it through Parcels. Jackson fills the fields by @JsonProperty and skips unknown JSON
 * keys because of ignoreUnknown. writeToParcel and the Parcel constructor share the order
 * enrolledOn, totalPoints, availablePoints, isEnrolled, pendingPoints. That order differs from the
 * declaration order, because pendingPoints is declared between the accessors.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Loyalty implements Parcelable {

    @JsonProperty("enrolledOn")
    private String enrolledOn;

    /**
     * Point counts are primitive ints, so a missing key leaves 0, and a missing value cannot be
     * told apart from a real zero.
     */
    @JsonProperty("totalPoints")
    private int totalPoints;

    @JsonProperty("availablePoints")
    private int availablePoints;

    /**
     * A boxed Boolean, so it is null when the key is absent. That is why it is parceled with
     * writeValue and readValue, which record the type and allow null, unlike writeInt.
     */
    @JsonProperty("isEnrolled")
    private Boolean isEnrolled;

    public int getPendingPoints() {
        return pendingPoints;
    }

    public void setPendingPoints(int pendingPoints) {
        this.pendingPoints = pendingPoints;
    }

    @JsonProperty("pendingPoints")
    private int pendingPoints;

    public void setEnrolledOn(String enrolledOn) {
        this.enrolledOn = enrolledOn;
    }

    public String getEnrolledOn() {
        return enrolledOn;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setAvailablePoints(int availablePoints) {
        this.availablePoints = availablePoints;
    }

    public int getAvailablePoints() {
        return availablePoints;
    }

    public void setIsEnrolled(Boolean isEnrolled) {
        this.isEnrolled = isEnrolled;
    }

    public Boolean getIsEnrolled() {
        return isEnrolled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(enrolledOn);
        dest.writeInt(totalPoints);
        dest.writeInt(availablePoints);
        dest.writeValue(isEnrolled);
        dest.writeInt(pendingPoints);
    }

    public  Loyalty(){
    }

    protected Loyalty(Parcel in) {
        enrolledOn = in.readString();
        totalPoints = in.readInt();
        availablePoints = in.readInt();
        // readValue returns Object. The cast holds because writeValue put a Boolean or null in
        // this slot.
        isEnrolled = (Boolean) in.readValue(Boolean.class.getClassLoader());
        pendingPoints = in.readInt();
    }

    public static final Creator<Loyalty> CREATOR = new Creator<Loyalty>() {
        @Override
        public Loyalty createFromParcel(Parcel in) {
            return new Loyalty(in);
        }

        @Override
        public Loyalty[] newArray(int size) {
            return new Loyalty[size];
        }
    };

    @Override
    public String toString() {
        return "Loyalty{" +
                "enrolledOn='" + enrolledOn + '\'' +
                ", totalPoints=" + totalPoints +
                ", availablePoints=" + availablePoints +
                ", isEnrolled=" + isEnrolled +
                ", pendingPoints=" + pendingPoints +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }


}
