package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Preference implements Parcelable {
    @JsonProperty("biometrics")
    private String biometrics;
    @JsonProperty("type")
    private String type;

    public Preference() {
    }

    public void setBiometrics(String biometrics) {
        this.biometrics = biometrics;
    }

    public void setType(String type) {
        this.type = type;
    }

    protected Preference(Parcel in) {
        biometrics = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(biometrics);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Preference> CREATOR = new Creator<Preference>() {
        @Override
        public Preference createFromParcel(Parcel in) {
            return new Preference(in);
        }

        @Override
        public Preference[] newArray(int size) {
            return new Preference[size];
        }
    };
}
