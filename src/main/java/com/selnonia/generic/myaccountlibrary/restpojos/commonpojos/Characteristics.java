package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Characteristics implements Parcelable {
    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private String value;

    public Characteristics() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    protected Characteristics(Parcel in) {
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

    public static final Creator<Characteristics> CREATOR = new Creator<Characteristics>() {
        @Override
        public Characteristics createFromParcel(Parcel in) {
            return new Characteristics(in);
        }

        @Override
        public Characteristics[] newArray(int size) {
            return new Characteristics[size];
        }
    };
}
