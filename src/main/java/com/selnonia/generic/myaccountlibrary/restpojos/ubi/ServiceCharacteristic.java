package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceCharacteristic implements Parcelable {
    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private String value;
    @JsonProperty("valueType")
    private String valueType;

    public ServiceCharacteristic() {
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

    protected ServiceCharacteristic(Parcel in) {
        name = in.readString();
        value = in.readString();
        valueType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(valueType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceCharacteristic> CREATOR = new Creator<ServiceCharacteristic>() {
        @Override
        public ServiceCharacteristic createFromParcel(Parcel in) {
            return new ServiceCharacteristic(in);
        }

        @Override
        public ServiceCharacteristic[] newArray(int size) {
            return new ServiceCharacteristic[size];
        }
    };
}
