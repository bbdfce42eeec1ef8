/*
 * Wraps one Service read from the JSON key "service" and parcels it as a nested Parcelable. The
 * Parcel constructor and writeToParcel each handle just that single value.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class CustomerAccount implements Parcelable {

    @JsonProperty("service")
    private Service service;

    public Service getService() {
        return service;
    }

    public void setService(Service service) {
        this.service = service;
    }

    @Override
    public String toString() {
        return "CustomerAccount{" +
                "service=" + service +
                '}';
    }

    public CustomerAccount() {
    }


    /**
     * The Service class loader lets the nested object be found when it is rebuilt; a null service
     * written by writeParcelable reads back as null.
     */
    protected CustomerAccount(Parcel in) {
        service = in.readParcelable(Service.class.getClassLoader());
    }

    public static final Creator<CustomerAccount> CREATOR = new Creator<CustomerAccount>() {
        @Override
        public CustomerAccount createFromParcel(Parcel in) {
            return new CustomerAccount(in);
        }

        @Override
        public CustomerAccount[] newArray(int size) {
            return new CustomerAccount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags on to the nested Service.
        dest.writeParcelable(service, flags);
    }
}
