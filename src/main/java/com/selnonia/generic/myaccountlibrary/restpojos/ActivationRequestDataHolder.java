package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.braintreepayments.api.PaymentMethodNonce;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ParsedAddress;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMean;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMethod_ListEntry;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PortAccountDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.Lablels;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanFeesByLocationItem;

/**
 * Carries what the activation screens collect from one step to the next; the order requests read it at the end.
 */
public class ActivationRequestDataHolder implements Parcelable {
    private String activationCarrier;
    private String activationCurrentMinNumber;
    private String activationElectronicSerialNumber;
    private String activationSimCardSerialNumber;
    private String activationZipCode;
    private String airTimePin;
    private String billingAccountId;
    private String deviceStatusForAccountCreation;
    private String flowActionType;
    private String flowScenarioPinRequired;
    private String groupAccountId = "";
    private String groupGroupId = "";
    private int groupNumberOfAdds;
    private int groupNumberOfAddsRequested;
    private int groupNumberOfAvailableLines;
    private int groupNumberOfLines;
    private boolean isAddToCurrentGroup;
    private boolean isMultiLineAccount;
    private boolean isMultiLineEnrolled;
    private boolean isloyaltyRewardsEnrolled;
    private boolean isRewardPointsPayment;
    private int pointsAccruedPinRedemption = -1;
    private int rewardPointsSpent;
    private String purchaseType;
    private String purchaseTypeOriginal;
    private String promoCode;
    private String paypalDeviceData;
    private String storedCreditCardCVV;
    private String productOrderEstmateZipCode;
    private String portCarrierType;
    private String portCurrentBrand;
    private String portCurrentSimCardSerialNumber;
    private String portFromElectronicSerialNumber;
    private String portServiceProvider;
    private String portType;
    private PortAccountDetails portPortAccountDetails;
    private MoreAddress portValidateMoreAddress;
    private ParsedAddress portValidatedAddress;
    private Device validatedESN;
    private Device validatedFromMin;
    private ResponsePlanList.PlanList.Plan selectedPlan;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private Lablels labels;
    private PlanFeesByLocationItem planFeesByLocationItem;
    private FccCardsItem selectedBBFccCard;
    private PaymentMethod_ListEntry paymentMethod;
    private PaymentMethodNonce paymentNonce;
    private ResponseCreditCardList.CreditCardList.CreditCard storedCreditCard;
    private PaymentMean guestCreditCard;

    /**
     * Lines are being added to a group that does not exist yet (not the add-to-current-group path).
     */
    public boolean getFlowScenarioAddToNewGroup() {
        return groupNumberOfAddsRequested > 0 && !isAddToCurrentGroup;
    }

    /**
     * Forgets the device entered so far, so a new one can be collected.
     */
    public void clearDeviceData() {
        activationElectronicSerialNumber = null;
        activationSimCardSerialNumber = null;
        activationCurrentMinNumber = null;
        activationCarrier = null;
        validatedESN = null;
    }

    public void clearPaymentInfo() {
        paymentMethod = null;
        paymentNonce = null;
        storedCreditCard = null;
        paypalDeviceData = null;
    }

    public void clearSesitiveGuestCCData() {
        guestCreditCard = null;
        storedCreditCardCVV = null;
    }

    /**
     * Drops card data and the pin/promo of the finished transaction.
     */
    public void clearSensitiveAndTransactionData() {
        clearSesitiveGuestCCData();
        clearPaymentInfo();
        airTimePin = null;
        promoCode = null;
    }

    public ActivationRequestDataHolder() {
    }

    public String getActivationCarrier() {
        return activationCarrier;
    }

    public void setActivationCarrier(String activationCarrier) {
        this.activationCarrier = activationCarrier;
    }

    public String getActivationCurrentMinNumber() {
        return activationCurrentMinNumber;
    }

