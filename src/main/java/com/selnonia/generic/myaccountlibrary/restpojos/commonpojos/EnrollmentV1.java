/*
 * Describes one enrollment from JSON as a name, a type and a list of ServiceCharacteristic
 * entries, exposed read-only and carried through Parcels. With no setters, Jackson writes the
 * private fields through their @JsonProperty annotations.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceCharacteristic;

import java.util.List;

public class EnrollmentV1 implements Parcelable {

    @JsonProperty("name")
    private String name;

    @JsonProperty("type")
    private String type;

    /**
     * Starts as null and stays null when the JSON has no characteristics key, so callers of
     * getCharacteristics must check for null before iterating.
     */
    @JsonProperty("characteristics")
    private List<ServiceCharacteristic> characteristics = null;

    public static final String ENROLLMENT_ACCRUEDPOINTS = "accruedPoints";
    public static final String ENROLLMENT_TYPE_VAS = "VAS";
    public static final String ENROLLMENT_REWARDS = "REWARDS";


    public EnrollmentV1() {
    }

    /**
     * createTypedArrayList pairs with writeTypedList below and rebuilds each item with
     * ServiceCharacteristic.CREATOR. A list written as null comes back as null, not as an empty
     * list.
     */
    protected EnrollmentV1(Parcel in) {
        name = in.readString();
        type = in.readString();
        characteristics = in.createTypedArrayList(ServiceCharacteristic.CREATOR);
    }


    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<ServiceCharacteristic> getCharacteristics() {
        return characteristics;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeTypedList(characteristics);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EnrollmentV1> CREATOR = new Creator<EnrollmentV1>() {
        @Override
        public EnrollmentV1 createFromParcel(Parcel in) {
            return new EnrollmentV1(in);
        }

        @Override
        public EnrollmentV1[] newArray(int size) {
            return new EnrollmentV1[size];
        }
    };
}
