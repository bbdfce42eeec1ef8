package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCharacteristic;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseServiceQualificationBYOP {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ByopQualification response;

    public ResponseServiceQualificationBYOP() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public ByopQualification getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ByopQualification {
        @JsonProperty("serviceCharacteristics")
        private List<ServiceCharacteristic> serviceCharacteristics;
        @JsonProperty("serviceSpecification")
        private ServiceSpecification serviceSpecification;

        public ByopQualification() {
        }

        public List<ServiceCharacteristic> getServiceCharacteristics() {
            return serviceCharacteristics;
        }

        public ServiceSpecification getServiceSpecification() {
            return serviceSpecification;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class ServiceSpecification implements Parcelable {
            @JsonProperty("lifecycleStatus")
            private String lifecycleStatus;

            public ServiceSpecification() {
            }

            public String getLifecycleStatus() {
                return lifecycleStatus;
            }

            protected ServiceSpecification(Parcel in) {
                lifecycleStatus = in.readString();
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(lifecycleStatus);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<ServiceSpecification> CREATOR = new Creator<ServiceSpecification>() {
                @Override
                public ServiceSpecification createFromParcel(Parcel in) {
                    return new ServiceSpecification(in);
                }

                @Override
                public ServiceSpecification[] newArray(int size) {
                    return new ServiceSpecification[size];
                }
            };
        }
    }
}
