/*
 * Carries whether capacity was reserved, together with a zip code, read straight from top-level
 * JSON keys. Unlike the other response classes here, it has no status wrapper. Unknown keys are
 * ignored. The two values are flattened into a Parcel in a fixed order that the Parcel constructor
 * repeats.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class for holding response
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseFetchCapacity implements Parcelable {
    @JsonProperty("capacityReserved")
    private boolean capacityReserved;
    @JsonProperty("zipCode")
    private String zipCode;

    public void setCapacityReserved(boolean capacityReserved) {
        this.capacityReserved = capacityReserved;
    }

    public boolean getCapacityReserved() {
        return this.capacityReserved;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getZipCode() {
        return this.zipCode;
    }
    public ResponseFetchCapacity() {
    }

    protected ResponseFetchCapacity(Parcel in) {
        // Reads the boolean byte first and the zip code second, matching writeToParcel. Any
        // nonzero byte counts as true.
        capacityReserved = in.readByte() != 0;
        zipCode = in.readString();
    }

    public static final Creator<ResponseFetchCapacity> CREATOR = new Creator<ResponseFetchCapacity>() {
        @Override
        public ResponseFetchCapacity createFromParcel(Parcel in) {
            return new ResponseFetchCapacity(in);
        }

        @Override
        public ResponseFetchCapacity[] newArray(int size) {
            return new ResponseFetchCapacity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One byte stands for the boolean: 1 when reserved, 0 otherwise.
        dest.writeByte((byte) (capacityReserved ? 1 : 0));
        dest.writeString(zipCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
