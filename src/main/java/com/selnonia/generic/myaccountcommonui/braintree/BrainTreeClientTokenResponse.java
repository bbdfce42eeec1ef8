/*
 * Holds a server reply with a status object and a token string. Jackson fills it from the JSON
 * keys "status" and "token" and skips any other keys, and it is passed between Android components
 * as a Parcelable. The parcel constructor and writeToParcel must agree on field order: status
 * first, then token.
 */
package com.selnonia.generic.myaccountcommonui.braintree;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BrainTreeClientTokenResponse implements Parcelable {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("token")
    private String token;

    public BrainTreeClientTokenResponse() {
    }

    /**
     * Reads in the exact order that writeToParcel writes, so reordering either side would read
     * each value into the wrong field.
     */
    protected BrainTreeClientTokenResponse(Parcel in) {
        this.status = in.readParcelable(ResponseStatus.class.getClassLoader());
        this.token = in.readString();
    }

    public static final Creator<BrainTreeClientTokenResponse> CREATOR = new Creator<BrainTreeClientTokenResponse>() {
        @Override
        public BrainTreeClientTokenResponse createFromParcel(Parcel in) {
            return new BrainTreeClientTokenResponse(in);
        }

        @Override
        public BrainTreeClientTokenResponse[] newArray(int size) {
            return new BrainTreeClientTokenResponse[size];
        }
    };

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    /**
     * Returns the stored token unchanged, the same value as getToken; no decoding or encoding
     * happens here.
     */
    public String getEncodedToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.status, flags);
        dest.writeString(this.token);
    }
}
