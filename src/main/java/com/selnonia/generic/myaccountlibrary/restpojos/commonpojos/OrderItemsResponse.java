package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderItemsResponse implements Parcelable {
    @JsonProperty("orderItemExtension")
    private ArrayList<OrderItemExtension> orderItemExtension;
    @JsonProperty("orderItemPrice")
    private OrderItemPrice orderItemPrice;
    @JsonProperty("product")
    private Product product;

    public OrderItemsResponse() {
    }

    public ArrayList<OrderItemExtension> getOrderItemExtension() {
        return orderItemExtension;
    }

    public OrderItemPrice getOrderItemPrice() {
        return orderItemPrice;
    }

    public Product getProduct() {
        return product;
    }

    protected OrderItemsResponse(Parcel in) {
        orderItemExtension = in.createTypedArrayList(OrderItemExtension.CREATOR);
        orderItemPrice = in.readParcelable(OrderItemPrice.class.getClassLoader());
        product = in.readParcelable(Product.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(orderItemExtension);
        dest.writeParcelable(orderItemPrice, flags);
        dest.writeParcelable(product, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderItemsResponse> CREATOR = new Creator<OrderItemsResponse>() {
        @Override
        public OrderItemsResponse createFromParcel(Parcel in) {
            return new OrderItemsResponse(in);
        }

        @Override
        public OrderItemsResponse[] newArray(int size) {
            return new OrderItemsResponse[size];
        }
    };
}
