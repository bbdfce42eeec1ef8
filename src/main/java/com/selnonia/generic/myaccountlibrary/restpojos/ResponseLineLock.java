/*
 * Carries a line-lock response, made of a status and a customer object, as Jackson decodes it from
 * JSON and as a Parcelable between Android components. The class annotation makes Jackson skip
 * unknown JSON keys, so extra fields from the server do not stop decoding. In the Parcel, status
 * is written and read first and customer second, and both types must themselves be Parcelable.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Customer;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseLineLock implements Parcelable {
    @JsonProperty("status")
    public ResponseStatus status;
    @JsonProperty("customer")
    public Customer customer;

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    /**
     * Each nested object is rebuilt with its own class's loader so readParcelable can find its
     * CREATOR. A null written by writeParcelable reads back as null.
     */
    protected ResponseLineLock(Parcel in) {
       status = in.readParcelable(ResponseStatus.class.getClassLoader());
        customer = in.readParcelable(Customer.class.getClassLoader());
    }

    public ResponseLineLock(){}

    public static final Creator<ResponseLineLock> CREATOR = new Creator<ResponseLineLock>() {
        @Override
        public ResponseLineLock createFromParcel(Parcel in) {
            return new ResponseLineLock(in);
        }

        @Override
        public ResponseLineLock[] newArray(int size) {
            return new ResponseLineLock[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(status, flags);
        dest.writeParcelable(customer, flags);
    }
}
