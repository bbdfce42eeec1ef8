package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderItemPriceExtension implements Parcelable {
    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private String value;

    public OrderItemPriceExtension() {
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    protected OrderItemPriceExtension(Parcel in) {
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

    public static final Creator<OrderItemPriceExtension> CREATOR = new Creator<OrderItemPriceExtension>() {
        @Override
        public OrderItemPriceExtension createFromParcel(Parcel in) {
            return new OrderItemPriceExtension(in);
        }

        @Override
        public OrderItemPriceExtension[] newArray(int size) {
            return new OrderItemPriceExtension[size];
        }
    };
}
