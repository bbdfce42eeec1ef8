package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMethod_ListEntry implements Parcelable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("type")
    private String type;
    @JsonProperty("nickName")
    private String nickName;
    @JsonProperty("isDefault")
    private boolean isDefault;
    @JsonProperty("billingAddress")
    private BillingAddress billingAddress;
    @JsonProperty("paymentMethodCC")
    private PaymentMethodCC paymentMethodCC;
    @JsonProperty("paymentMethodDW")
    private DigitalWallet paymentMethodDW;

    public PaymentMethod_ListEntry() {
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }

    public PaymentMethodCC getPaymentMethodCC() {
        return paymentMethodCC;
    }

    public DigitalWallet getPaymentMethodDW() {
        return paymentMethodDW;
    }

    protected PaymentMethod_ListEntry(Parcel in) {
        id = in.readString();
        type = in.readString();
        nickName = in.readString();
        isDefault = in.readByte() != 0;
        billingAddress = in.readParcelable(BillingAddress.class.getClassLoader());
        paymentMethodCC = in.readParcelable(PaymentMethodCC.class.getClassLoader());
        paymentMethodDW = in.readParcelable(DigitalWallet.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(nickName);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeParcelable(billingAddress, flags);
        dest.writeParcelable(paymentMethodCC, flags);
        dest.writeParcelable(paymentMethodDW, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentMethod_ListEntry> CREATOR = new Creator<PaymentMethod_ListEntry>() {
        @Override
        public PaymentMethod_ListEntry createFromParcel(Parcel in) {
            return new PaymentMethod_ListEntry(in);
        }

        @Override
        public PaymentMethod_ListEntry[] newArray(int size) {
            return new PaymentMethod_ListEntry[size];
        }
    };

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class PaymentMethodCC implements Parcelable {
        @JsonProperty("type")
        private String type;
        @JsonProperty("cardLast4")
        private String cardLast4;
        @JsonProperty("cardLast5")
        private String cardLast5;

        public PaymentMethodCC() {
        }

        public String getType() {
            return type;
        }

        public String getCardLast4() {
            return cardLast4;
        }

        public String getCardLast5() {
            return cardLast5;
        }

        protected PaymentMethodCC(Parcel in) {
            type = in.readString();
            cardLast4 = in.readString();
            cardLast5 = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(cardLast4);
            dest.writeString(cardLast5);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PaymentMethodCC> CREATOR = new Creator<PaymentMethodCC>() {
            @Override
            public PaymentMethodCC createFromParcel(Parcel in) {
                return new PaymentMethodCC(in);
            }

            @Override
            public PaymentMethodCC[] newArray(int size) {
                return new PaymentMethodCC[size];
            }
        };
    }
}
