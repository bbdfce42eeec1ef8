/*
 * Holds two contact strings from the remote-config JSON, one for customer service and one for the
 * phone protection service, and makes them parcelable. Jackson fills them through the no-argument
 * constructor, and writeToParcel and the Parcel constructor move the two strings in the same
 * order.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ApplicationContactNumbers implements Parcelable {

    public ApplicationContactNumbers() {
    }

    /**
     * Reads customerService and then phoneProtectionService, the order in which writeToParcel
     * writes them; a string written as null is read back as null.
     */
    protected ApplicationContactNumbers(Parcel in) {
        customerService = in.readString();
        phoneProtectionService = in.readString();
    }

    /**
     * Entry point the framework uses to rebuild instances; newArray allocates an array of nulls.
     */
    public static final Parcelable.Creator<ApplicationContactNumbers> CREATOR = new Parcelable.Creator<ApplicationContactNumbers>() {
        public ApplicationContactNumbers createFromParcel(Parcel in) {
            return new ApplicationContactNumbers(in);
        }

        public ApplicationContactNumbers[] newArray(int size) {
            return new ApplicationContactNumbers[size];
        }
    };

    @JsonProperty("customerService")
    private String customerService;

    @JsonProperty("phoneProtectionService")
    private String phoneProtectionService;

    public String getCustomerService() {
        return customerService;
    }

    public String getPhoneProtectionService() {
        return phoneProtectionService;
    }

    public void setCustomerService(String customerService) {
        this.customerService = customerService;
    }

    public void setPhoneProtectionService(String phoneProtectionService) {
        this.phoneProtectionService = phoneProtectionService;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(customerService);
        dest.writeString(phoneProtectionService);
    }

    /**
     * Returns 0 because only strings are parceled and no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
}
