/*
 * Models the newer billing reply. It holds a customer bill plus two CustomerPayment objects, one
 * from the "customerPayment" key and one from the older "payment" key, so either JSON shape parses
 * into the same class. Unknown keys are ignored, and each field stays null when its key is
 * missing. All three fields are parcelled in the order customerBill, customerPayment, payment, and
 * the Parcel constructor reads them back in that same order.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * This model class POJO(Plain Old Java Object)  represents
 * Common General BillingAccount Response
 * <p/>
 * RESPONSE SAMPLE:
 * {"customerBill":{"paymentPlan":{"typeCode":"RECUR","id":"27973933","chargeDate":"null","isRecurring":true},"cycle":{"dueDate":"2017-02-08","endDate":"2016-11-07","chargeDate":"null","isRecurring":false}},
 * "customerPayment":{"maxNumOfPayments":"12","amount":"","id":"","chargeDate":"","moneyCodeId":"","channelId":""}}
 * Previous:
 * {"id":"C51107159","paymentPlan":{"typeCode":"RECUR","id":"27973933","chargeDate":"null","isRecurring":true},
 * "payment":{"maxNumOfPayments":"null","amount":"0.00","nextPayment":{"id":"null","chargeDate":"11Aug16","amount":"0.00","channelId":"CPW","moneyCodeId":"GOODWILL"},
 * "lastPayment":{"id":"153485988296","chargeDate":"08Aug16","amount":"15.00","channelId":"null","moneyCodeId":"null"}}}
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingAccountResponseV2 implements Parcelable {
    public static final Parcelable.Creator<BillingAccountResponseV2> CREATOR = new Parcelable.Creator<BillingAccountResponseV2>() {
        public BillingAccountResponseV2 createFromParcel(Parcel parcelIn) {
            return new BillingAccountResponseV2(parcelIn);
        }

        public BillingAccountResponseV2[] newArray(int size) {
            return new BillingAccountResponseV2[size];
        }
    };
    @JsonProperty("customerBill")
    private CustomerBill customerBill;

    public BillingAccountResponseV2() {
    }

    /**
     * The read order must match writeToParcel exactly, because the Parcel holds the three values
     * by position only.
     */
    protected BillingAccountResponseV2(Parcel in) {
        this.customerBill = in.readParcelable(CustomerBill.class.getClassLoader());
        this.customerPayment = in.readParcelable(CustomerPayment.class.getClassLoader());
        // The payment field has the CustomerPayment type as well, so the same class loader serves
        // both reads. It must stay third to match writeToParcel.
        this.payment = in.readParcelable(CustomerPayment.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(customerBill, flags);
        dest.writeParcelable(customerPayment, flags);
        dest.writeParcelable(payment, flags);
    }

    /**
     * Declared after the parcel methods, but Jackson still binds it through the annotation, since
     * field position in the source does not affect parsing.
     */
    @JsonProperty("customerPayment")
    private CustomerPayment customerPayment;

    public CustomerBill getCustomerBill() {
        return customerBill;
    }

    public void setCustomerBill(CustomerBill customerBill) {
        this.customerBill = customerBill;
    }

    public CustomerPayment getCustomerPayment() {
        return customerPayment;
    }

    public void setCustomerPayment(CustomerPayment customerPayment) {
        this.customerPayment = customerPayment;
    }

    public CustomerPayment getPayment() {
        return payment;
    }

    public void setPayment(CustomerPayment payment) {
        this.payment = payment;
    }

    /**
     * Filled only when the reply uses the "payment" key. A reply shaped like the customerPayment
     * sample leaves it null.
     */
    @JsonProperty("payment")
    private CustomerPayment payment;

}
