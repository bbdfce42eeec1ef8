/*
 * Holds a fetch-details response that Jackson decodes from the "status", "capacityReserved" and
 * "zipCode" JSON keys, and passes it between Android components as a Parcelable. The CREATOR calls
 * the Parcel constructor, which must read the fields in the exact order writeToParcel writes them:
 * status, then the boolean as one byte, then the zip string.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseFetchDetails implements Parcelable {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("capacityReserved")
    private boolean capacityReserved;
    @JsonProperty("zipCode")
    private String zipCode;

    public ResponseFetchDetails(){}
    /**
     * The flag travels as a byte. writeToParcel writes 1 for true and 0 for false, and any nonzero
     * byte reads back as true.
     */
    protected ResponseFetchDetails(Parcel in) {
        status = in.readParcelable(ResponseStatus.class.getClassLoader());
        capacityReserved = in.readByte() != 0;
        zipCode = in.readString();
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public boolean isCapacityReserved() {
        return capacityReserved;
    }

    public void setCapacityReserved(boolean capacityReserved) {
        this.capacityReserved = capacityReserved;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public static final Creator<ResponseFetchDetails> CREATOR = new Creator<ResponseFetchDetails>() {
        @Override
        public ResponseFetchDetails createFromParcel(Parcel in) {
            return new ResponseFetchDetails(in);
        }

        @Override
        public ResponseFetchDetails[] newArray(int size) {
            return new ResponseFetchDetails[size];
        }
    };
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror the Parcel constructor. Swapping two writes would shift every
        // later read onto the wrong field.
        dest.writeParcelable(status, flags);
        dest.writeByte((byte) (capacityReserved ? 1 : 0));
        dest.writeString(zipCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
