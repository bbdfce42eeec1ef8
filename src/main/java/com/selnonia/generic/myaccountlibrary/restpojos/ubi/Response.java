package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Response implements Parcelable {
    @JsonProperty("configuration")
    private Configuration configuration;
    @JsonProperty("customerAccount")
    private List<CustomerAccount> customerAccount;

    public Response() {
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public List<CustomerAccount> getCustomerAccount() {
        return customerAccount;
    }

    protected Response(Parcel in) {
        configuration = in.readParcelable(Configuration.class.getClassLoader());
        customerAccount = in.createTypedArrayList(CustomerAccount.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(configuration, flags);
        dest.writeTypedList(customerAccount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel in) {
            return new Response(in);
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };
}
