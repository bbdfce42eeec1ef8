/*
 * Holds one tax entry, a tax amount plus a list of extension items, filled by Jackson from the
 * JSON keys "taxAmount" and "taxItemExtension", and moved between Android components as a Parcel.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

public class TaxItems implements Parcelable {
    @JsonProperty("taxAmount")
    private double taxAmount;

    @JsonProperty("taxItemExtension")
    private ArrayList<TaxItemExtensionItem> taxItemExtension;

    public TaxItems() {

    }

    /**
     * Reads fields in the same order writeToParcel writes them (double, then list), so changing
     * either side alone corrupts the data.
     */
    protected TaxItems(Parcel in) {
        taxAmount = in.readDouble();
        // A null list written by writeDouble's partner writeTypedList comes back as null here, not
        // as an empty list.
        taxItemExtension = in.createTypedArrayList(TaxItemExtensionItem.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(taxAmount);
        dest.writeTypedList(taxItemExtension);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR by name to rebuild TaxItems, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<TaxItems> CREATOR = new Creator<TaxItems>() {
        @Override
        public TaxItems createFromParcel(Parcel in) {
            return new TaxItems(in);
        }

        @Override
        public TaxItems[] newArray(int size) {
            return new TaxItems[size];
        }
    };

    public void setTaxAmount(double taxAmount) {
        this.taxAmount = taxAmount;
    }

    public double getTaxAmount() {
        return taxAmount;
    }

    public void setTaxItemExtension(ArrayList<TaxItemExtensionItem> taxItemExtension) {
        this.taxItemExtension = taxItemExtension;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object.
     */
    public ArrayList<TaxItemExtensionItem> getTaxItemExtension() {
        return taxItemExtension;
    }
}
