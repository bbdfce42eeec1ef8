package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceCharacteristic implements Parcelable {
    @JsonProperty("name")
    private String name;
    @JsonProperty("type")
    private String type;
    @JsonProperty("value")
    private String value;

    public ServiceCharacteristic() {
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    protected ServiceCharacteristic(Parcel in) {
        name = in.readString();
        type = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(value);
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
