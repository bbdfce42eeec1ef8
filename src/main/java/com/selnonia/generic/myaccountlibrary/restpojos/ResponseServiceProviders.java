package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.SpecificationsV1;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseServiceProviders {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ServiceProviderResponse response;

    public ResponseServiceProviders() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public ServiceProviderResponse getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ServiceProviderResponse implements Parcelable {
        @JsonProperty("specifications")
        private ArrayList<SpecificationsV1> specifications;

        public ServiceProviderResponse() {
        }

        public ArrayList<SpecificationsV1> getSpecifications() {
            return specifications;
        }

        protected ServiceProviderResponse(Parcel in) {
            specifications = in.createTypedArrayList(SpecificationsV1.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(specifications);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ServiceProviderResponse> CREATOR = new Creator<ServiceProviderResponse>() {
            @Override
            public ServiceProviderResponse createFromParcel(Parcel in) {
                return new ServiceProviderResponse(in);
            }

            @Override
            public ServiceProviderResponse[] newArray(int size) {
                return new ServiceProviderResponse[size];
            }
        };
    }
}
