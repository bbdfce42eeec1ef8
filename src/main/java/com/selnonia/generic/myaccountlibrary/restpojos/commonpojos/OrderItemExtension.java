package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderItemExtension implements Parcelable {
    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private String value;

    public OrderItemExtension() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    protected OrderItemExtension(Parcel in) {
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

    public static final Creator<OrderItemExtension> CREATOR = new Creator<OrderItemExtension>() {
        @Override
        public OrderItemExtension createFromParcel(Parcel in) {
            return new OrderItemExtension(in);
        }

        @Override
        public OrderItemExtension[] newArray(int size) {
            return new OrderItemExtension[size];
        }
    };
}
