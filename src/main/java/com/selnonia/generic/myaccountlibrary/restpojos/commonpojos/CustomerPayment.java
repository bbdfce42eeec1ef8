package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerPayment implements Parcelable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("type")
    private String type;
    @JsonProperty("status")
    private String status;
    @JsonProperty("paymentDate")
    private String paymentDate;
    @JsonProperty("totalAmount")
    private double totalAmount;
    @JsonProperty("baseAmount")
    private double baseAmount;
    @JsonProperty("discountAmount")
    private double discountAmount;
    @JsonProperty("isRecurring")
    private boolean isRecurring;
    @JsonProperty("totalMandatoryTaxAmount")
    private double totalMandatoryTaxAmount;
    @JsonProperty("totalOtherTaxAmount")
    private double totalOtherTaxAmount;
    @JsonProperty("taxLabelsObject")
    private Object taxLabelsObject;
    @JsonProperty("taxes")
    private Taxes taxes;
    @JsonProperty("paymentMeanV2")
    private PaymentMean paymentMeanV2;
    @JsonProperty("paymentMethod")
    private PaymentMethod paymentMethod;

    public CustomerPayment() {
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getPaymentDate() {
        return paymentDate;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public double getBaseAmount() {
        return baseAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public boolean getIsRecurring() {
        return isRecurring;
    }

    public double getTotalMandatoryTaxAmount() {
        return totalMandatoryTaxAmount;
    }

    public double getTotalOtherTaxAmount() {
        return totalOtherTaxAmount;
    }

    public Object getTaxLabelsObject() {
        return taxLabelsObject;
    }

    public Taxes getTaxes() {
        return taxes;
    }

    public PaymentMean getPaymentMeanV2() {
        return paymentMeanV2;
    }

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    protected CustomerPayment(Parcel in) {
        id = in.readString();
        type = in.readString();
        status = in.readString();
        paymentDate = in.readString();
        totalAmount = in.readDouble();
        baseAmount = in.readDouble();
        discountAmount = in.readDouble();
        isRecurring = in.readByte() != 0;
        totalMandatoryTaxAmount = in.readDouble();
        totalOtherTaxAmount = in.readDouble();
        taxLabelsObject = in.readValue(Object.class.getClassLoader());
        taxes = in.readParcelable(Taxes.class.getClassLoader());
        paymentMeanV2 = in.readParcelable(PaymentMean.class.getClassLoader());
        paymentMethod = in.readParcelable(PaymentMethod.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(status);
        dest.writeString(paymentDate);
        dest.writeDouble(totalAmount);
        dest.writeDouble(baseAmount);
        dest.writeDouble(discountAmount);
        dest.writeByte((byte) (isRecurring ? 1 : 0));
        dest.writeDouble(totalMandatoryTaxAmount);
        dest.writeDouble(totalOtherTaxAmount);
        dest.writeValue(taxLabelsObject);
        dest.writeParcelable(taxes, flags);
        dest.writeParcelable(paymentMeanV2, flags);
        dest.writeParcelable(paymentMethod, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomerPayment> CREATOR = new Creator<CustomerPayment>() {
        @Override
        public CustomerPayment createFromParcel(Parcel in) {
            return new CustomerPayment(in);
        }

        @Override
        public CustomerPayment[] newArray(int size) {
            return new CustomerPayment[size];
        }
    };

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Taxes implements Parcelable {
        @JsonProperty("salesTax")
        private double salesTax;
        @JsonProperty("usfTax")
        private double usfTax;
        @JsonProperty("rcrfTax")
        private double rcrfTax;
        @JsonProperty("e911RateTax")
        private double e911RateTax;
        @JsonProperty("e911FlatTax")
        private double e911FlatTax;
        @JsonProperty("e911RateLabel")
        private String e911RateLabel;
        @JsonProperty("e911FlatLabel")
        private String e911FlatLabel;
        @JsonProperty("ostRateLabel")
        private String ostRateLabel;
        @JsonProperty("ostFlatLabel")
        private String ostFlatLabel;
        @JsonProperty("taxLineItems")
        private ArrayList<TaxLineItems> taxLineItems;

        public Taxes() {
        }

        public double getSalesTax() {
            return salesTax;
        }

        public double getUsfTax() {
            return usfTax;
        }

        public double getRcrfTax() {
            return rcrfTax;
        }

        public double getE911RateTax() {
            return e911RateTax;
        }

        public double getE911FlatTax() {
            return e911FlatTax;
        }

        public String getE911RateLabel() {
            return e911RateLabel;
        }

        public String getE911FlatLabel() {
            return e911FlatLabel;
        }

        public String getOstRateLabel() {
            return ostRateLabel;
        }

        public String getOstFlatLabel() {
            return ostFlatLabel;
        }

        public ArrayList<TaxLineItems> getTaxLineItems() {
            return taxLineItems;
        }

        protected Taxes(Parcel in) {
            salesTax = in.readDouble();
            usfTax = in.readDouble();
            rcrfTax = in.readDouble();
            e911RateTax = in.readDouble();
            e911FlatTax = in.readDouble();
            e911RateLabel = in.readString();
            e911FlatLabel = in.readString();
            ostRateLabel = in.readString();
            ostFlatLabel = in.readString();
            taxLineItems = in.createTypedArrayList(TaxLineItems.CREATOR);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(salesTax);
            dest.writeDouble(usfTax);
            dest.writeDouble(rcrfTax);
            dest.writeDouble(e911RateTax);
            dest.writeDouble(e911FlatTax);
            dest.writeString(e911RateLabel);
            dest.writeString(e911FlatLabel);
            dest.writeString(ostRateLabel);
            dest.writeString(ostFlatLabel);
            dest.writeTypedList(taxLineItems);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Taxes> CREATOR = new Creator<Taxes>() {
            @Override
            public Taxes createFromParcel(Parcel in) {
                return new Taxes(in);
            }

            @Override
            public Taxes[] newArray(int size) {
                return new Taxes[size];
            }
        };
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PaymentMethod implements Parcelable {
        @JsonProperty("type")
        private String type;
        @JsonProperty("paymentType")
        private String paymentType;
        @JsonProperty("creditCard")
        private CreditCard creditCard;
        @JsonProperty("digitalWallet")
        private DigitalWallet digitalWallet;
        @JsonProperty("billingAddress")
        private BillingAddress billingAddress;

        public PaymentMethod() {
        }

        public String getType() {
            return type;
        }

        public String getPaymentType() {
            return paymentType;
        }

        public CreditCard getCreditCard() {
            return creditCard;
        }

        public DigitalWallet getDigitalWallet() {
            return digitalWallet;
        }

        public BillingAddress getBillingAddress() {
            return billingAddress;
        }

        protected PaymentMethod(Parcel in) {
            type = in.readString();
            paymentType = in.readString();
            creditCard = in.readParcelable(CreditCard.class.getClassLoader());
            digitalWallet = in.readParcelable(DigitalWallet.class.getClassLoader());
            billingAddress = in.readParcelable(BillingAddress.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(paymentType);
            dest.writeParcelable(creditCard, flags);
            dest.writeParcelable(digitalWallet, flags);
            dest.writeParcelable(billingAddress, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PaymentMethod> CREATOR = new Creator<PaymentMethod>() {
            @Override
            public PaymentMethod createFromParcel(Parcel in) {
                return new PaymentMethod(in);
            }

            @Override
            public PaymentMethod[] newArray(int size) {
                return new PaymentMethod[size];
            }
        };
    }
}
