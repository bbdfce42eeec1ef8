/*
 * Holds two backend address strings from configuration JSON, bound from the keys backend_url and
 * backend_url_V2, and carries them through a Parcel. writeToParcel writes backendUrl and then
 * backendUrlV2, and the protected constructor reads them in that order. The two sides must stay
 * aligned, or the values swap.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class SystemParameters implements Parcelable {

    /**
     * The snake_case keys differ from the field names, so only the annotations connect them to the
     * JSON.
     */
    @JsonProperty("backend_url")
    private String backendUrl;
    @JsonProperty("backend_url_V2")
    private String backendUrlV2;
    public static final Creator<SystemParameters> CREATOR = new Creator<SystemParameters>() {
        @Override
        public SystemParameters createFromParcel(Parcel parcel) {
            return new SystemParameters(parcel);
        }

        @Override
        public SystemParameters[] newArray(int i) {
            return new SystemParameters[i];
        }
    };

    /**
     * Reads backendUrl first to match the write order. Both values are strings, so reversing only
     * one side would swap the two addresses without any error.
     */
    protected SystemParameters(Parcel in) {
        backendUrl = in.readString();
        backendUrlV2 = in.readString();
    }
    public SystemParameters(){}


    public String getBackendUrl() {
        return backendUrl;
    }

    public void setBackendUrl(String backendUrl) {
        this.backendUrl = backendUrl;
    }

    public String getBackendUrlV2() {
        return backendUrlV2;
    }

    public void setBackendUrlV2(String backendUrlV2) {
        this.backendUrlV2 = backendUrlV2;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here is what the protected constructor relies on: backendUrl first, then
        // backendUrlV2.
        parcel.writeString(backendUrl);
        parcel.writeString(backendUrlV2);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
