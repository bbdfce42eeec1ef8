/*
 * Holds card details parsed from JSON (type, number, and expiry month and year, all as strings)
 * and parcels them in a fixed order. Besides plain accessors, it derives short display forms from
 * the stored number: getCardLast4 and getCardLast5 return a trailing slice, or the whole number
 * when it is too short to cut.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class CreditCardV3 implements Parcelable {
    public static final Parcelable.Creator<CreditCardV3>
            CREATOR = new Parcelable.Creator<CreditCardV3>() {
        public CreditCardV3 createFromParcel(Parcel parcelIn) {
            return new CreditCardV3(parcelIn);
        }

        public CreditCardV3[] newArray(int size) {
            return new CreditCardV3[size];
        }
    };

    /**
     * Reads type, number, month and year in the same order writeToParcel writes them.
     */
    protected CreditCardV3(Parcel in) {
        this.type = in.readString();
        this.cardNumber = in.readString();
        this.month = in.readString();
        this.year = in.readString();
    }

    public CreditCardV3() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(cardNumber);
        dest.writeString(month);
        dest.writeString(year);
    }

    @JsonProperty("type")
    private String type;

    @JsonProperty("cardNumber")
    private String cardNumber;

    @JsonProperty("month")
    private String month;

    @JsonProperty("year")
    private String year;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    /**
     * For "1234567812345678" the length is 16, which is greater than 4, so substring(12) gives
     * "5678". A number of four characters or fewer is returned whole.
     */
    public String getCardLast4() {
        String cardLast4;
        if (getCardNumber().length() > 4) {
            cardLast4 = cardNumber.substring(cardNumber.length() - 4);
        } else {
            cardLast4 = cardNumber;
        }
        return cardLast4;
    }

    /**
     * Follows the same rule with five characters: "1234567812345678" gives substring(11) =
     * "45678", while "12345" or "123" comes back unchanged.
     */
    public String getCardLast5() {
        String cardLast5;
        if (getCardNumber().length() > 5) {
            cardLast5 = cardNumber.substring(cardNumber.length() - 5);
        } else {
            cardLast5 = cardNumber;
        }
        return cardLast5;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
