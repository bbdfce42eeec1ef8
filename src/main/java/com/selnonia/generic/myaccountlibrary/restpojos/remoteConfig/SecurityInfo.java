/*
 * Holds one string read from the fcmSalt key of the configuration JSON and moves it through a
 * Parcel with one write and one matching read. The getter and setter store and return the value
 * unchanged, and toString prints it.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SecurityInfo implements Parcelable {
    @JsonProperty("fcmSalt")
    private String fcmSalt;

    public static final Creator<SecurityInfo> CREATOR = new Creator<SecurityInfo>() {
        @Override
        public SecurityInfo createFromParcel(Parcel parcel) {
            return new SecurityInfo(parcel);
        }

        @Override
        public SecurityInfo[] newArray(int size) {
            return new SecurityInfo[size];
        }
    };

    /**
     * Reads back the single string writeToParcel wrote. A null written there comes back as null.
     */
    protected SecurityInfo(Parcel in) {
        fcmSalt = in.readString();
    }

    public SecurityInfo(){}

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(fcmSalt);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getFcmSalt() {return fcmSalt;}

    public void setFcmSalt(String fcmSalt) {
        this.fcmSalt = fcmSalt;
    }

    @Override
    public String toString() {
        // Prints the raw value with no quotes, so an unset instance prints as Security Info{FCM
        // Salt =null}.
        return "Security Info" +
                "{" +
                "FCM Salt =" + fcmSalt +
                "}";
    }
}
