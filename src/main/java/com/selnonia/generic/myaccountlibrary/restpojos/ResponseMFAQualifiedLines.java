package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseMFAQualifiedLines {
    @JsonProperty("status")
    private ResponseStatus status;

    @JsonProperty("customer")
    public Customer customer;

    public ResponseMFAQualifiedLines() {
    }

    public ResponseStatus getStatus() {
        return status;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Customer {
        @JsonProperty("products")
        public List<Product> products;

        public Customer() {
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Product implements Parcelable {
        @JsonProperty("productCategory")
        public String productCategory;
        @JsonProperty("productSerialNumber")
        public String productSerialNumber;

        public Product() {
        }

        protected Product(Parcel in) {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Product> CREATOR = new Creator<Product>() {
            @Override
            public Product createFromParcel(Parcel in) {
                return new Product(in);
            }

            @Override
            public Product[] newArray(int size) {
                return new Product[size];
            }
        };
    }
}
