package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoyaltyRewardsInfo implements Parcelable {
    @JsonProperty("totalPoints")
    private int totalPoints;
    @JsonProperty("pendingPoints")
    private int pendingPoints;
    @JsonProperty("availablePoints")
    private int availablePoints;
    @JsonProperty("enrolledOn")
    private String enrolledOn;

    public LoyaltyRewardsInfo(int totalPoints, int pendingPoints, int availablePoints, String enrolledOn) {
        this.totalPoints = totalPoints;
        this.pendingPoints = pendingPoints;
        this.availablePoints = availablePoints;
        this.enrolledOn = enrolledOn;
    }

    public LoyaltyRewardsInfo() {
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public int getPendingPoints() {
        return pendingPoints;
    }

    public int getAvailablePoints() {
        return availablePoints;
    }

    protected LoyaltyRewardsInfo(Parcel in) {
        totalPoints = in.readInt();
        pendingPoints = in.readInt();
        availablePoints = in.readInt();
        enrolledOn = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalPoints);
        dest.writeInt(pendingPoints);
        dest.writeInt(availablePoints);
        dest.writeString(enrolledOn);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LoyaltyRewardsInfo> CREATOR = new Creator<LoyaltyRewardsInfo>() {
        @Override
        public LoyaltyRewardsInfo createFromParcel(Parcel in) {
            return new LoyaltyRewardsInfo(in);
        }

        @Override
        public LoyaltyRewardsInfo[] newArray(int size) {
            return new LoyaltyRewardsInfo[size];
        }
    };
}
