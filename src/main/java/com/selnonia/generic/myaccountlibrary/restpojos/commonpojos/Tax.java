package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;

import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;

/**
 * The tax block of an order or bill. It carries the same fields as Taxes and adds the check the
 * purchase screens run before showing the amounts.
 */
public class Tax extends Taxes {

    public Tax() {
    }

    protected Tax(Parcel in) {
        super(in);
    }

    /**
     * Throws when the server sent no tax total for the purchase.
     */
    public void validatePurchaseTax() throws MyAccountServiceException {
        if (getTotalTaxes() == null) {
            throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
        }
    }

    public static final Creator<Tax> CREATOR = new Creator<Tax>() {
        @Override
        public Tax createFromParcel(Parcel in) {
            return new Tax(in);
        }

        @Override
        public Tax[] newArray(int size) {
            return new Tax[size];
        }
    };
}
