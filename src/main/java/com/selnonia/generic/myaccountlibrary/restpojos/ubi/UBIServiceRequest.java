/*
 * Bundles three strings, a long timestamp and a ResultReceiver into one Parcelable value. Every
 * field is set once by the public constructor and then only read through getters. The Parcel
 * constructor and writeToParcel handle the five values in the same order. Passing the
 * ResultReceiver through a parcel lets whoever unparcels the request send results back to the
 * original receiver.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

public class UBIServiceRequest implements Parcelable {

    private String min, esn, requestKey;
    private long requestTimeStamp;
    private ResultReceiver receiver;

    /**
     * Sets every field; there are no setters, so an instance never changes after it is built.
     */
    public UBIServiceRequest(String min, String esn, String requestKey, long requestTimeStamp, ResultReceiver receiver) {
        this.min = min;
        this.esn = esn;
        this.requestKey = requestKey;
        this.requestTimeStamp = requestTimeStamp;
        this.receiver = receiver;
    }

    public String getMin() {
        return min;
    }

    public String getEsn() {
        return esn;
    }

    public String getRequestKey() {
        return requestKey;
    }

    public long getRequestTimeStamp() {
        return requestTimeStamp;
    }

    public ResultReceiver getReceiver() {
        return receiver;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is three strings, the long, then the receiver, and the Parcel constructor must
     * read them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(min);
        dest.writeString(esn);
        dest.writeString(requestKey);
        dest.writeLong(requestTimeStamp);
        // A ResultReceiver is itself Parcelable; a copy read from the parcel forwards send calls
        // back to the original receiver.
        dest.writeParcelable(receiver, flags);
    }

    /**
     * Mirrors writeToParcel; the ResultReceiver class loader lets the receiver be rebuilt.
     */
    public UBIServiceRequest(Parcel in) {
        min = in.readString();
        esn = in.readString();
        requestKey = in.readString();
        requestTimeStamp = in.readLong();
        receiver = in.readParcelable(ResultReceiver.class.getClassLoader());
    }

    public static final Creator<UBIServiceRequest> CREATOR = new Creator<UBIServiceRequest>() {
        @Override
        public UBIServiceRequest createFromParcel(Parcel in) {
            return new UBIServiceRequest(in);
        }

        @Override
        public UBIServiceRequest[] newArray(int size) {
            return new UBIServiceRequest[size];
        }
    };

    /**
     * Prints the numeric timestamp inside quotes, the same way as the string fields.
     */
    @Override
    public String toString() {
        return "UBIServiceRequest{" +
                "min='" + min + '\'' +
                ", esn='" + esn + '\'' +
                ", requestKey='" + requestKey + '\'' +
                ", requestTimeStamp='" + requestTimeStamp + '\'' +
                ", receiver=" + receiver +
                '}';
    }
}
