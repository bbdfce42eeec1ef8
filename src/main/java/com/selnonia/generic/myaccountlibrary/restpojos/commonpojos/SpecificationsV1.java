package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpecificationsV1 implements Parcelable {
    @JsonProperty("name")
    private String name;
    @JsonProperty("type")
    private String type;
    @JsonProperty("value")
    private String value;
    @JsonProperty("description")
    private String description;

    public SpecificationsV1() {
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

    public String getDescription() {
        return description;
    }

    protected SpecificationsV1(Parcel in) {
        name = in.readString();
        type = in.readString();
        value = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(value);
        dest.writeString(description);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpecificationsV1> CREATOR = new Creator<SpecificationsV1>() {
        @Override
        public SpecificationsV1 createFromParcel(Parcel in) {
            return new SpecificationsV1(in);
        }

        @Override
        public SpecificationsV1[] newArray(int size) {
            return new SpecificationsV1[size];
        }
    };
}
