package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Product implements Parcelable {
    @JsonProperty("productCategory")
    private String productCategory;
    @JsonProperty("productSerialNumber")
    private String productSerialNumber;
    @JsonProperty("characteristics")
    private ArrayList<Characteristics> characteristics;
    @JsonProperty("preferences")
    private ArrayList<Preference> preferences;
    @JsonProperty("relatedResources")
    private ArrayList<RelatedResources> relatedResources;
    @JsonProperty("relatedServices")
    private RelatedServicesV1 relatedServices;

    public Product() {
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductSerialNumber() {
        return productSerialNumber;
    }

    public void setProductSerialNumber(String productSerialNumber) {
        this.productSerialNumber = productSerialNumber;
    }

    public ArrayList<Characteristics> getCharacteristics() {
        return characteristics;
    }

    public ArrayList<Preference> getPreferences() {
        return preferences;
    }

    public void setPreferences(ArrayList<Preference> preferences) {
        this.preferences = preferences;
    }

    public ArrayList<RelatedResources> getRelatedResources() {
        return relatedResources;
    }

    public void setRelatedResources(ArrayList<RelatedResources> relatedResources) {
        this.relatedResources = relatedResources;
    }

    public RelatedServicesV1 getRelatedServices() {
        return relatedServices;
    }

    protected Product(Parcel in) {
        productCategory = in.readString();
        productSerialNumber = in.readString();
        characteristics = in.createTypedArrayList(Characteristics.CREATOR);
        preferences = in.createTypedArrayList(Preference.CREATOR);
        relatedResources = in.createTypedArrayList(RelatedResources.CREATOR);
        relatedServices = in.readParcelable(RelatedServicesV1.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productCategory);
        dest.writeString(productSerialNumber);
        dest.writeTypedList(characteristics);
        dest.writeTypedList(preferences);
        dest.writeTypedList(relatedResources);
        dest.writeParcelable(relatedServices, flags);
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

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Preference implements Parcelable {
        @JsonProperty("type")
        private String type;
        @JsonProperty("portFreeze")
        private boolean portFreeze;
        @JsonProperty("simFreeze")
        private boolean simFreeze;

        public Preference() {
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isPortFreeze() {
            return portFreeze;
        }

        public void setPortFreeze(boolean portFreeze) {
            this.portFreeze = portFreeze;
        }

        public boolean isSimFreeze() {
            return simFreeze;
        }

        public void setSimFreeze(boolean simFreeze) {
            this.simFreeze = simFreeze;
        }

        protected Preference(Parcel in) {
            type = in.readString();
            portFreeze = in.readByte() != 0;
            simFreeze = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeByte((byte) (portFreeze ? 1 : 0));
            dest.writeByte((byte) (simFreeze ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Preference> CREATOR = new Creator<Preference>() {
            @Override
            public Preference createFromParcel(Parcel in) {
                return new Preference(in);
            }

            @Override
            public Preference[] newArray(int size) {
                return new Preference[size];
            }
        };
    }
}
