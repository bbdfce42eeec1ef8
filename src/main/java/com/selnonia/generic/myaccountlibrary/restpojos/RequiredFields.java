package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which port-in account fields the current carrier asks for, handed from screen to screen.
 */
public class RequiredFields implements Parcelable {
    public String isAccountNumberRequired;
    public String isPhoneNumberRequired;
    public String isVKeysRequired;
    public String isPasswordRequired;
    public String isFullNmRequired;
    public String isBillingAddrRequired;
    public String isLast4SsnRequired;
    public String isAccAlphaNumeric;
    public String isPinAlphaNumer;

    public static final String VALUE_TRUE = "true";

    public RequiredFields() {
    }

    public void setIsAccountNumberRequired(String isAccountNumberRequired) {
        this.isAccountNumberRequired = isAccountNumberRequired;
    }

    public void setIsPhoneNumberRequired(String isPhoneNumberRequired) {
        this.isPhoneNumberRequired = isPhoneNumberRequired;
    }

    public void setIsVKeysRequired(String isVKeysRequired) {
        this.isVKeysRequired = isVKeysRequired;
    }

    public void setIsPasswordRequired(String isPasswordRequired) {
        this.isPasswordRequired = isPasswordRequired;
    }

    public void setIsFullNmRequired(String isFullNmRequired) {
        this.isFullNmRequired = isFullNmRequired;
    }

    public void setIsBillingAddrRequired(String isBillingAddrRequired) {
        this.isBillingAddrRequired = isBillingAddrRequired;
    }

    public void setIsLast4SsnRequired(String isLast4SsnRequired) {
        this.isLast4SsnRequired = isLast4SsnRequired;
    }

    public void setIsAccAlphaNumeric(String isAccAlphaNumeric) {
        this.isAccAlphaNumeric = isAccAlphaNumeric;
    }

    public void setIsPinAlphaNumer(String isPinAlphaNumer) {
        this.isPinAlphaNumer = isPinAlphaNumer;
    }

    protected RequiredFields(Parcel in) {
        isAccountNumberRequired = in.readString();
        isPhoneNumberRequired = in.readString();
        isVKeysRequired = in.readString();
        isPasswordRequired = in.readString();
        isFullNmRequired = in.readString();
        isBillingAddrRequired = in.readString();
        isLast4SsnRequired = in.readString();
        isAccAlphaNumeric = in.readString();
        isPinAlphaNumer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(isAccountNumberRequired);
        dest.writeString(isPhoneNumberRequired);
        dest.writeString(isVKeysRequired);
        dest.writeString(isPasswordRequired);
        dest.writeString(isFullNmRequired);
        dest.writeString(isBillingAddrRequired);
        dest.writeString(isLast4SsnRequired);
        dest.writeString(isAccAlphaNumeric);
        dest.writeString(isPinAlphaNumer);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RequiredFields> CREATOR = new Creator<RequiredFields>() {
        @Override
        public RequiredFields createFromParcel(Parcel in) {
            return new RequiredFields(in);
        }

        @Override
        public RequiredFields[] newArray(int size) {
            return new RequiredFields[size];
        }
    };
}
