/*
 * Models a billing account reply: Jackson fills the account id, a payment plan and a payment
 * object from the matching JSON keys and ignores unknown keys. The nested PaymentPlan and Payment
 * are themselves Parcelable, so the whole tree can be written to a Parcel and rebuilt on the other
 * side. The write and read sequences must list the fields in the same order.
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
 * {"id":"C51107159","paymentPlan":{"typeCode":"RECUR","id":"27973933","chargeDate":"null","isRecurring":true},
 *
 * "payment":{"maxNumOfPayments":"null","amount":"0.00","nextPayment":{"id":"null","chargeDate":"11Aug16","amount":"0.00","channelId":"CPW","moneyCodeId":"GOODWILL"},
 * "lastPayment":{"id":"153485988296","chargeDate":"08Aug16","amount":"15.00","channelId":"null","moneyCodeId":"null"}}}
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class BillingAccount implements Parcelable {
    public static final Parcelable.Creator<BillingAccount>
            CREATOR = new Parcelable.Creator<BillingAccount>() {
        public BillingAccount createFromParcel(Parcel parcelIn) {
            return new BillingAccount(parcelIn);
        }

        public BillingAccount[] newArray(int size) {
            return new BillingAccount[size];
        }
    };

    /**
     * Reads paymentPlan, then payment, then id, mirroring writeToParcel. Parcel data carries no
     * field names, so reordering only one side would put values into the wrong fields.
     */
    protected BillingAccount(Parcel in) {
        this.paymentPlan = in.readParcelable(PaymentPlan.class.getClassLoader());
        this.payment = in.readParcelable(Payment.class.getClassLoader());
        this.id = in.readString();
    }

    public BillingAccount() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested objects go first and the id string last, in the order the Parcel constructor
        // reads them back.
        dest.writeParcelable(paymentPlan, flags);
        dest.writeParcelable(payment, flags);
        dest.writeString(id);
    }

    /**
     * {"id": "C51107159"}
     */
    @JsonProperty("id")
    private String id;

    /**
     * Parsed from the nested "paymentPlan" object. It is null when the key is absent and stays
     * null after a parcel round trip.
     */
    @JsonProperty("paymentPlan")
    private PaymentPlan paymentPlan;

    @JsonProperty("payment")
    private Payment payment;

    /**
     * Billing Account ID
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public PaymentPlan getPaymentPlan() {
        return paymentPlan;
    }

    public void setPaymentPlan(PaymentPlan paymentPlan) {
        this.paymentPlan = paymentPlan;
    }

    public Payment getPayment() {
        return payment;
    }

    public void setPayment(Payment payment) {
        this.payment = payment;
    }
}
