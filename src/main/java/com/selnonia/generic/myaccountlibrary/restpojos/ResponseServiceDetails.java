package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCharacteristic;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseServiceDetails {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private ServiceDetailsList response;

    public ResponseServiceDetails() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public ServiceDetailsList getResponse() {
        return response;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ServiceDetailsList {
        @JsonProperty("serviceList")
        private List<Service> serviceList;

        public ServiceDetailsList() {
        }

        public List<Service> getServiceList() {
            return serviceList;
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class Service {
            @JsonProperty("category")
            private String category;
            @JsonProperty("serviceCharacteristics")
            private List<ServiceCharacteristic> serviceCharacteristics;
            @JsonProperty("serviceSpecification")
            private ServiceSpecification serviceSpecification;

            public Service() {
            }

            public String getCategory() {
                return category;
            }

            public List<ServiceCharacteristic> getServiceCharacteristics() {
                return serviceCharacteristics;
            }

            public ServiceSpecification getServiceSpecification() {
                return serviceSpecification;
            }

            @JsonIgnoreProperties(ignoreUnknown = true)
            public static class ServiceSpecification implements Parcelable {
                @JsonProperty("brand")
                private String brand;
                @JsonProperty("isUnlimitedHighSpeed")
                private Boolean isUnlimitedHighSpeed;
                @JsonProperty("isUnlimitedVoice")
                private Boolean isUnlimitedVoice;
                @JsonProperty("isUnlimitedText")
                private Boolean isUnlimitedText;
                @JsonProperty("isILDSupported")
                private Boolean isILDSupported;

                public ServiceSpecification() {
                }

                public String getBrand() {
                    return brand;
                }

                public Boolean getIsUnlimitedHighSpeed() {
                    return isUnlimitedHighSpeed;
                }

                public Boolean getIsUnlimitedVoice() {
                    return isUnlimitedVoice;
                }

                public Boolean getIsUnlimitedText() {
                    return isUnlimitedText;
                }

                public Boolean getIsILDSupported() {
                    return isILDSupported;
                }

                protected ServiceSpecification(Parcel in) {
                    brand = in.readString();
                    isUnlimitedHighSpeed = (Boolean) in.readValue(Boolean.class.getClassLoader());
                    isUnlimitedVoice = (Boolean) in.readValue(Boolean.class.getClassLoader());
                    isUnlimitedText = (Boolean) in.readValue(Boolean.class.getClassLoader());
                    isILDSupported = (Boolean) in.readValue(Boolean.class.getClassLoader());
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(brand);
                    dest.writeValue(isUnlimitedHighSpeed);
                    dest.writeValue(isUnlimitedVoice);
                    dest.writeValue(isUnlimitedText);
                    dest.writeValue(isILDSupported);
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
}
