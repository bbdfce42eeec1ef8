/*
 * Wraps a server reply whose only content is its status block, for calls that return no data
 * object. Jackson fills the status from the "status" key and ignores any other keys. The
 * Parcelable methods carry that one value between Android components.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class for holding response status when there is no object included
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseEmpty implements Parcelable {

    @JsonProperty("status")
    private ResponseStatus status;

    public ResponseEmpty() {
    }

    protected ResponseEmpty(Parcel in) {
        // Mirrors writeToParcel. A null status written there reads back as null.
        status = in.readParcelable(ResponseStatus.class.getClassLoader());
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stores the class name and contents of status, or a null marker, so the Parcel
        // constructor can rebuild it with ResponseStatus's class loader.
        dest.writeParcelable(status, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResponseEmpty> CREATOR = new Creator<ResponseEmpty>() {
        @Override
        public ResponseEmpty createFromParcel(Parcel in) {
            return new ResponseEmpty(in);
        }

        @Override
        public ResponseEmpty[] newArray(int size) {
            return new ResponseEmpty[size];
        }
    };
}
