/*
 * Holds the five tax amounts of one plan fee entry as strings, with Parcel support. Gson's
 * @SerializedName maps the keys. The object is rebuilt from a Parcel in the same field order that
 * writeToParcel uses.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.gson.annotations.SerializedName;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Fee implements Parcelable {
    /**
     * These key mappings are Gson's, while the class-level ignore rule is Jackson's, and each
     * applies only when its own library reads the class.
     */
    @SerializedName("e911Tax")
    private String e911Tax;
    @SerializedName("usfTax")
    private String usfTax;
    @SerializedName("e911FlatTax")
    private String e911FlatTax;
    @SerializedName("rcrfTax")
    private String rcrfTax;
    @SerializedName("salesTax")
    private String salesTax;

    /**
     * Leaves all five taxes null until a deserializer or the Parcel constructor fills them.
     */
    protected Fee(){

    }

    /**
     * Field order matches writeToParcel: e911, usf, e911 flat, rcrf, sales.
     */
    protected Fee(Parcel in) {
        e911Tax = in.readString();
        usfTax = in.readString();
        e911FlatTax = in.readString();
        rcrfTax = in.readString();
        salesTax = in.readString();
    }

    public static final Creator<Fee> CREATOR = new Creator<Fee>() {
        @Override
        public Fee createFromParcel(Parcel in) {
            return new Fee(in);
        }

        @Override
        public Fee[] newArray(int size) {
            return new Fee[size];
        }
    };

    /**
     * Only salesTax has a setter, so the other four amounts are set only by deserialization or the
     * Parcel constructor.
     */
    public String getE911Tax() {
        return e911Tax;
    }

    public String getUsfTax() {
        return usfTax;
    }

    public String getE911FlatTax() {
        return e911FlatTax;
    }

    public String getRcrfTax() {
        return rcrfTax;
    }

    public String getSalesTax() {
        return salesTax;
    }

    public void setSalesTax(String salesTax) {
        this.salesTax = salesTax;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order sets the layout the Parcel constructor reads, and a null amount is
        // written and read back as null.
        dest.writeString(e911Tax);
        dest.writeString(usfTax);
        dest.writeString(e911FlatTax);
        dest.writeString(rcrfTax);
        dest.writeString(salesTax);
    }
}
