package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccountMultiLine;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseAccountDetails implements Parcelable {
    @JsonProperty("status")
    private ResponseStatus status;
    @JsonProperty("response")
    private AccountDetails response;

    /**
     * Checks that a device list came back and drops entries without an ESN, which every device
     * screen and the group builder key on.
     */
    public void validateGroupDeviceList() throws MyAccountServiceException {
        if (response == null || response.getDevices() == null) {
            throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
        }
        java.util.Iterator<Device> iterator = response.getDevices().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getDeviceEsn() == null) iterator.remove();
        }
    }

    public ResponseAccountDetails() {
    }

    public ResponseStatus getCommon() {
        return status;
    }

    public AccountDetails getResponse() {
        return response;
    }

    protected ResponseAccountDetails(Parcel in) {
        status = in.readParcelable(ResponseStatus.class.getClassLoader());
        response = in.readParcelable(AccountDetails.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(status, flags);
        dest.writeParcelable(response, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResponseAccountDetails> CREATOR = new Creator<ResponseAccountDetails>() {
        @Override
        public ResponseAccountDetails createFromParcel(Parcel in) {
            return new ResponseAccountDetails(in);
        }

        @Override
        public ResponseAccountDetails[] newArray(int size) {
            return new ResponseAccountDetails[size];
        }
    };

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class AccountDetails implements Parcelable {
        @JsonProperty("devices")
        private List<Device> devices = new ArrayList<>();
        @JsonProperty("billingAccountMultiLine")
        private BillingAccountMultiLine billingAccountMultiLine;
        @JsonProperty("loyaltyRewardsInfo")
        private LoyaltyRewardsInfo loyaltyRewardsInfo;
        @JsonProperty("isLoyaltyRewardsEnrolled")
        private boolean isLoyaltyRewardsEnrolled;

        public AccountDetails() {
        }

        public List<Device> getDevices() {
            return devices;
        }

        public BillingAccountMultiLine getBillingAccountMultiLine() {
            return billingAccountMultiLine;
        }

        public LoyaltyRewardsInfo getLoyaltyRewardsInfo() {
            return loyaltyRewardsInfo;
        }

        public boolean getIsLoyaltyRewardsEnrolled() {
            return isLoyaltyRewardsEnrolled;
        }

        protected AccountDetails(Parcel in) {
            devices = in.createTypedArrayList(Device.CREATOR);
            billingAccountMultiLine = in.readParcelable(BillingAccountMultiLine.class.getClassLoader());
            loyaltyRewardsInfo = in.readParcelable(LoyaltyRewardsInfo.class.getClassLoader());
            isLoyaltyRewardsEnrolled = in.readByte() != 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(devices);
            dest.writeParcelable(billingAccountMultiLine, flags);
            dest.writeParcelable(loyaltyRewardsInfo, flags);
            dest.writeByte((byte) (isLoyaltyRewardsEnrolled ? 1 : 0));
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AccountDetails> CREATOR = new Creator<AccountDetails>() {
            @Override
            public AccountDetails createFromParcel(Parcel in) {
                return new AccountDetails(in);
            }

            @Override
            public AccountDetails[] newArray(int size) {
                return new AccountDetails[size];
            }
        };
    }
}
