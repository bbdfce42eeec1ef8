/*
 * Wraps the status block of a biometric server reply. Jackson fills the one field from the
 * "status" JSON key through the no-argument constructor. The Parcelable methods carry that single
 * nested value between Android components.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class for holding response status for the Biometric
 */
public class ResponseBiometric implements Parcelable {

    @JsonProperty("status")
    private ResponseStatus status;

    public ResponseBiometric() {
    }

    protected ResponseBiometric(Parcel in) {
        // Reads back the one value that writeToParcel writes. A status written as null comes back
        // as null.
        status = in.readParcelable(ResponseStatus.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the contents, so readParcelable can
        // rebuild a ResponseStatus using its class loader.
        dest.writeParcelable(status, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResponseBiometric> CREATOR = new Creator<ResponseBiometric>() {
        @Override
        public ResponseBiometric createFromParcel(Parcel in) {
            return new ResponseBiometric(in);
        }

        @Override
        public ResponseBiometric[] newArray(int size) {
            return new ResponseBiometric[size];
        }
    };

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }
}
