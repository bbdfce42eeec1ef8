/*
 * Wraps a list of PegaOffer entries, each pairing an Offer with a min string, a status string and
 * an optional Date, and moves the whole set through an Android Parcel. The outer writeToParcel
 * writes the list as a typed list, and each element is written by PegaOffer.writeToParcel. The
 * Parcel constructor reads the list back through PegaOffer.CREATOR. The nested Offer travels the
 * same way through its own Parcelable code.
 */
package com.selnonia.generic.myaccountlibrary.pega;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Domain object containing a set of offers for the user.
 */

public class PegaAccountOfferList implements Parcelable {

    private List<PegaOffer> pegaOfferList;

    public PegaAccountOfferList() {
        pegaOfferList = new ArrayList<>();
    }

    /**
     * Starts from an empty list so readTypedList has a list to fill.
     */
    protected PegaAccountOfferList(Parcel in) {
        pegaOfferList = new ArrayList<>();
        in.readTypedList(pegaOfferList, PegaOffer.CREATOR);
    }

    public static final Creator<PegaAccountOfferList> CREATOR = new Creator<PegaAccountOfferList>() {
        @Override
        public PegaAccountOfferList createFromParcel(Parcel in) {
            return new PegaAccountOfferList(in);
        }

        @Override
        public PegaAccountOfferList[] newArray(int size) {
            return new PegaAccountOfferList[size];
        }
    };

    /**
     * Keeps the caller's list object itself, so later changes to that list are seen here, and
     * getPegaOfferList hands back the same live list.
     */
    public void setPegaOfferList(List<PegaOffer> pegaOfferList) {
        this.pegaOfferList = pegaOfferList;
    }

    public List<PegaOffer> getPegaOfferList() {
        return pegaOfferList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(pegaOfferList);
    }

    public static class PegaOffer implements Parcelable {

        public static final String OFFER_STATUS_NEW = "NEW";
        public static final String OFFER_STATUS_ACCEPTED = "Accepted";
        public static final String OFFER_STATUS_REJECTED = "Rejected";
        public static final String OFFER_STATUS_CLICKED = "Clicked";

        private String min;
        private Offer offer;
        /**
         * Starts as "NEW" only for objects built with the no-argument constructor; the Parcel
         * constructor replaces it with the value that was written.
         */
        private String offerStatus = OFFER_STATUS_NEW;
        private Date timeStamp;

        public PegaOffer() {
        }

        protected PegaOffer(Parcel in) {
            min = in.readString();
            // The class loader lets readParcelable find Offer and its CREATOR; the class name
            // stored by writeParcelable selects which class is read.
            offer = in.readParcelable(Offer.class.getClassLoader());
            offerStatus = in.readString();
            long tmpDateLong = in.readLong();
            // -1 stands for null, matching writeToParcel, so a Date at exactly -1 ms since the
            // epoch would come back as null.
            timeStamp = tmpDateLong == -1 ? null : new Date(tmpDateLong);
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMin() {
            return min;
        }

        public void setOffer(Offer offer) {
            this.offer = offer;
        }

        public Offer getOffer() {
            return offer;
        }

        public void setOfferStatus(String offerStatus) {
            this.offerStatus = offerStatus;
        }

        public String getOfferStatus() {
            return offerStatus;
        }

        public void setTimeStamp(Date timeStamp) {
            this.timeStamp = timeStamp;
        }

        public Date getTimeStamp() {
            return timeStamp;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(min);
            dest.writeParcelable(offer, flags);
            dest.writeString(offerStatus);
            // The order here is min, offer, status, then time in milliseconds, and the Parcel
            // constructor must read in this same order.
            dest.writeLong(timeStamp != null ? timeStamp.getTime() : -1);
        }

        public static final Creator<PegaOffer> CREATOR = new Creator<PegaOffer>() {
            @Override
            public PegaOffer createFromParcel(Parcel in) {
                return new PegaOffer(in);
            }

            @Override
            public PegaOffer[] newArray(int size) {
                return new PegaOffer[size];
            }
        };
    }
}
