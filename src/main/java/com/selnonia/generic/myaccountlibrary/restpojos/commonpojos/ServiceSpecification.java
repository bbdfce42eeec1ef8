package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceSpecification implements Parcelable {
    @JsonProperty("brand")
    private String brand;
    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private String value;
    @JsonProperty("valueType")
    private String valueType;

    public ServiceSpecification() {
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getValueType() {
        return valueType;
    }

    protected ServiceSpecification(Parcel in) {
        brand = in.readString();
        name = in.readString();
        value = in.readString();
        valueType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brand);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(valueType);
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
