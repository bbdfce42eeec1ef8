/*
 * Pairs a ResponseStatus and a Response read from JSON and parcels both as nested Parcelables. It
 * also keeps two strings, ildbalance and ildbalanceType, that callers set afterwards. Those two
 * are left out of both toString and the parcel, so a copy rebuilt from a parcel has them back at
 * "".
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;

public class ILDResponse implements Parcelable {
    /**
     * Key strings for other code to look up; nothing in this class reads them.
     */
    public final static String SERVICE_PLAN_KEY = "SERVICE_PLAN";
    public final static String ILD_ADDON_KEY = "ILD_ADDON";
    public final static String ILD_BALANCE_KEY = "ILD_BALANCE";

    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private Response response;


    /**
     * Starting at "" means the getters return an empty string rather than null until a setter is
     * called.
     */
    private String ildbalance="";
    private String ildbalanceType="";

    public ILDResponse() {
    }

    /**
     * Reads status first and then response, the same order writeToParcel uses; each read uses its
     * own class loader for the nested type.
     */
    public ILDResponse(Parcel in) {
        status = in.readParcelable(ResponseStatus.class.getClassLoader());
        response = in.readParcelable(Response.class.getClassLoader());
    }

    public static final Creator<ILDResponse> CREATOR = new Creator<ILDResponse>() {
        @Override
        public ILDResponse createFromParcel(Parcel in) {
            return new ILDResponse(in);
        }

        @Override
        public ILDResponse[] newArray(int size) {
            return new ILDResponse[size];
        }
    };

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "ILDResponse{" +
                "status=" + status +
                ", response=" + response + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only status and response are written; the two ild strings are not part of the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(status, flags);
        dest.writeParcelable(response, flags);
    }

    public void setIldbalance(String ildbalance) {
        this.ildbalance = ildbalance;
    }

    public String getIldbalance(){
        return ildbalance;
    }

    public void setIldbalanceType(String ildbalanceType) {
        this.ildbalanceType = ildbalanceType;
    }

    public String getIldbalanceType(){
        return ildbalanceType;
    }

}
