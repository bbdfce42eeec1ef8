package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderItemPrice implements Parcelable {
    @JsonProperty("price")
    private Price price;
    @JsonProperty("discounts")
    private ArrayList<Discounts> discounts;
    @JsonProperty("orderItemPriceExtensions")
    private ArrayList<OrderItemPriceExtension> orderItemPriceExtensions;

    public OrderItemPrice() {
    }

    public Price getPrice() {
        return price;
    }

    public ArrayList<Discounts> getDiscounts() {
        return discounts;
    }

    public ArrayList<OrderItemPriceExtension> getOrderItemPriceExtensions() {
        return orderItemPriceExtensions;
    }

    protected OrderItemPrice(Parcel in) {
        price = in.readParcelable(Price.class.getClassLoader());
        discounts = in.createTypedArrayList(Discounts.CREATOR);
        orderItemPriceExtensions = in.createTypedArrayList(OrderItemPriceExtension.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(price, flags);
        dest.writeTypedList(discounts);
        dest.writeTypedList(orderItemPriceExtensions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderItemPrice> CREATOR = new Creator<OrderItemPrice>() {
        @Override
        public OrderItemPrice createFromParcel(Parcel in) {
            return new OrderItemPrice(in);
        }

        @Override
        public OrderItemPrice[] newArray(int size) {
            return new OrderItemPrice[size];
        }
    };
}