    public void setActivationCurrentMinNumber(String activationCurrentMinNumber) {
        this.activationCurrentMinNumber = activationCurrentMinNumber;
    }

    public String getActivationElectronicSerialNumber() {
        return activationElectronicSerialNumber;
    }

    public void setActivationElectronicSerialNumber(String activationElectronicSerialNumber) {
        this.activationElectronicSerialNumber = activationElectronicSerialNumber;
    }

    public String getActivationSimCardSerialNumber() {
        return activationSimCardSerialNumber;
    }

    public void setActivationSimCardSerialNumber(String activationSimCardSerialNumber) {
        this.activationSimCardSerialNumber = activationSimCardSerialNumber;
    }

    public String getActivationZipCode() {
        return activationZipCode;
    }

    public void setActivationZipCode(String activationZipCode) {
        this.activationZipCode = activationZipCode;
    }

    public String getAirTimePin() {
        return airTimePin;
    }

    public void setAirTimePin(String airTimePin) {
        this.airTimePin = airTimePin;
    }

    public String getBillingAccountId() {
        return billingAccountId;
    }

    public void setBillingAccountId(String billingAccountId) {
        this.billingAccountId = billingAccountId;
    }

    public String getDeviceStatusForAccountCreation() {
        return deviceStatusForAccountCreation;
    }

    public void setDeviceStatusForAccountCreation(String deviceStatusForAccountCreation) {
        this.deviceStatusForAccountCreation = deviceStatusForAccountCreation;
    }

    public String getFlowActionType() {
        return flowActionType;
    }

    public void setFlowActionType(String flowActionType) {
        this.flowActionType = flowActionType;
    }

    public String getFlowScenarioPinRequired() {
        return flowScenarioPinRequired;
    }

    public void setFlowScenarioPinRequired(String flowScenarioPinRequired) {
        this.flowScenarioPinRequired = flowScenarioPinRequired;
    }

    public String getGroupAccountId() {
        return groupAccountId;
    }

    public void setGroupAccountId(String groupAccountId) {
        this.groupAccountId = groupAccountId;
    }

    public String getGroupGroupId() {
        return groupGroupId;
    }

    public void setGroupGroupId(String groupGroupId) {
        this.groupGroupId = groupGroupId;
    }

    public int getGroupNumberOfAdds() {
        return groupNumberOfAdds;
    }

    public void setGroupNumberOfAdds(int groupNumberOfAdds) {
        this.groupNumberOfAdds = groupNumberOfAdds;
    }

    public int getGroupNumberOfAddsRequested() {
        return groupNumberOfAddsRequested;
    }

    public void setGroupNumberOfAddsRequested(int groupNumberOfAddsRequested) {
        this.groupNumberOfAddsRequested = groupNumberOfAddsRequested;
    }

    public int getGroupNumberOfAvailableLines() {
        return groupNumberOfAvailableLines;
    }

    public void setGroupNumberOfAvailableLines(int groupNumberOfAvailableLines) {
        this.groupNumberOfAvailableLines = groupNumberOfAvailableLines;
    }

    public int getGroupNumberOfLines() {
        return groupNumberOfLines;
    }

    public void setGroupNumberOfLines(int groupNumberOfLines) {
        this.groupNumberOfLines = groupNumberOfLines;
    }

    public boolean getIsAddToCurrentGroup() {
        return isAddToCurrentGroup;
    }

    public void setIsAddToCurrentGroup(boolean isAddToCurrentGroup) {
        this.isAddToCurrentGroup = isAddToCurrentGroup;
    }

    public boolean isMultiLineAccount() {
        return isMultiLineAccount;
    }

    public void setIsMultiLineAccount(boolean isMultiLineAccount) {
        this.isMultiLineAccount = isMultiLineAccount;
    }

    public boolean isMultiLineEnrolled() {
        return isMultiLineEnrolled;
    }

