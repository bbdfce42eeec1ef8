package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.PaymentMethodNonce;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMean;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMethod_ListEntry;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.Lablels;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanFeesByLocationItem;

import java.util.ArrayList;

/**
 * Carries what the re-up and purchase screens collect from one step to the next.
 */
public class RedemptionRequestDataHolder implements Parcelable {
    private String airTimeCardSerialNumber;
    private String billingAccountId;
    private String masterDeviceZipcode;
    private String purchaseType;
    private String purchaseTypeOriginal;
    private String promoCode;
    private String paypalDeviceData;
    private String storedCreditCardCVV;
    private String productOrderEstmateZipCode;
    private boolean addOnPlansOnly;
    private boolean groupPlanOnly;
    private boolean isEnrollInAutoRefillAction;
    private boolean isEnrollNow;
    private boolean isRedeemNow;
    private boolean isMultiLineAccount;
    private boolean isMultiLinePurchase;
    private boolean isloyaltyRewardsEnrolled;
    private boolean isRewardPointsPayment;
    private boolean enrollmentEligible;
    private int rewardPointsSpent;
    private ArrayList<RedemptionRequestOrderItem> orderItems;
    private ArrayList<ResponsePlanList.PlanList.Plan> selectedUpSellsPlansList;
    private ArrayList<ResponsePlanList.PlanList.Plan> selectedVasPlansList;
    private ResponsePlanList.PlanList.Plan selectedPlan;
    private ResponseCurrentEnrollmentPlan.CurrentEnrollmentPlan currentEnrollmentPlan;
    private ResponseReservePinCardList.ReservePinCardList.ReservePinCard reservePinCard;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private Lablels labels;
    private PlanFeesByLocationItem planFeesByLocationItem;
    private FccCardsItem selectedBBFccCard;
    private PaymentMethod_ListEntry paymentMethod;
    private PaymentMethodNonce paymentNonce;
    private ResponseCreditCardList.CreditCardList.CreditCard storedCreditCard;
    private PaymentMean guestCreditCard;

    public void clearSesitiveGuestCCData() {
        guestCreditCard = null;
        storedCreditCardCVV = null;
    }

    public RedemptionRequestDataHolder() {
    }

    public String getAirTimeCardSerialNumber() {
        return airTimeCardSerialNumber;
    }

    public void setAirTimeCardSerialNumber(String airTimeCardSerialNumber) {
        this.airTimeCardSerialNumber = airTimeCardSerialNumber;
    }

    public String getBillingAccountId() {
        return billingAccountId;
    }

    public void setBillingAccountId(String billingAccountId) {
        this.billingAccountId = billingAccountId;
    }

    public String getMasterDeviceZipcode() {
        return masterDeviceZipcode;
    }

    public void setMasterDeviceZipcode(String masterDeviceZipcode) {
        this.masterDeviceZipcode = masterDeviceZipcode;
    }

    public String getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public String getPurchaseTypeOriginal() {
        return purchaseTypeOriginal;
    }

