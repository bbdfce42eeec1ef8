/*
 * Pairs a correlation id with a second token string and carries both as a Parcelable. Only the
 * correlation id is tied by annotation to a JSON key, "correlation_id", and unknown keys are
 * ignored. The parcel constructor reads the two strings in the same order that writeToParcel
 * writes them, correlation id first.
 */
package com.selnonia.generic.myaccountcommonui.braintree;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BrainTreeIdsToken implements Parcelable {
    @JsonProperty("correlation_id")
    private String correlationID;
    /**
     * Has no JsonProperty annotation, so unlike correlationID it is not bound by annotation to a
     * named JSON key.
     */
    private String brainTreeToken;

    public BrainTreeIdsToken(){

    }

    protected BrainTreeIdsToken(Parcel in) {
        this.correlationID = in.readString();
        this.brainTreeToken = in.readString();
    }

    public static final Creator<BrainTreeIdsToken> CREATOR = new Creator<BrainTreeIdsToken>() {
        @Override
        public BrainTreeIdsToken createFromParcel(Parcel in) {
            return new BrainTreeIdsToken(in);
        }

        @Override
        public BrainTreeIdsToken[] newArray(int size) {
            return new BrainTreeIdsToken[size];
        }
    };

    public String getCorrelationId() {
        return correlationID;
    }

    public void setCorrelatinId(String correlationID) {
        this.correlationID = correlationID;
    }

    public String getBrainTreeToken() {
        return brainTreeToken;
    }

    public void setBrainTreeToken(String brainTreeToken) {
        this.brainTreeToken = brainTreeToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null, because Parcel.writeString accepts null and readString gives
        // it back as null.
        dest.writeString(this.correlationID);
        dest.writeString(this.brainTreeToken);
    }
}
