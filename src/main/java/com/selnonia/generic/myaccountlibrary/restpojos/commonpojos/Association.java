/*
 * Carries a single role string parsed from the JSON "role" key and passes it between Android
 * components as a Parcelable. ROLE_REGISTER names one role value that callers can compare against
 * or set.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
public class Association implements Parcelable {

    /**
     * A role value the class offers. Nothing here checks role against it, so setRole and parsing
     * accept any string.
     */
    public static final String ROLE_REGISTER = "REGISTER";

    //----------------------------------
    //  parcelable
    //----------------------------------

    public static final Parcelable.Creator<Association>
            CREATOR = new Parcelable.Creator<Association>() {
        public Association createFromParcel(Parcel parcelIn) {
            return new Association(parcelIn);
        }

        public Association[] newArray(int size) {
            return new Association[size];
        }
    };

    /**
     * Reads back the one string written by writeToParcel. A new field has to be added at the same
     * position in both methods.
     */
    protected Association(Parcel in) {
        role = in.readString();
    }

    public Association() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(role);

    }

    //----------------------------------
    //  properties
    //----------------------------------

    @JsonProperty("role")
    private String role;

    //----------------------------------
    //  getters and setters
    //----------------------------------

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
