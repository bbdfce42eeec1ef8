package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerBill implements Parcelable {
    @JsonProperty("billNo")
    private String billNo;
    @JsonProperty("pointsAccrued")
    private int pointsAccrued;
    @JsonProperty("customerBillingCycle")
    private CustomerBillingCycle customerBillingCycle;
    @JsonProperty("tax")
    private Tax tax;

    public CustomerBill() {
    }

    public String getBillNo() {
        return billNo;
    }

    public int getPointsAccrued() {
        return pointsAccrued;
    }

    public void setPointsAccrued(int pointsAccrued) {
        this.pointsAccrued = pointsAccrued;
    }

    public CustomerBillingCycle getCustomerBillingCycle() {
        return customerBillingCycle;
    }

    public Tax getTax() {
        return tax;
    }

    protected CustomerBill(Parcel in) {
        billNo = in.readString();
        pointsAccrued = in.readInt();
        customerBillingCycle = in.readParcelable(CustomerBillingCycle.class.getClassLoader());
        tax = in.readParcelable(Tax.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(billNo);
        dest.writeInt(pointsAccrued);
        dest.writeParcelable(customerBillingCycle, flags);
        dest.writeParcelable(tax, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomerBill> CREATOR = new Creator<CustomerBill>() {
        @Override
        public CustomerBill createFromParcel(Parcel in) {
            return new CustomerBill(in);
        }

        @Override
        public CustomerBill[] newArray(int size) {
            return new CustomerBill[size];
        }
    };
}
