package com.selnonia.generic.myaccountlibrary.restpojos.commonpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentMean implements Parcelable {
    @JsonProperty("category")
    private String category;
    @JsonProperty("paymentType")
    private String paymentType;
    @JsonProperty("firstName")
    private String firstName;
    @JsonProperty("lastName")
    private String lastName;
    @JsonProperty("nickname")
    private String nickname;
    @JsonProperty("isDefault")
    private String isDefault;
    @JsonProperty("savePaymentInfo")
    private boolean savePaymentInfo;
    @JsonProperty("accountHolderName")
    private AccountHolderName accountHolderName;
    @JsonProperty("billingAddress")
    private BillingAddress billingAddress;
    @JsonProperty("creditCard")
    private CreditCard creditCard;
    @JsonProperty("creditCardV2")
    private CreditCardV2 creditCardV2;
    @JsonProperty("loyaltyAccount")
    private LoyaltyAccount loyaltyAccount;

    public PaymentMean() {
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setSavePaymentInfo(boolean savePaymentInfo) {
        this.savePaymentInfo = savePaymentInfo;
    }

    public void setAccountHolderName(AccountHolderName accountHolderName) {
        this.accountHolderName = accountHolderName;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(BillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public CreditCard getCreditCard() {
        return creditCard;
    }

    public void setCreditCard(CreditCard creditCard) {
        this.creditCard = creditCard;
    }

    public CreditCardV2 getCreditCardV2() {
        return creditCardV2;
    }

    public void setLoyaltyAccount(LoyaltyAccount loyaltyAccount) {
        this.loyaltyAccount = loyaltyAccount;
    }

    protected PaymentMean(Parcel in) {
        category = in.readString();
        paymentType = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        nickname = in.readString();
        isDefault = in.readString();
        savePaymentInfo = in.readByte() != 0;
        accountHolderName = in.readParcelable(AccountHolderName.class.getClassLoader());
        billingAddress = in.readParcelable(BillingAddress.class.getClassLoader());
        creditCard = in.readParcelable(CreditCard.class.getClassLoader());
        creditCardV2 = in.readParcelable(CreditCardV2.class.getClassLoader());
        loyaltyAccount = in.readParcelable(LoyaltyAccount.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(category);
        dest.writeString(paymentType);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(nickname);
        dest.writeString(isDefault);
        dest.writeByte((byte) (savePaymentInfo ? 1 : 0));
        dest.writeParcelable(accountHolderName, flags);
        dest.writeParcelable(billingAddress, flags);
        dest.writeParcelable(creditCard, flags);
        dest.writeParcelable(creditCardV2, flags);
        dest.writeParcelable(loyaltyAccount, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PaymentMean> CREATOR = new Creator<PaymentMean>() {
        @Override
        public PaymentMean createFromParcel(Parcel in) {
            return new PaymentMean(in);
        }

        @Override
        public PaymentMean[] newArray(int size) {
            return new PaymentMean[size];
        }
    };
}
