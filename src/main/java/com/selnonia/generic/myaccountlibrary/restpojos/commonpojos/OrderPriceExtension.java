package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderPriceExtension implements Parcelable {
    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private String value;
    @JsonProperty("valueType")
    private String valueType;

    public OrderPriceExtension() {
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

    protected OrderPriceExtension(Parcel in) {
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

    public static final Creator<OrderPriceExtension> CREATOR = new Creator<OrderPriceExtension>() {
        @Override
        public OrderPriceExtension createFromParcel(Parcel in) {
            return new OrderPriceExtension(in);
        }

        @Override
        public OrderPriceExtension[] newArray(int size) {
            return new OrderPriceExtension[size];
        }
    };
}
