/*
 * Carries one text value, bound from the JSON key auto_refill_disclosure, and moves it through a
 * Parcel. Jackson fills it after the no-argument constructor runs. writeToParcel writes the single
 * string and the protected constructor reads it back, so null survives the round trip.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ScriptsParameters implements Parcelable {

    /**
     * The snake_case key differs from the camelCase field name, so only the annotation links them.
     * Without it the field name would no longer match the key.
     */
    @JsonProperty("auto_refill_disclosure")
    private String autoRefillDisclosure;

    public static final Creator<ScriptsParameters> CREATOR = new Creator<ScriptsParameters>() {
        @Override
        public ScriptsParameters createFromParcel(Parcel parcel) {
            return new ScriptsParameters(parcel);
        }

        @Override
        public ScriptsParameters[] newArray(int size) {
            return new ScriptsParameters[size];
        }
    };

    public ScriptsParameters(){}

    /**
     * Reads the only string writeToParcel writes, so there is no ordering to keep beyond this
     * single call.
     */
    protected ScriptsParameters(Parcel in) {
        autoRefillDisclosure = in.readString();
    }

    public String getAutoRefillDisclosure() {
        return autoRefillDisclosure;
    }

    public void setAutoRefillDisclosure(String autoRefillDisclosure) {
        this.autoRefillDisclosure = autoRefillDisclosure;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(autoRefillDisclosure);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
