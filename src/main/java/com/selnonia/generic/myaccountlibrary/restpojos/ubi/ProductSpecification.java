/*
 * Carries a single brand string read from JSON and parcels it. The Parcel constructor and
 * writeToParcel each handle just that one string.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ProductSpecification implements Parcelable {

    @JsonProperty("brand")
    private String brand;

    /**
     * The field, getter and setter all carry the same "brand" name, so Jackson treats them as one
     * property.
     */
    @JsonProperty("brand")
    public String getBrand() {
        return brand;
    }

    @JsonProperty("brand")
    public void setBrand(String brand) {
        this.brand = brand;
    }

    @Override
    public String toString() {
        return "ProductSpecification{" +
                "brand='" + brand + '\'' +
                '}';
    }

    public ProductSpecification() {
    }


    /**
     * Reads the single string that writeToParcel writes; null survives the round trip.
     */
    protected ProductSpecification(Parcel in) {
        brand = in.readString();
    }

    public static final Creator<ProductSpecification> CREATOR = new Creator<ProductSpecification>() {
        @Override
        public ProductSpecification createFromParcel(Parcel in) {
            return new ProductSpecification(in);
        }

        @Override
        public ProductSpecification[] newArray(int size) {
            return new ProductSpecification[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brand);
    }
}
