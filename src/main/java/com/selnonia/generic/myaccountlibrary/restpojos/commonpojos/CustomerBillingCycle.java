/*
 * Holds whether a billing cycle recurs and its charge date string, parsed from the "isRecurring"
 * and "chargeDate" keys. The boolean is written to the Parcel as one byte ahead of the date
 * string, and the Parcel constructor reverses that encoding in the same order.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
public class CustomerBillingCycle implements Parcelable {

    // ---------------------------------------
    //  constants
    // ---------------------------------------

    public static final Parcelable.Creator<CustomerBillingCycle>
            CREATOR = new Parcelable.Creator<CustomerBillingCycle>() {

        public CustomerBillingCycle createFromParcel(Parcel input) {
            return new CustomerBillingCycle(input);
        }

        public CustomerBillingCycle[] newArray(int size) {
            return new CustomerBillingCycle[size];
        }
    };

    //----------------------------------
    //  creation
    //----------------------------------

    protected CustomerBillingCycle(Parcel in) {
        // Any nonzero byte reads as true. writeToParcel writes only 1 or 0, so true round-trips as
        // 1 and false as 0.
        isRecurring = in.readByte() != 0;
        chargeDate = in.readString();
    }

    public CustomerBillingCycle() {
    }

    //----------------------------------
    //  properties
    //----------------------------------

    @JsonProperty("isRecurring")
    private boolean isRecurring;

    /**
     * Kept as text with no date parsing, so any format the server sends is stored unchanged.
     */
    @JsonProperty("chargeDate")
    private String chargeDate;

    //----------------------------------
    //  getters and setters
    //----------------------------------

    public boolean getIsRecurring() {
        // The field is a primitive, so this returns false when the JSON omits "isRecurring".
        return isRecurring;
    }

    public void setIsRecurring(boolean isRecurring) {
        this.isRecurring = isRecurring;
    }

    public String getChargeDate() {
        return chargeDate;
    }

    public void setChargeDate(String chargeDate) {
        this.chargeDate = chargeDate;
    }

    //----------------------------------
    //  parcelable
    //----------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written before chargeDate to match the read order in the Parcel constructor; swapping
        // them would read a string's data as the flag.
        dest.writeByte((byte) (isRecurring ? 1 : 0));
        dest.writeString(chargeDate);
    }


}
