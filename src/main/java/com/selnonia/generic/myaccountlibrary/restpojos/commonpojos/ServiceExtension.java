package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ServiceExtension implements Parcelable {
    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private String value;

    public ServiceExtension() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    protected ServiceExtension(Parcel in) {
        name = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceExtension> CREATOR = new Creator<ServiceExtension>() {
        @Override
        public ServiceExtension createFromParcel(Parcel in) {
            return new ServiceExtension(in);
        }

        @Override
        public ServiceExtension[] newArray(int size) {
            return new ServiceExtension[size];
        }
    };
}
