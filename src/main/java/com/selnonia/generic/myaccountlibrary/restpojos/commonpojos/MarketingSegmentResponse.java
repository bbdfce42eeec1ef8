/*
 * Groups a status, a location and a market object from a Gson-parsed response, and passes all
 * three through a Parcel as nested Parcelables. Each part may be null. The Parcel constructor
 * restores them in the order writeToParcel writes them.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarketingSegmentResponse implements Parcelable {

    @Expose
    @SerializedName("status")
    private Status status;

    @Expose
    @SerializedName("location")
    private LocationMarketingSegment location;

    @Expose
    @SerializedName("market")
    private Market market;

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public LocationMarketingSegment getLocation() {
        return location;
    }

    public void setLocation(LocationMarketingSegment location) {
        this.location = location;
    }

    public Market getMarket() {
        return market;
    }

    public void setMarket(Market market) {
        this.market = market;
    }

    public MarketingSegmentResponse() {
    }


    /**
     * Each readParcelable gets the class loader of the expected type, so the class name stored by
     * writeParcelable can be resolved. Reading out of order would hand a field an object of
     * another type.
     */
    protected MarketingSegmentResponse(Parcel in) {
        status = in.readParcelable(Status.class.getClassLoader());
        location = in.readParcelable(LocationMarketingSegment.class.getClassLoader());
        market = in.readParcelable(Market.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes flags unchanged to the writeToParcel of each nested object. A null part is
        // recorded as null and read back as null.
        dest.writeParcelable(status, flags);
        dest.writeParcelable(location, flags);
        dest.writeParcelable(market, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MarketingSegmentResponse> CREATOR = new Creator<MarketingSegmentResponse>() {
        @Override
        public MarketingSegmentResponse createFromParcel(Parcel in) {
            return new MarketingSegmentResponse(in);
        }

        @Override
        public MarketingSegmentResponse[] newArray(int size) {
            return new MarketingSegmentResponse[size];
        }
    };
}