    public void setPurchaseTypeOriginal(String purchaseTypeOriginal) {
        this.purchaseTypeOriginal = purchaseTypeOriginal;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getPaypalDeviceData() {
        return paypalDeviceData;
    }

    public void setPaypalDeviceData(String paypalDeviceData) {
        this.paypalDeviceData = paypalDeviceData;
    }

    public String getStoredCreditCardCVV() {
        return storedCreditCardCVV;
    }

    public void setStoredCreditCardCVV(String storedCreditCardCVV) {
        this.storedCreditCardCVV = storedCreditCardCVV;
    }

    public String getProductOrderEstmateZipCode() {
        return productOrderEstmateZipCode;
    }

    public void setProductOrderEstmateZipCode(String productOrderEstmateZipCode) {
        this.productOrderEstmateZipCode = productOrderEstmateZipCode;
    }

    public boolean isAddOnPlansOnly() {
        return addOnPlansOnly;
    }

    public void setAddOnPlansOnly(boolean addOnPlansOnly) {
        this.addOnPlansOnly = addOnPlansOnly;
    }

    public boolean isGroupPlanOnly() {
        return groupPlanOnly;
    }

    public void setGroupPlanOnly(boolean groupPlanOnly) {
        this.groupPlanOnly = groupPlanOnly;
    }

    public boolean isEnrollInAutoRefillAction() {
        return isEnrollInAutoRefillAction;
    }

    public void setIsEnrollInAutoRefillAction(boolean isEnrollInAutoRefillAction) {
        this.isEnrollInAutoRefillAction = isEnrollInAutoRefillAction;
    }

    public boolean isEnrollNow() {
        return isEnrollNow;
    }

    public void setIsEnrollNow(boolean isEnrollNow) {
        this.isEnrollNow = isEnrollNow;
    }

    public boolean isRedeemNow() {
        return isRedeemNow;
    }

    public void setIsRedeemNow(boolean isRedeemNow) {
        this.isRedeemNow = isRedeemNow;
    }

    public boolean isMultiLineAccount() {
        return isMultiLineAccount;
    }

    public void setIsMultiLineAccount(boolean isMultiLineAccount) {
        this.isMultiLineAccount = isMultiLineAccount;
    }

    public boolean isMultilinePurchase() {
        return isMultiLinePurchase;
    }

    public void setIsMultiLinePurchase(boolean isMultiLinePurchase) {
        this.isMultiLinePurchase = isMultiLinePurchase;
    }

    public boolean isLoyaltyRewardsEnrolled() {
        return isloyaltyRewardsEnrolled;
    }

    public void setIsloyaltyRewardsEnrolled(boolean isloyaltyRewardsEnrolled) {
        this.isloyaltyRewardsEnrolled = isloyaltyRewardsEnrolled;
    }

    public boolean getIsRewardPointsPayment() {
        return isRewardPointsPayment;
    }

    public void setIsRewardPointsPayment(boolean isRewardPointsPayment) {
        this.isRewardPointsPayment = isRewardPointsPayment;
    }

    public boolean isEnrollmentEligible() {
        return enrollmentEligible;
    }

    public void setEnrollmentEligible(boolean enrollmentEligible) {
        this.enrollmentEligible = enrollmentEligible;
    }

    public int getRewardPointsSpent() {
        return rewardPointsSpent;
    }

    public void setRewardPointsSpent(int rewardPointsSpent) {
        this.rewardPointsSpent = rewardPointsSpent;
    }

    public ArrayList<RedemptionRequestOrderItem> getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(ArrayList<RedemptionRequestOrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    public ArrayList<ResponsePlanList.PlanList.Plan> getSelectedUpSellsPlansList() {
        return selectedUpSellsPlansList;
    }

    public void setSelectedUpSellsPlansList(ArrayList<ResponsePlanList.PlanList.Plan> selectedUpSellsPlansList) {
        this.selectedUpSellsPlansList = selectedUpSellsPlansList;
    }

    public ArrayList<ResponsePlanList.PlanList.Plan> getSelectedVasPlansList() {
        return selectedVasPlansList;
    }

    public void setSelectedVasPlansList(ArrayList<ResponsePlanList.PlanList.Plan> selectedVasPlansList) {
        this.selectedVasPlansList = selectedVasPlansList;
    }

    public ResponsePlanList.PlanList.Plan getSelectedPlan() {
        return selectedPlan;
    }

    public void setSelectedPlan(ResponsePlanList.PlanList.Plan selectedPlan) {
        this.selectedPlan = selectedPlan;
    }

    public ResponseCurrentEnrollmentPlan.CurrentEnrollmentPlan getCurrentEnrollmentPlan() {
        return currentEnrollmentPlan;
    }

    public void setCurrentEnrollmentPlan(ResponseCurrentEnrollmentPlan.CurrentEnrollmentPlan currentEnrollmentPlan) {
        this.currentEnrollmentPlan = currentEnrollmentPlan;
    }

    public ResponseReservePinCardList.ReservePinCardList.ReservePinCard getReservePinCard() {
        return reservePinCard;
    }

    public void setReservePinCard(ResponseReservePinCardList.ReservePinCardList.ReservePinCard reservePinCard) {
        this.reservePinCard = reservePinCard;
    }

    public LoyaltyRewardsInfo getLoyaltyRewardsInfo() {
        return loyaltyRewardsInfo;
    }

    public void setLoyaltyRewardsInfo(LoyaltyRewardsInfo loyaltyRewardsInfo) {
        this.loyaltyRewardsInfo = loyaltyRewardsInfo;
    }

    public Lablels getLabels() {
        return labels;
    }

    public void setLabels(Lablels labels) {
        this.labels = labels;
    }

    public PlanFeesByLocationItem getPlanFeesByLocationItem() {
        return planFeesByLocationItem;
    }

    public void setPlanFeesByLocationItem(PlanFeesByLocationItem planFeesByLocationItem) {
        this.planFeesByLocationItem = planFeesByLocationItem;
    }

    public FccCardsItem getSelectedBBFccCard() {
        return selectedBBFccCard;
    }

    public void setSelectedBBFccCard(FccCardsItem selectedBBFccCard) {
        this.selectedBBFccCard = selectedBBFccCard;
    }

    public PaymentMethod_ListEntry getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(PaymentMethod_ListEntry paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public PaymentMethodNonce getPaymentNonce() {
        return paymentNonce;
    }

    public void setPaymentNonce(PaymentMethodNonce paymentNonce) {
        this.paymentNonce = paymentNonce;
    }

    public ResponseCreditCardList.CreditCardList.CreditCard getStoredCreditCard() {
        return storedCreditCard;
    }

    public void setStoredCreditCard(ResponseCreditCardList.CreditCardList.CreditCard storedCreditCard) {
        this.storedCreditCard = storedCreditCard;
    }

    public PaymentMean getGuestCreditCard() {
        return guestCreditCard;
    }

    public void setGuestCreditCard(PaymentMean guestCreditCard) {
        this.guestCreditCard = guestCreditCard;
    }

    protected RedemptionRequestDataHolder(Parcel in) {
        airTimeCardSerialNumber = in.readString();
        billingAccountId = in.readString();
        masterDeviceZipcode = in.readString();
        purchaseType = in.readString();
        purchaseTypeOriginal = in.readString();
        promoCode = in.readString();
        paypalDeviceData = in.readString();
        storedCreditCardCVV = in.readString();
        productOrderEstmateZipCode = in.readString();
        addOnPlansOnly = in.readByte() != 0;
        groupPlanOnly = in.readByte() != 0;
        isEnrollInAutoRefillAction = in.readByte() != 0;
        isEnrollNow = in.readByte() != 0;
        isRedeemNow = in.readByte() != 0;
        isMultiLineAccount = in.readByte() != 0;
        isMultiLinePurchase = in.readByte() != 0;
        isloyaltyRewardsEnrolled = in.readByte() != 0;
        isRewardPointsPayment = in.readByte() != 0;
        enrollmentEligible = in.readByte() != 0;
        rewardPointsSpent = in.readInt();
        orderItems = in.createTypedArrayList(RedemptionRequestOrderItem.CREATOR);
        selectedUpSellsPlansList = in.createTypedArrayList(ResponsePlanList.PlanList.Plan.CREATOR);
        selectedVasPlansList = in.createTypedArrayList(ResponsePlanList.PlanList.Plan.CREATOR);
        selectedPlan = in.readParcelable(ResponsePlanList.PlanList.Plan.class.getClassLoader());
        currentEnrollmentPlan = in.readParcelable(ResponseCurrentEnrollmentPlan.CurrentEnrollmentPlan.class.getClassLoader());
        reservePinCard = in.readParcelable(ResponseReservePinCardList.ReservePinCardList.ReservePinCard.class.getClassLoader());
        loyaltyRewardsInfo = in.readParcelable(LoyaltyRewardsInfo.class.getClassLoader());
        labels = in.readParcelable(Lablels.class.getClassLoader());
        planFeesByLocationItem = in.readParcelable(PlanFeesByLocationItem.class.getClassLoader());
        selectedBBFccCard = in.readParcelable(FccCardsItem.class.getClassLoader());
        paymentMethod = in.readParcelable(PaymentMethod_ListEntry.class.getClassLoader());
        paymentNonce = in.readParcelable(PaymentMethodNonce.class.getClassLoader());
        storedCreditCard = in.readParcelable(ResponseCreditCardList.CreditCardList.CreditCard.class.getClassLoader());
        guestCreditCard = in.readParcelable(PaymentMean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(airTimeCardSerialNumber);
        dest.writeString(billingAccountId);
        dest.writeString(masterDeviceZipcode);
        dest.writeString(purchaseType);
        dest.writeString(purchaseTypeOriginal);
        dest.writeString(promoCode);
        dest.writeString(paypalDeviceData);
        dest.writeString(storedCreditCardCVV);
        dest.writeString(productOrderEstmateZipCode);
        dest.writeByte((byte) (addOnPlansOnly ? 1 : 0));
        dest.writeByte((byte) (groupPlanOnly ? 1 : 0));
        dest.writeByte((byte) (isEnrollInAutoRefillAction ? 1 : 0));
        dest.writeByte((byte) (isEnrollNow ? 1 : 0));
        dest.writeByte((byte) (isRedeemNow ? 1 : 0));
        dest.writeByte((byte) (isMultiLineAccount ? 1 : 0));
        dest.writeByte((byte) (isMultiLinePurchase ? 1 : 0));
        dest.writeByte((byte) (isloyaltyRewardsEnrolled ? 1 : 0));
        dest.writeByte((byte) (isRewardPointsPayment ? 1 : 0));
        dest.writeByte((byte) (enrollmentEligible ? 1 : 0));
        dest.writeInt(rewardPointsSpent);
        dest.writeTypedList(orderItems);
        dest.writeTypedList(selectedUpSellsPlansList);
        dest.writeTypedList(selectedVasPlansList);
        dest.writeParcelable(selectedPlan, flags);
        dest.writeParcelable(currentEnrollmentPlan, flags);
        dest.writeParcelable(reservePinCard, flags);
        dest.writeParcelable(loyaltyRewardsInfo, flags);
        dest.writeParcelable(labels, flags);
        dest.writeParcelable(planFeesByLocationItem, flags);
        dest.writeParcelable(selectedBBFccCard, flags);
        dest.writeParcelable(paymentMethod, flags);
        dest.writeParcelable(paymentNonce, flags);
        dest.writeParcelable(storedCreditCard, flags);
        dest.writeParcelable(guestCreditCard, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedemptionRequestDataHolder> CREATOR = new Creator<RedemptionRequestDataHolder>() {
        @Override
        public RedemptionRequestDataHolder createFromParcel(Parcel in) {
            return new RedemptionRequestDataHolder(in);
        }

        @Override
        public RedemptionRequestDataHolder[] newArray(int size) {
            return new RedemptionRequestDataHolder[size];
        }
    };
}
