/*
 * Carries two version numbers from the remote-config JSON, the minimum required version and the
 * suggested version, and makes them parcelable. Jackson fills the fields through the no-argument
 * constructor, and the parcel form is two ints written and read in the same order.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class AndroidVersions implements Parcelable {

    @Override
    public String toString() {
        return "AndroidVersions{" +
                "minimumRequiredVersion=" + minimumRequiredVersion +
                ", suggestedVersion=" + suggestedVersion +
                '}';
    }

    /**
     * Reads minimumRequiredVersion first to match writeToParcel, not the field declaration order,
     * which lists suggestedVersion first.
     */
    protected AndroidVersions(Parcel in) {
        minimumRequiredVersion = in.readInt();
        suggestedVersion = in.readInt();
    }

    public AndroidVersions() {

    }

    /**
     * A missing key leaves 0 here, as it does for minimumRequiredVersion.
     */
    @JsonProperty("suggested_version")
    private int suggestedVersion;

    @JsonProperty("minimum_required_version")
    private int minimumRequiredVersion;

    public int getSuggestedVersion() {
        return suggestedVersion;
    }

    public void setSuggestedVersion(int suggestedVersion) {
        this.suggestedVersion = suggestedVersion;
    }

    public int getMinimumRequiredVersion() {
        return minimumRequiredVersion;
    }

    public void setMinimumRequiredVersion(int minimumRequiredVersion) {
        this.minimumRequiredVersion = minimumRequiredVersion;
    }

    public static final Creator<AndroidVersions> CREATOR = new Creator<AndroidVersions>() {
        @Override
        public AndroidVersions createFromParcel(Parcel in) {
            return new AndroidVersions(in);
        }

        @Override
        public AndroidVersions[] newArray(int size) {
            return new AndroidVersions[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(minimumRequiredVersion);
        dest.writeInt(suggestedVersion);
    }
}
