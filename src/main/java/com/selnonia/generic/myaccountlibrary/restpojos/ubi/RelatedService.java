/*
 * Holds a category, a balanceUpdatedOn string and two lists read from JSON, and parcels all four
 * in a fixed order. The lists hold ServiceCharacteristic and ServiceSpecification items, and each
 * is rebuilt with its own element class loader. Unlike Configuration, balanceUpdatedOn is returned
 * here without any cleaning.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class RelatedService implements Parcelable {

    @JsonProperty("category")
    private String category;
    @JsonProperty("balanceUpdatedOn")
    private String balanceUpdatedOn;
    /**
     * Starts as null, so a JSON body without this key leaves getServiceCharacteristics returning
     * null.
     */
    @JsonProperty("serviceCharacteristics")
    private List<ServiceCharacteristic> serviceCharacteristics = null;
    @JsonProperty("serviceSpecification")
    private List<ServiceSpecification> serviceSpecification = null;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getBalanceUpdatedOn() {
        return balanceUpdatedOn;
    }

    public void setBalanceUpdatedOn(String balanceUpdatedOn) {
        this.balanceUpdatedOn = balanceUpdatedOn;
    }

    public List<ServiceCharacteristic> getServiceCharacteristics() {
        return serviceCharacteristics;
    }

    public void setServiceCharacteristics(List<ServiceCharacteristic> serviceCharacteristics) {
        this.serviceCharacteristics = serviceCharacteristics;
    }

    public List<ServiceSpecification> getServiceSpecification() {
        return serviceSpecification;
    }

    public void setServiceSpecification(List<ServiceSpecification> serviceSpecification) {
        this.serviceSpecification = serviceSpecification;
    }

    @Override
    public String toString() {
        return "RelatedService{" +
                "category='" + category + '\'' +
                ", balanceUpdatedOn='" + balanceUpdatedOn + '\'' +
                ", serviceCharacteristics=" + serviceCharacteristics +
                ", serviceSpecification=" + serviceSpecification +
                '}';
    }

    public RelatedService() {
    }


    /**
     * The order is category, balanceUpdatedOn, characteristics, then specifications, matching
     * writeToParcel.
     */
    protected RelatedService(Parcel in) {
        category = in.readString();
        balanceUpdatedOn = in.readString();
        // readList appends into the list it is given, so a fresh list must exist first; a list
        // written as null reads back as this empty list, not as null.
        serviceCharacteristics = new ArrayList();
        // The ServiceCharacteristic class loader is needed to rebuild each element.
        in.readList(serviceCharacteristics, ServiceCharacteristic.class.getClassLoader());
        serviceSpecification = new ArrayList();
        in.readList(serviceSpecification, ServiceSpecification.class.getClassLoader());
    }

    public static final Creator<RelatedService> CREATOR = new Creator<RelatedService>() {
        @Override
        public RelatedService createFromParcel(Parcel in) {
            return new RelatedService(in);
        }

        @Override
        public RelatedService[] newArray(int size) {
            return new RelatedService[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(balanceUpdatedOn);
        // writeList writes each element by its runtime type, so list items must be types a Parcel
        // can write, such as Parcelables.
        dest.writeList(serviceCharacteristics);
        dest.writeList(serviceSpecification);
    }
}
