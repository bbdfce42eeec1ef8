/*
 * Holds the city and state of a location read from JSON by Gson, and passes the pair between
 * components as a Parcel.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationMarketingSegment implements Parcelable {

    @Expose
    @SerializedName("city")
    private String city;

    @Expose
    @SerializedName("state")
    private String state;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public LocationMarketingSegment() {
    }

    /**
     * Reads city, then state, the same order writeToParcel writes them. Swapping the order on
     * either side would silently exchange the two values.
     */
    protected LocationMarketingSegment(Parcel in) {
        city = in.readString();
        state = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocationMarketingSegment> CREATOR = new Creator<LocationMarketingSegment>() {
        @Override
        public LocationMarketingSegment createFromParcel(Parcel in) {
            return new LocationMarketingSegment(in);
        }

        @Override
        public LocationMarketingSegment[] newArray(int size) {
            return new LocationMarketingSegment[size];
        }
    };
}
