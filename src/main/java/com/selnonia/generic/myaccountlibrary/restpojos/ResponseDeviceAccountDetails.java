/*
 * Models a reply that holds a status block plus a "response" object with the account's devices,
 * account state, enrollment flag and billing account. Jackson builds the outer object and the
 * nested DeviceAccountDetails and BillingAccount from JSON, and only the outer class skips unknown
 * keys. Each level also implements Parcelable, so the whole tree can be passed between Android
 * components. Every Parcel constructor must read its fields in exactly the order its writeToParcel
 * writes them.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Devices;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for holding response status and the server response object for the device account details
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseDeviceAccountDetails implements Parcelable {

    @JsonProperty("status")
    private ResponseStatus status;
    /**
     * The JSON key "response" holds the nested details object.
     */
    @JsonProperty("response")
    private DeviceAccountDetails deviceAccountDetails;

    public ResponseDeviceAccountDetails() {
    }

    protected ResponseDeviceAccountDetails(Parcel in) {
        status = in.readParcelable(ResponseStatus.class.getClassLoader());
        // Read order matches writeToParcel: the status first, then the details.
        deviceAccountDetails = in.readParcelable(DeviceAccountDetails.class.getClassLoader());
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ResponseStatus status) {
        this.status = status;
    }

    public DeviceAccountDetails getDeviceAccountDetails() {
        return deviceAccountDetails;
    }

    public void setDeviceAccountDetails(DeviceAccountDetails deviceAccountDetails) {
        this.deviceAccountDetails = deviceAccountDetails;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(status, flags);
        dest.writeParcelable(deviceAccountDetails, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResponseDeviceAccountDetails> CREATOR = new Creator<ResponseDeviceAccountDetails>() {
        @Override
        public ResponseDeviceAccountDetails createFromParcel(Parcel in) {
            return new ResponseDeviceAccountDetails(in);
        }

        @Override
        public ResponseDeviceAccountDetails[] newArray(int size) {
            return new ResponseDeviceAccountDetails[size];
        }
    };

    /**
     * Payload of the reply. Its own "status" key is a plain string, separate from the outer
     * ResponseStatus.
     */
    public static class DeviceAccountDetails implements Parcelable {
        @JsonProperty("devices")
        private List<Devices> deviceSummary = new ArrayList<>();
        @JsonProperty("accountStatus")
        private String accountStatus;
        @JsonProperty("status")
        private String status;
        @JsonProperty("totalActiveLines")
        private String totalActiveLines;
        /**
         * Stays false when the JSON omits "isEnrolled".
         */
        @JsonProperty("isEnrolled")
        private boolean isEnrolled;

        /**
         * Known accountStatus values offered to callers; nothing in this class compares against
         * them.
         */
        public final static String ACCOUNT_STATUS_DUMMY_ACCOUNT = "DUMMY_ACCOUNT";
        public final static String ACCOUNT_STATUS_NO_ACCOUNT = "NO_ACCOUNT";
        public final static String ACCOUNT_STATUS_VALID_ACCOUNT = "VALID_ACCOUNT";

        @JsonProperty("billingAccount")
        private BillingAccount billingAccount;

        public DeviceAccountDetails() {
        }

        protected DeviceAccountDetails(Parcel in) {
            accountStatus = in.readString();
            status = in.readString();
            totalActiveLines = in.readString();
            // The boolean travels as one byte, and any nonzero byte reads back as true.
            isEnrolled = in.readByte() != 0;
            billingAccount = in.readParcelable(BillingAccount.class.getClassLoader());
            // The list is read last because writeToParcel writes it last. Changing either order
            // alone would shift every value after the change.
            deviceSummary = in.createTypedArrayList(Devices.CREATOR);
        }

        public void setAccountStatus(String accountStatus) {
            this.accountStatus = accountStatus;
        }

        public String getAccountStatus() {
            return this.accountStatus;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return this.status;
        }

        public void setTotalActiveLines(String totalActiveLines) {
            this.totalActiveLines = totalActiveLines;
        }

        /**
         * Parses the stored string on every call and falls back to 0 on any failure. For example,
         * "4" gives 4, while null, "", " 4" and values beyond the int range all make parseInt
         * throw, so the result is 0.
         */
        public int getTotalActiveLines() {
            int value = 0;
            try {
                value = Integer.parseInt(totalActiveLines);
            } catch (Exception e) {
            }
            return value;
        }

        public void setIsEnrolled(boolean isEnrolled) {
            this.isEnrolled = isEnrolled;
        }

        public boolean getIsEnrolled() {
            return isEnrolled;
        }

        public BillingAccount getBillingAccount() {
            return billingAccount;
        }

        public void setBillingAccount(BillingAccount billingAccount) {
            this.billingAccount = billingAccount;
        }

        public List<Devices> getDeviceSummary() {
            return deviceSummary;
        }

        public void setDeviceSummary(List<Devices> deviceSummary) {
            this.deviceSummary = deviceSummary;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(accountStatus);
            dest.writeString(status);
            dest.writeString(totalActiveLines);
            // Writes 1 for true and 0 for false, matching the read in the Parcel constructor.
            dest.writeByte((byte) (isEnrolled ? 1 : 0));
            // writeParcelable stores the class name before the fields, so readParcelable can
            // rebuild a BillingAccount or return null.
            dest.writeParcelable(billingAccount, flags);
            // writeTypedList writes a count followed by each element. createTypedArrayList
            // reverses this with Devices.CREATOR.
            dest.writeTypedList(deviceSummary);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DeviceAccountDetails> CREATOR = new Creator<DeviceAccountDetails>() {
            @Override
            public DeviceAccountDetails createFromParcel(Parcel in) {
                return new DeviceAccountDetails(in);
            }

            @Override
            public DeviceAccountDetails[] newArray(int size) {
                return new DeviceAccountDetails[size];
            }
        };

        /**
         * Holds only the billing account identifier taken from the "id" key.
         */
        public static class BillingAccount implements Parcelable {
            @JsonProperty("id")
            private String id;

            public BillingAccount() {
            }

            protected BillingAccount(Parcel in) {
                id = in.readString();
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getId() {
                return id;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<BillingAccount> CREATOR = new Creator<BillingAccount>() {
                @Override
                public BillingAccount createFromParcel(Parcel in) {
                    return new BillingAccount(in);
                }

                @Override
                public BillingAccount[] newArray(int size) {
                    return new BillingAccount[size];
                }
            };
        }
    }
}
