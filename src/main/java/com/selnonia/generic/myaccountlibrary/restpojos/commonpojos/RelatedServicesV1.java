package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RelatedServicesV1 implements Parcelable {
    @JsonProperty("serviceSpecification")
    private ArrayList<ServiceSpecification> serviceSpecification;
    @JsonProperty("serviceExtension")
    private ArrayList<ServiceExtension> serviceExtension;
    @JsonProperty("validFor")
    private ValidFor validFor;

    public RelatedServicesV1() {
    }

    public ArrayList<ServiceSpecification> getServiceSpecification() {
        return serviceSpecification;
    }

    public ArrayList<ServiceExtension> getServiceExtension() {
        return serviceExtension;
    }

    public ValidFor getValidFor() {
        return validFor;
    }

    protected RelatedServicesV1(Parcel in) {
        serviceSpecification = in.createTypedArrayList(ServiceSpecification.CREATOR);
        serviceExtension = in.createTypedArrayList(ServiceExtension.CREATOR);
        validFor = in.readParcelable(ValidFor.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(serviceSpecification);
        dest.writeTypedList(serviceExtension);
        dest.writeParcelable(validFor, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RelatedServicesV1> CREATOR = new Creator<RelatedServicesV1>() {
        @Override
        public RelatedServicesV1 createFromParcel(Parcel in) {
            return new RelatedServicesV1(in);
        }

        @Override
        public RelatedServicesV1[] newArray(int size) {
            return new RelatedServicesV1[size];
        }
    };

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ValidFor implements Parcelable {
        @JsonProperty("endDatetime")
        private String endDatetime;

        public ValidFor() {
        }

        public String getEndDatetime() {
            return endDatetime;
        }

        protected ValidFor(Parcel in) {
            endDatetime = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(endDatetime);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ValidFor> CREATOR = new Creator<ValidFor>() {
            @Override
            public ValidFor createFromParcel(Parcel in) {
                return new ValidFor(in);
            }

            @Override
            public ValidFor[] newArray(int size) {
                return new ValidFor[size];
            }
        };
    }
}
