package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderItemsEstimateResponse implements Parcelable {
    @JsonProperty("characteristicSpecification")
    private ArrayList<CharacteristicSpecification> characteristicSpecification;
    @JsonProperty("orderPrice")
    private OrderItemPrice orderPrice;
    @JsonProperty("orderProductInfo")
    private Product orderProductInfo;
    @JsonProperty("productOffering")
    private ProductOffering productOffering;

    public OrderItemsEstimateResponse() {
    }

    public ArrayList<CharacteristicSpecification> getCharacteristicSpecification() {
        return characteristicSpecification;
    }

    public OrderItemPrice getOrderPrice() {
        return orderPrice;
    }

    public Product getOrderProductInfo() {
        return orderProductInfo;
    }

    public ProductOffering getProductOffering() {
        return productOffering;
    }

    protected OrderItemsEstimateResponse(Parcel in) {
        characteristicSpecification = in.createTypedArrayList(CharacteristicSpecification.CREATOR);
        orderPrice = in.readParcelable(OrderItemPrice.class.getClassLoader());
        orderProductInfo = in.readParcelable(Product.class.getClassLoader());
        productOffering = in.readParcelable(ProductOffering.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(characteristicSpecification);
        dest.writeParcelable(orderPrice, flags);
        dest.writeParcelable(orderProductInfo, flags);
        dest.writeParcelable(productOffering, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderItemsEstimateResponse> CREATOR = new Creator<OrderItemsEstimateResponse>() {
        @Override
        public OrderItemsEstimateResponse createFromParcel(Parcel in) {
            return new OrderItemsEstimateResponse(in);
        }

        @Override
        public OrderItemsEstimateResponse[] newArray(int size) {
            return new OrderItemsEstimateResponse[size];
        }
    };

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ProductOffering implements Parcelable {
        @JsonProperty("id")
        private String id;
        @JsonProperty("name")
        private String name;

        public ProductOffering() {
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        protected ProductOffering(Parcel in) {
            id = in.readString();
            name = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(name);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ProductOffering> CREATOR = new Creator<ProductOffering>() {
            @Override
            public ProductOffering createFromParcel(Parcel in) {
                return new ProductOffering(in);
            }

            @Override
            public ProductOffering[] newArray(int size) {
                return new ProductOffering[size];
            }
        };
    }
}
