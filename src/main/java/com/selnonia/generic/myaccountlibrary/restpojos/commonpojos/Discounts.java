/*
 * Wraps a single SpecificationsV1 object read from JSON by Jackson and passes it through Parcels
 * as a nested Parcelable.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Discounts implements Parcelable {

    /**
     * The JSON key is the singular "specification" while the Java field and accessors are plural.
     * The annotation, not the field name, sets the key.
     */
    @JsonProperty("specification")
    private SpecificationsV1 specifications;

    public SpecificationsV1 getSpecifications() {
        return specifications;
    }

    public void setSpecifications(SpecificationsV1 specifications) {
        this.specifications = specifications;
    }

    public Discounts() {
    }

    /**
     * writeParcelable stores the nested object's class name before its data, and readParcelable
     * needs a class loader that can resolve that name, hence the SpecificationsV1 loader. A null
     * field is written and read back as null.
     */
    protected Discounts(Parcel in) {
        specifications = in.readParcelable(SpecificationsV1.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(specifications, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Discounts> CREATOR = new Creator<Discounts>() {
        @Override
        public Discounts createFromParcel(Parcel in) {
            return new Discounts(in);
        }

        @Override
        public Discounts[] newArray(int size) {
            return new Discounts[size];
        }
    };

    @Override
    public String toString() {
        return "Discounts{" +
                "specifications=" + specifications +
                '}';
    }
}
