/*
 * Holds the ResponseStatus and Response read from JSON plus two local values, prefsSaveTime and
 * deviceKey. It also publishes many key and value strings for other code to look up. Only status
 * and response go into the parcel, while toString prints all four fields, so a copy rebuilt from a
 * parcel has prefsSaveTime 0 and deviceKey null.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;

public class UBIGlobalResponse implements Parcelable {
    /**
     * Lookup keys and status values for callers; no method in this class reads any of them.
     */
    public final static String SERVICE_PLAN_KEY = "SERVICE_PLAN";
    public final static String ADDON_EXPIRATION_INFO_KEY = "EXPIRATION_INFO";
    public final static String ADDON_DATA_BALANCE_KEY = "ADDON_DATA_BALANCE";

    public final static String SERVICE_PLAN_DATA_KEY = "SERVICE_PLAN_DATA";
    public final static String TOTAL_DATA_BALANCE_KEY = "TOTAL_DATA_BALANCE";
    public final static String DATA_ADDON_KEY = "DATA_ADDON";
    public final static String TOTAL_TEXT_BALANCE_KEY = "TOTAL_TEXT_BALANCE";
    public final static String TOTAL_VOICE_BALANCE_KEY = "TOTAL_VOICE_BALANCE";

    public final static String BI_STATUS_KEY = "BI_STATUS";
    public static final String BI_STATUS_COMPLETED_VALUE = "Completed";
    public static final String BI_STATUS_PENDING_VALUE = "Pending";
    public static final String BI_STATUS_FAILED_VALUE = "Failed";

    public static final String DATA_USAGE_KEY = "SERVICE_PLAN_DATA_USAGE";
    public static final String DATA_BALANCE_KEY = "DATA_BALANCE";
    public static final String TETHERED_DATA_BALANCE_KEY = "TETHERED_DATA_BALANCE";
    public static final String VOICE_BALANCE_KEY = "VOICE_BALANCE";
    public static final String TEXT_BALANCE_KEY = "TEXT_BALANCE";
    public static final String TETHERED_DATA_KEY = "TETHERED_DATA";
    public static final String TETHERED_DATA_USAGE_KEY = "TETHERED_DATA_USAGE";

    public static final String UNL_DATA_BALANCE_KEY = "UNL_DATA_BALANCE";
    public static final String UNL_VOICE_BALANCE_KEY = "UNL_VOICE_BALANCE";
    public static final String UNL_TEXT_BALANCE_KEY = "UNL_TEXT_BALANCE";

    public static final String UNL_PLAN_EXPIRATION_DATE_KEY = "UNL_PLAN_EXPIRATION_DATE";
    public static final String UNL_DATA_EXPIRATION_DATE_KEY = "UNL_DATA_EXPIRATION_DATE";

    public static final String DATA_GIFTING_MSG = "DATA_GIFTING_MSG_ENG";


    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private Response response;
    // Timestamp of when this object was saved to preferences
    private long prefsSaveTime;
    /**
     * Set by callers, has no JSON annotation, and is not written to the parcel.
     */
    private String deviceKey;

    public long getPrefsSaveTime() {
        return prefsSaveTime;
    }

    public void setPrefsSaveTime(long prefsSaveTime) {
        this.prefsSaveTime = prefsSaveTime;
    }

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
        return "UBIGlobalResponse{" +
                "status=" + status +
                ", response=" + response +
                ", prefsSaveTime=" + prefsSaveTime +
                ", deviceKey='" + deviceKey + '\'' +
                '}';
    }

    public UBIGlobalResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes status then response; prefsSaveTime and deviceKey are dropped here.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(status, flags);
        dest.writeParcelable(response, flags);
    }

    /**
     * Reads in the same order writeToParcel writes, each nested type with its own class loader.
     */
    public UBIGlobalResponse(Parcel in) {
        status = in.readParcelable(ResponseStatus.class.getClassLoader());
        response = in.readParcelable(Response.class.getClassLoader());
    }

    public static final Creator<UBIGlobalResponse> CREATOR = new Creator<UBIGlobalResponse>() {
        @Override
        public UBIGlobalResponse createFromParcel(Parcel in) {
            return new UBIGlobalResponse(in);
        }

        @Override
        public UBIGlobalResponse[] newArray(int size) {
            return new UBIGlobalResponse[size];
        }
    };

    public String getDeviceKey() {
        return deviceKey;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }
}
