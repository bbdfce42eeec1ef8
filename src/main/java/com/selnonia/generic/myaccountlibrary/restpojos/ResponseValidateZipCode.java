/*
 * Holds the parsed reply to a zip code check: Jackson fills the single status field from the JSON
 * "status" key, and the Parcelable methods let the object pass between Android components.
 * writeToParcel and the Parcel constructor carry only that status, so the two must change
 * together.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This model class POJO(Plain Old Java Object) represents
 * Response POJO for Validating Zip Code
 * RESPONSE SAMPLE:
     * {"status":{"code":"0","message":"In Zip Code is in web service","type":null},
     * "selnoNiaFlinksId":null,
     * "requestTime":"null"}
 */
@SuppressWarnings("unused")
public class ResponseValidateZipCode implements Parcelable {

    @JsonProperty("status")
    private ResponseStatus status;

    public ResponseValidateZipCode() {

    }

    public ResponseValidateZipCode(Parcel in) {
        // Reads the nested status with ResponseStatus's own class loader. A null written by
        // writeToParcel comes back as null.
        this.status = in.readParcelable(ResponseStatus.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseValidateZipCode> CREATOR = new Parcelable.Creator<ResponseValidateZipCode>() {
        public ResponseValidateZipCode createFromParcel(Parcel in) {
            return new ResponseValidateZipCode(in);
        }

        public ResponseValidateZipCode[] newArray(int size) {
            return new ResponseValidateZipCode[size];
        }
    };

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The only entry written, matching the single read in the Parcel constructor.
        parcel.writeParcelable(status, i);
    }
}
