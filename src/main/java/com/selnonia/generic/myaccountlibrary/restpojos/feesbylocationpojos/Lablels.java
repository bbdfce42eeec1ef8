/*
 * Holds the display labels for the five tax amounts carried by Fee, one string each, with Parcel
 * support. Nothing links a label to its amount except the shared name stem. The Parcel constructor
 * and writeToParcel share a fixed field order.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Lablels implements Parcelable {

    /**
     * With no key annotations, Gson's default naming binds each JSON key to the field of the same
     * name. Renaming a field therefore changes the key it expects.
     */
    private String e911FlatTaxLabel;
    private String usfTaxLabel;
    private String rcrfTaxLabel;
    private String salesTaxLabel;
    private String e911TaxLabel;

    /**
     * All labels stay null until deserialization, a setter or the Parcel constructor fills them.
     */
    protected Lablels(){

    }

    /**
     * The read order here must match writeToParcel: e911 flat, usf, rcrf, sales, e911.
     */
    protected Lablels(Parcel in) {
        e911FlatTaxLabel = in.readString();
        usfTaxLabel = in.readString();
        rcrfTaxLabel = in.readString();
        salesTaxLabel = in.readString();
        e911TaxLabel = in.readString();
    }

    /**
     * The framework finds this field by name to unparcel the labels.
     */
    public static final Creator<Lablels> CREATOR = new Creator<Lablels>() {
        @Override
        public Lablels createFromParcel(Parcel in) {
            return new Lablels(in);
        }

        @Override
        public Lablels[] newArray(int size) {
            return new Lablels[size];
        }
    };

    public void setE911FlatTaxLabel(String e911FlatTaxLabel) {
        this.e911FlatTaxLabel = e911FlatTaxLabel;
    }

    public String getE911FlatTaxLabel() {
        return e911FlatTaxLabel;
    }

    public void setUsfTaxLabel(String usfTaxLabel) {
        this.usfTaxLabel = usfTaxLabel;
    }

    public String getUsfTaxLabel() {
        return usfTaxLabel;
    }

    public void setRcrfTaxLabel(String rcrfTaxLabel) {
        this.rcrfTaxLabel = rcrfTaxLabel;
    }

    public String getRcrfTaxLabel() {
        return rcrfTaxLabel;
    }

    public void setSalesTaxLabel(String salesTaxLabel) {
        this.salesTaxLabel = salesTaxLabel;
    }

    public String getSalesTaxLabel() {
        return salesTaxLabel;
    }

    public String getE911TaxLabel() {
        return e911TaxLabel;
    }

    public void setE911TaxLabel(String e911TaxLabel) {
        this.e911TaxLabel = e911TaxLabel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from Fee's, so the two parcel layouts are not interchangeable.
        dest.writeString(e911FlatTaxLabel);
        dest.writeString(usfTaxLabel);
        dest.writeString(rcrfTaxLabel);
        dest.writeString(salesTaxLabel);
        dest.writeString(e911TaxLabel);
    }
}
