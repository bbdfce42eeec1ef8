package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CharacteristicSpecification implements Parcelable {
    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private String value;

    public CharacteristicSpecification() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    protected CharacteristicSpecification(Parcel in) {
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

    public static final Creator<CharacteristicSpecification> CREATOR = new Creator<CharacteristicSpecification>() {
        @Override
        public CharacteristicSpecification createFromParcel(Parcel in) {
            return new CharacteristicSpecification(in);
        }

        @Override
        public CharacteristicSpecification[] newArray(int size) {
            return new CharacteristicSpecification[size];
        }
    };
}
