package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderPrice implements Parcelable {
    @JsonProperty("price")
    private Price price;
    @JsonProperty("tax")
    private Tax tax;
    @JsonProperty("discounts")
    private ArrayList<Discounts> discounts;
    @JsonProperty("orderPriceExtensions")
    private ArrayList<OrderPriceExtension> orderPriceExtensions;
    @JsonProperty("taxItems")
    private ArrayList<TaxItems> taxItems;
    @JsonProperty("totalMandatoryTaxAmount")
    private double totalMandatoryTaxAmount;
    @JsonProperty("totalOtherTaxAmount")
    private double totalOtherTaxAmount;

    public OrderPrice() {
    }

    public Price getPrice() {
        return price;
    }

    public Tax getTax() {
        return tax;
    }

    public ArrayList<Discounts> getDiscounts() {
        return discounts;
    }

    public ArrayList<OrderPriceExtension> getOrderPriceExtensions() {
        return orderPriceExtensions;
    }

    public ArrayList<TaxItems> getTaxItems() {
        return taxItems;
    }

    public double getTotalMandatoryTaxAmount() {
        return totalMandatoryTaxAmount;
    }

    public double getTotalOtherTaxAmount() {
        return totalOtherTaxAmount;
    }

    protected OrderPrice(Parcel in) {
        price = in.readParcelable(Price.class.getClassLoader());
        tax = in.readParcelable(Tax.class.getClassLoader());
        discounts = in.createTypedArrayList(Discounts.CREATOR);
        orderPriceExtensions = in.createTypedArrayList(OrderPriceExtension.CREATOR);
        taxItems = in.createTypedArrayList(TaxItems.CREATOR);
        totalMandatoryTaxAmount = in.readDouble();
        totalOtherTaxAmount = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(price, flags);
        dest.writeParcelable(tax, flags);
        dest.writeTypedList(discounts);
        dest.writeTypedList(orderPriceExtensions);
        dest.writeTypedList(taxItems);
        dest.writeDouble(totalMandatoryTaxAmount);
        dest.writeDouble(totalOtherTaxAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderPrice> CREATOR = new Creator<OrderPrice>() {
        @Override
        public OrderPrice createFromParcel(Parcel in) {
            return new OrderPrice(in);
        }

        @Override
        public OrderPrice[] newArray(int size) {
            return new OrderPrice[size];
        }
    };
}
