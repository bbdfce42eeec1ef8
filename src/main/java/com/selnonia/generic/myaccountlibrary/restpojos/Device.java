package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Sim;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Device implements Parcelable {
    @JsonProperty("deviceEsn")
    private String deviceEsn;
    @JsonProperty("deviceMin")
    private String deviceMin;
    @JsonProperty("deviceNickName")
    private String deviceNickName;
    @JsonProperty("deviceStatus")
    private String deviceStatus;
    @JsonProperty("deviceType")
    private String deviceType;
    @JsonProperty("devicePartClass")
    private String devicePartClass;
    @JsonProperty("brand")
    private String brand;
    @JsonProperty("zipcode")
    private String zipcode;
    @JsonProperty("validateDeviceAccountId")
    private String validateDeviceAccountId;
    @JsonProperty("validatedDeviceAccountStatus")
    private String validatedDeviceAccountStatus;
    @JsonProperty("servicePlanId")
    private int servicePlanId;
    @JsonProperty("servicePlanName")
    private String servicePlanName;
    @JsonProperty("servicePlanDescription")
    private String servicePlanDescription;
    @JsonProperty("servicePlanDescription2")
    private String servicePlanDescription2;
    @JsonProperty("servicePlanDescription3")
    private String servicePlanDescription3;
    @JsonProperty("servicePlanDescription4")
    private String servicePlanDescription4;
    @JsonProperty("planPartNumber")
    private String planPartNumber;
    @JsonProperty("lastDayService")
    private String lastDayService;
    @JsonProperty("currentPlanEndDate")
    private String currentPlanEndDate;
    @JsonProperty("daysRemaining")
    private String daysRemaining;
    @JsonProperty("lifecycleStatus")
    private String lifecycleStatus;
    @JsonProperty("leaseStatus")
    private String leaseStatus;
    @JsonProperty("inquiryType")
    private String inquiryType;
    @JsonProperty("retailerName")
    private String retailerName;
    @JsonProperty("govtBenefitType")
    private String govtBenefitType;
    @JsonProperty("scriptTextBlockChannel")
    private String scriptTextBlockChannel;
    @JsonProperty("accountDetailsDevicePaymentSourceId")
    private String accountDetailsDevicePaymentSourceId;
    @JsonProperty("accountDetailsDefaultDevice")
    private boolean accountDetailsDefaultDevice;
    @JsonProperty("autoRefill")
    private boolean autoRefill;
    @JsonProperty("reserveCount")
    private int reserveCount;
    @JsonProperty("reservedLine")
    private boolean reservedLine;
    @JsonProperty("simRequired")
    private boolean simRequired;
    @JsonProperty("safelink")
    private boolean safelink;
    @JsonProperty("acpEnrolled")
    private boolean acpEnrolled;
    @JsonProperty("enrollmentEligibility")
    private boolean enrollmentEligibility;
    @JsonProperty("planNotAvailableChannel")
    private boolean planNotAvailableChannel;
    @JsonProperty("group")
    private DeviceGroup group;
    @JsonProperty("deviceFlashMessage")
    private DeviceFlashMessage deviceFlashMessage;
    @JsonProperty("sim")
    private Sim sim;
    @JsonProperty("securityPin")
    private String securityPin;
    @JsonProperty("isSecurityPintAvailable")
    private boolean isSecurityPintAvailable;
    @JsonProperty("hasSubAccount")
    private boolean hasSubAccount;

    /**
     * A device belongs to a group when the server sent a group with a non-empty id.
     */
    public boolean isInGroup() {
        return group != null && group.getGroupId() != null && !group.getGroupId().isEmpty();
    }

    /**
     * Fills an empty device (a placeholder entry) so screens can read it without null checks.
     */
    public void setDeviceDefaults() {
        deviceEsn = "";
        deviceMin = "";
        deviceNickName = "";
        deviceStatus = "";
        deviceType = "";
        group = new DeviceGroup();
        deviceFlashMessage = new DeviceFlashMessage();
        sim = new Sim();
    }

    public Device() {
    }

    public String getDeviceEsn() {
        return deviceEsn;
    }

    public String getDeviceMin() {
        return deviceMin;
    }

    public void setDeviceMin(String deviceMin) {
        this.deviceMin = deviceMin;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public void setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
    }

    public String getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(String deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getDevicePartClass() {
        return devicePartClass;
    }

    public String getBrand() {
        return brand;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getValidateDeviceAccountId() {
        return validateDeviceAccountId;
    }

    public String getValidatedDeviceAccountStatus() {
        return validatedDeviceAccountStatus;
    }

    public int getServicePlanId() {
        return servicePlanId;
    }

    public void setServicePlanId(String servicePlanId) {
        this.servicePlanId = servicePlanId == null || servicePlanId.isEmpty() ? 0 : Integer.parseInt(servicePlanId);
    }

    public String getServicePlanName() {
        return servicePlanName;
    }

    public String getServicePlanDescription() {
        return servicePlanDescription;
    }

    public String getServicePlanDescription2() {
        return servicePlanDescription2;
    }

    public String getServicePlanDescription3() {
        return servicePlanDescription3;
    }

    public String getServicePlanDescription4() {
        return servicePlanDescription4;
    }

    public String getPlanPartNumber() {
        return planPartNumber;
    }

    public void setPlanPartNumber(String planPartNumber) {
        this.planPartNumber = planPartNumber;
    }

    public String getLastDayService() {
        return lastDayService;
    }

    public String getCurrentPlanEndDate() {
        return currentPlanEndDate;
    }

    public void setCurrentPlanEndDate(String currentPlanEndDate) {
        this.currentPlanEndDate = currentPlanEndDate;
    }

    public String getDaysRemaining() {
        return daysRemaining;
    }

    public void setDaysRemaining(String daysRemaining) {
        this.daysRemaining = daysRemaining;
    }

    public String getLifecycleStatus() {
        return lifecycleStatus;
    }

    public String getLeaseStatus() {
        return leaseStatus;
    }

    public String getInquiryType() {
        return inquiryType;
    }

    public String getRetailerName() {
        return retailerName;
    }

    public String getGovtBenefitType() {
        return govtBenefitType;
    }

    public String getScriptTextBlockChannel() {
        return scriptTextBlockChannel;
    }

    public String getAccountDetailsDevicePaymentSourceId() {
        return accountDetailsDevicePaymentSourceId;
    }

    public boolean getAccountDetailsDefaultDevice() {
        return accountDetailsDefaultDevice;
    }

    public boolean getAutoRefill() {
        return autoRefill;
    }

    public int getReserveCount() {
        return reserveCount;
    }

    public boolean isReservedLine() {
        return reservedLine;
    }

    public boolean isSimRequired() {
        return simRequired;
    }

    public boolean isSafelink() {
        return safelink;
    }

    public boolean isACPEnrolled() {
        return acpEnrolled;
    }

    public boolean isEnrollmentEligibility() {
        return enrollmentEligibility;
    }

    public boolean isPlanNotAvailableChannel() {
        return planNotAvailableChannel;
    }

    public DeviceGroup getGroup() {
        return group;
    }

    public void setGroup(DeviceGroup group) {
        this.group = group;
    }

    public DeviceFlashMessage getDeviceFlashMessage() {
        return deviceFlashMessage;
    }

    public Sim getSim() {
        return sim;
    }

    public void setSecurityPin(String securityPin) {
        this.securityPin = securityPin;
    }

    public boolean getIsSecurityPintAvailable() {
        return isSecurityPintAvailable;
    }

    public boolean hasSubAccount() {
        return hasSubAccount;
    }

    protected Device(Parcel in) {
        deviceEsn = in.readString();
        deviceMin = in.readString();
        deviceNickName = in.readString();
        deviceStatus = in.readString();
        deviceType = in.readString();
        devicePartClass = in.readString();
        brand = in.readString();
        zipcode = in.readString();
        validateDeviceAccountId = in.readString();
        validatedDeviceAccountStatus = in.readString();
        servicePlanId = in.readInt();
        servicePlanName = in.readString();
        servicePlanDescription = in.readString();
        servicePlanDescription2 = in.readString();
        servicePlanDescription3 = in.readString();
        servicePlanDescription4 = in.readString();
        planPartNumber = in.readString();
        lastDayService = in.readString();
        currentPlanEndDate = in.readString();
        daysRemaining = in.readString();
        lifecycleStatus = in.readString();
        leaseStatus = in.readString();
        inquiryType = in.readString();
        retailerName = in.readString();
        govtBenefitType = in.readString();
        scriptTextBlockChannel = in.readString();
        accountDetailsDevicePaymentSourceId = in.readString();
        accountDetailsDefaultDevice = in.readByte() != 0;
        autoRefill = in.readByte() != 0;
        reserveCount = in.readInt();
        reservedLine = in.readByte() != 0;
        simRequired = in.readByte() != 0;
        safelink = in.readByte() != 0;
        acpEnrolled = in.readByte() != 0;
        enrollmentEligibility = in.readByte() != 0;
        planNotAvailableChannel = in.readByte() != 0;
        group = in.readParcelable(DeviceGroup.class.getClassLoader());
        deviceFlashMessage = in.readParcelable(DeviceFlashMessage.class.getClassLoader());
        sim = in.readParcelable(Sim.class.getClassLoader());
        securityPin = in.readString();
        isSecurityPintAvailable = in.readByte() != 0;
        hasSubAccount = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceEsn);
        dest.writeString(deviceMin);
        dest.writeString(deviceNickName);
        dest.writeString(deviceStatus);
        dest.writeString(deviceType);
        dest.writeString(devicePartClass);
        dest.writeString(brand);
        dest.writeString(zipcode);
        dest.writeString(validateDeviceAccountId);
        dest.writeString(validatedDeviceAccountStatus);
        dest.writeInt(servicePlanId);
        dest.writeString(servicePlanName);
        dest.writeString(servicePlanDescription);
        dest.writeString(servicePlanDescription2);
        dest.writeString(servicePlanDescription3);
        dest.writeString(servicePlanDescription4);
        dest.writeString(planPartNumber);
        dest.writeString(lastDayService);
        dest.writeString(currentPlanEndDate);
        dest.writeString(daysRemaining);
        dest.writeString(lifecycleStatus);
        dest.writeString(leaseStatus);
        dest.writeString(inquiryType);
        dest.writeString(retailerName);
        dest.writeString(govtBenefitType);
        dest.writeString(scriptTextBlockChannel);
        dest.writeString(accountDetailsDevicePaymentSourceId);
        dest.writeByte((byte) (accountDetailsDefaultDevice ? 1 : 0));
        dest.writeByte((byte) (autoRefill ? 1 : 0));
        dest.writeInt(reserveCount);
        dest.writeByte((byte) (reservedLine ? 1 : 0));
        dest.writeByte((byte) (simRequired ? 1 : 0));
        dest.writeByte((byte) (safelink ? 1 : 0));
        dest.writeByte((byte) (acpEnrolled ? 1 : 0));
        dest.writeByte((byte) (enrollmentEligibility ? 1 : 0));
        dest.writeByte((byte) (planNotAvailableChannel ? 1 : 0));
        dest.writeParcelable(group, flags);
        dest.writeParcelable(deviceFlashMessage, flags);
        dest.writeParcelable(sim, flags);
        dest.writeString(securityPin);
        dest.writeByte((byte) (isSecurityPintAvailable ? 1 : 0));
        dest.writeByte((byte) (hasSubAccount ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel in) {
            return new Device(in);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
