/*
 * Holds one device entry from a JSON response and carries it between Android components as a
 * Parcel. Jackson fills the six String fields through their @JsonProperty keys. The Parcel
 * constructor reads them back in exactly the order writeToParcel writes them, so the two lists
 * must change together.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Devices implements Parcelable {
    /**
     * Each JSON key equals its field name. All values, including the pending-transaction flag and
     * the status, are kept as raw text with no parsing or validation.
     */
    @JsonProperty("last4digitsofEsn")
    private String last4digitsofEsn;

    @JsonProperty("last4digitsofMin")
    private String last4digitsofMin;

    @JsonProperty("activationZipCode")
    private String activationZipCode;

    @JsonProperty("transactionPending")
    private String transactionPending;

    @JsonProperty("status")
    private String status;

    @JsonProperty("deviceType")
    private String deviceType;

    public Devices() {
    }

    /**
     * Reached through CREATOR and reads six strings by position. A new field must go into the same
     * slot here and in writeToParcel, or every later field shifts by one.
     */
    protected Devices(Parcel in) {
        last4digitsofEsn = in.readString();
        last4digitsofMin = in.readString();
        activationZipCode = in.readString();
        transactionPending = in.readString();
        status = in.readString();
        deviceType = in.readString();
    }

    public void setLast4digitsofEsn(String last4digitsofEsn) {
        this.last4digitsofEsn = last4digitsofEsn;
    }

    public String getLast4digitsofEsn() {
        return last4digitsofEsn;
    }

    public void setLast4digitsofMin(String last4digitsofMin) {
        this.last4digitsofMin = last4digitsofMin;
    }

    public String getLast4digitsofMin() {
        return last4digitsofMin;
    }

    public void setActivationZipCode(String activationZipCode) {
        this.activationZipCode = activationZipCode;
    }

    public String getActivationZipCode() {
        return activationZipCode;
    }

    public void setTransactionPending(String transactionPending) {
        this.transactionPending = transactionPending;
    }

    public String getTransactionPending() {
        return transactionPending;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceType() {
        return deviceType;
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling. newArray
     * only allocates, so every slot of the returned array is null.
     */
    public static final Creator<Devices> CREATOR = new Creator<Devices>() {
        @Override
        public Devices createFromParcel(Parcel in) {
            return new Devices(in);
        }

        @Override
        public Devices[] newArray(int size) {
            return new Devices[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeString and readString accept null, so a device with missing JSON fields round-trips
     * with those fields still null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(last4digitsofEsn);
        dest.writeString(last4digitsofMin);
        dest.writeString(activationZipCode);
        dest.writeString(transactionPending);
        dest.writeString(status);
        dest.writeString(deviceType);
    }
}