    public void setIsMultiLineEnrolled(boolean isMultiLineEnrolled) {
        this.isMultiLineEnrolled = isMultiLineEnrolled;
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

    public int getPointsAccruedPinRedemption() {
        return pointsAccruedPinRedemption;
    }

    public int getRewardPointsSpent() {
        return rewardPointsSpent;
    }

    public void setRewardPointsSpent(int rewardPointsSpent) {
        this.rewardPointsSpent = rewardPointsSpent;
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

    public String getPortCarrierType() {
        return portCarrierType;
    }

    public void setPortCarrierType(String portCarrierType) {
        this.portCarrierType = portCarrierType;
    }

    public String getPortCurrentBrand() {
        return portCurrentBrand;
    }

    public void setPortCurrentBrand(String portCurrentBrand) {
        this.portCurrentBrand = portCurrentBrand;
    }

    public String getPortCurrentSimCardSerialNumber() {
        return portCurrentSimCardSerialNumber;
    }

    public void setPortCurrentSimCardSerialNumber(String portCurrentSimCardSerialNumber) {
        this.portCurrentSimCardSerialNumber = portCurrentSimCardSerialNumber;
    }

    public String getPortFromElectronicSerialNumber() {
        return portFromElectronicSerialNumber;
    }

    public void setPortFromElectronicSerialNumber(String portFromElectronicSerialNumber) {
        this.portFromElectronicSerialNumber = portFromElectronicSerialNumber;
    }

    public String getPortServiceProvider() {
        return portServiceProvider;
    }

    public void setPortServiceProvider(String portServiceProvider) {
        this.portServiceProvider = portServiceProvider;
    }

    public String getPortType() {
        return portType;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    public PortAccountDetails getPortPortAccountDetails() {
        return portPortAccountDetails;
    }

    public void setPortPortAccountDetails(PortAccountDetails portPortAccountDetails) {
        this.portPortAccountDetails = portPortAccountDetails;
    }

    public MoreAddress getPortValidateMoreAddress() {
        return portValidateMoreAddress;
    }

    public void setPortValidateMoreAddress(MoreAddress portValidateMoreAddress) {
        this.portValidateMoreAddress = portValidateMoreAddress;
    }

    public ParsedAddress getPortValidatedAddress() {
        return portValidatedAddress;
    }

    public void setPortValidatedAddress(ParsedAddress portValidatedAddress) {
        this.portValidatedAddress = portValidatedAddress;
    }

    public Device getValidatedESN() {
        return validatedESN;
    }

    public void setValidatedESN(Device validatedESN) {
        this.validatedESN = validatedESN;
    }

    public Device getValidatedFromMin() {
        return validatedFromMin;
    }

    public void setValidatedFromMin(Device validatedFromMin) {
        this.validatedFromMin = validatedFromMin;
    }

    public ResponsePlanList.PlanList.Plan getSelectedPlan() {
        return selectedPlan;
    }

    public void setSelectedPlan(ResponsePlanList.PlanList.Plan selectedPlan) {
        this.selectedPlan = selectedPlan;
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

    protected ActivationRequestDataHolder(Parcel in) {
        activationCarrier = in.readString();
        activationCurrentMinNumber = in.readString();
        activationElectronicSerialNumber = in.readString();
        activationSimCardSerialNumber = in.readString();
        activationZipCode = in.readString();
        airTimePin = in.readString();
        billingAccountId = in.readString();
        deviceStatusForAccountCreation = in.readString();
        flowActionType = in.readString();
        flowScenarioPinRequired = in.readString();
        groupAccountId = in.readString();
        groupGroupId = in.readString();
        groupNumberOfAdds = in.readInt();
        groupNumberOfAddsRequested = in.readInt();
        groupNumberOfAvailableLines = in.readInt();
        groupNumberOfLines = in.readInt();
        isAddToCurrentGroup = in.readByte() != 0;
        isMultiLineAccount = in.readByte() != 0;
        isMultiLineEnrolled = in.readByte() != 0;
        isloyaltyRewardsEnrolled = in.readByte() != 0;
        isRewardPointsPayment = in.readByte() != 0;
        pointsAccruedPinRedemption = in.readInt();
        rewardPointsSpent = in.readInt();
        purchaseType = in.readString();
        purchaseTypeOriginal = in.readString();
        promoCode = in.readString();
        paypalDeviceData = in.readString();
        storedCreditCardCVV = in.readString();
        productOrderEstmateZipCode = in.readString();
        portCarrierType = in.readString();
        portCurrentBrand = in.readString();
        portCurrentSimCardSerialNumber = in.readString();
        portFromElectronicSerialNumber = in.readString();
        portServiceProvider = in.readString();
        portType = in.readString();
        portPortAccountDetails = in.readParcelable(PortAccountDetails.class.getClassLoader());
        portValidateMoreAddress = in.readParcelable(MoreAddress.class.getClassLoader());
        portValidatedAddress = in.readParcelable(ParsedAddress.class.getClassLoader());
        validatedESN = in.readParcelable(Device.class.getClassLoader());
        validatedFromMin = in.readParcelable(Device.class.getClassLoader());
        selectedPlan = in.readParcelable(ResponsePlanList.PlanList.Plan.class.getClassLoader());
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
        dest.writeString(activationCarrier);
        dest.writeString(activationCurrentMinNumber);
        dest.writeString(activationElectronicSerialNumber);
        dest.writeString(activationSimCardSerialNumber);
        dest.writeString(activationZipCode);
        dest.writeString(airTimePin);
        dest.writeString(billingAccountId);
        dest.writeString(deviceStatusForAccountCreation);
        dest.writeString(flowActionType);
        dest.writeString(flowScenarioPinRequired);
        dest.writeString(groupAccountId);
        dest.writeString(groupGroupId);
        dest.writeInt(groupNumberOfAdds);
        dest.writeInt(groupNumberOfAddsRequested);
        dest.writeInt(groupNumberOfAvailableLines);
        dest.writeInt(groupNumberOfLines);
        dest.writeByte((byte) (isAddToCurrentGroup ? 1 : 0));
        dest.writeByte((byte) (isMultiLineAccount ? 1 : 0));
        dest.writeByte((byte) (isMultiLineEnrolled ? 1 : 0));
        dest.writeByte((byte) (isloyaltyRewardsEnrolled ? 1 : 0));
        dest.writeByte((byte) (isRewardPointsPayment ? 1 : 0));
        dest.writeInt(pointsAccruedPinRedemption);
        dest.writeInt(rewardPointsSpent);
        dest.writeString(purchaseType);
        dest.writeString(purchaseTypeOriginal);
        dest.writeString(promoCode);
        dest.writeString(paypalDeviceData);
        dest.writeString(storedCreditCardCVV);
        dest.writeString(productOrderEstmateZipCode);
        dest.writeString(portCarrierType);
        dest.writeString(portCurrentBrand);
        dest.writeString(portCurrentSimCardSerialNumber);
        dest.writeString(portFromElectronicSerialNumber);
        dest.writeString(portServiceProvider);
        dest.writeString(portType);
        dest.writeParcelable(portPortAccountDetails, flags);
        dest.writeParcelable(portValidateMoreAddress, flags);
        dest.writeParcelable(portValidatedAddress, flags);
        dest.writeParcelable(validatedESN, flags);
        dest.writeParcelable(validatedFromMin, flags);
        dest.writeParcelable(selectedPlan, flags);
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

    public static final Creator<ActivationRequestDataHolder> CREATOR = new Creator<ActivationRequestDataHolder>() {
        @Override
        public ActivationRequestDataHolder createFromParcel(Parcel in) {
            return new ActivationRequestDataHolder(in);
        }

        @Override
        public ActivationRequestDataHolder[] newArray(int size) {
            return new ActivationRequestDataHolder[size];
        }
    };
}
