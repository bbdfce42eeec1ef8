/*
 * Groups the 5G card, the 4G card and the heading above them into one object, read from JSON by
 * Jackson and passed on in a Parcel. Each nested card parcels itself, so this class only fixes the
 * order: 5G, then 4G, then the heading.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.fccCards;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Speeds implements Parcelable {
    @JsonProperty("5g")
    private Speed5g speed5G;
    @JsonProperty("4g")
    private Speed4g speed4g;
    @JsonProperty("speedsProvidedWithPlanHeading")
    private String speedsProvidedWithPlanHeading;

    protected Speeds(){

    }

    protected Speeds(Parcel in) {
        // readParcelable reads the class name that writeParcelable stored and loads it with this
        // class loader. A null card comes back null, so a response without a 4G block survives the
        // round trip.
        speed5G = in.readParcelable(Speed5g.class.getClassLoader());
        speed4g = in.readParcelable(Speed4g.class.getClassLoader());
        speedsProvidedWithPlanHeading = in.readString();
    }

    public static final Creator<Speeds> CREATOR = new Creator<Speeds>() {
        @Override
        public Speeds createFromParcel(Parcel in) {
            return new Speeds(in);
        }

        @Override
        public Speeds[] newArray(int size) {
            return new Speeds[size];
        }
    };

    public Speed5g getSpeed5G() {
        return speed5G;
    }

    public void setSpeed5G(Speed5g speed5G) {
        this.speed5G = speed5G;
    }

    public Speed4g getSpeed4g() {
        return speed4g;
    }

    public void setSpeed4g(Speed4g speed4g) {
        this.speed4g = speed4g;
    }

    public void setSpeedsProvidedWithPlanHeading(String speedsProvidedWithPlanHeading) {
        this.speedsProvidedWithPlanHeading = speedsProvidedWithPlanHeading;
    }

    public String getSpeedsProvidedWithPlanHeading() {
        return speedsProvidedWithPlanHeading;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads.
        dest.writeParcelable(speed5G, flags);
        dest.writeParcelable(speed4g, flags);
        dest.writeString(speedsProvidedWithPlanHeading);
    }
}
