/*
 * Holds the server's reply after a device is validated. Jackson maps the JSON "status" key to a
 * status object and the "response" key to a Device, and ignores any other keys.
 * validateValidatedDevice is called after parsing; it checks the Device fields it inspects and
 * throws when one is missing. Parcelling writes and reads only the device, so a status set on the
 * sender is not present on an instance rebuilt from a parcel.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;

/**
 * This model class POJO(Plain Old Java Object)  represents
 * the device information once it's returned as validated from the server
 */
@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseValidatedDevice implements Parcelable {

    @JsonProperty("status")
    private ResponseStatus status;

    /**
     * Filled from the JSON "response" key, and exposed through getResponse and setResponse under
     * that name rather than the field name.
     */
    @JsonProperty("response")
    private Device device;


    public ResponseValidatedDevice() {
        super();
    }

    /**
     * Restores only the device; status is left null here because writeToParcel never writes it.
     */
    protected ResponseValidatedDevice(Parcel responseAuthentication) {
        this.device = responseAuthentication.readParcelable(Device.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.device, flags);
    }

    public static final Creator<ResponseValidatedDevice> CREATOR = new Creator<ResponseValidatedDevice>() {
        @Override
        public ResponseValidatedDevice createFromParcel(Parcel in) {
            return new ResponseValidatedDevice(in);
        }

        @Override
        public ResponseValidatedDevice[] newArray(int size) {
            return new ResponseValidatedDevice[size];
        }
    };

    /**
     * Exposes the parsed status under the name common, while the JSON key it is bound to stays
     * "status".
     */
    public ResponseStatus getCommon() {
        return status;
    }

    public void setCommon(ResponseStatus status) {
        this.status = status;
    }

    public Device getResponse() {
        return device;
    }

    public void setResponse(Device response) {
        this.device = response;
    }



    /**
     * Checks thirteen Device getters in a fixed order and stops at the first null one. For
     * example, a device with an ESN but no MIN fails at the second check without the rest being
     * looked at. Only null fails, so empty strings pass, and a device with every checked field
     * present returns normally.
     */
    public void validateValidatedDevice() throws MyAccountServiceException {

        boolean isValidated = true;
        if (device.getDeviceEsn() == null) {
            isValidated = false;
        } else if (device.getDeviceMin() == null) {
            isValidated = false;
        } else if (device.getDeviceStatus() == null) {
            isValidated = false;
        } else if (device.getServicePlanName() == null) {
            isValidated = false;
        } else if (device.getServicePlanDescription() == null) {
            isValidated = false;
        } else if (device.getServicePlanDescription2() == null) {
            isValidated = false;
        } else if (device.getServicePlanDescription3() == null) {
            isValidated = false;
        } else if (device.getServicePlanDescription4() == null) {
            isValidated = false;
        } else if (device.getLastDayService() == null) {
            isValidated = false;
        } else if (device.getValidatedDeviceAccountStatus() == null) {
            isValidated = false;
        } else if (device.getDeviceNickName() == null) {
            isValidated = false;
        } else if (device.getDevicePartClass() == null) {
            isValidated = false;
        } else if (device.getDeviceType() == null) {
            isValidated = false;
        }

        // The same message is used whichever field was missing, so the exception does not say
        // which check failed.
        if (!isValidated) {
            throw new MyAccountServiceException("My Account Exception: SERVER RESPONSE FAILED VALIDATION");
        }
    }

}
