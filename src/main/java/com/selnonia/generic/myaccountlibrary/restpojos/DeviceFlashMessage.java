package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceFlashMessage implements Parcelable {
    @JsonProperty("flashText")
    private String flashText;
    @JsonProperty("flashHot")
    private boolean flashHot;
    @JsonProperty("flashContinued")
    private boolean flashContinued;

    public DeviceFlashMessage() {
    }

    public String getFlashText() {
        return flashText;
    }

    public boolean getFlashHot() {
        return flashHot;
    }

    public boolean getFlashContinued() {
        return flashContinued;
    }

    public void setFlashContinued(boolean flashContinued) {
        this.flashContinued = flashContinued;
    }

    protected DeviceFlashMessage(Parcel in) {
        flashText = in.readString();
        flashHot = in.readByte() != 0;
        flashContinued = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(flashText);
        dest.writeByte((byte) (flashHot ? 1 : 0));
        dest.writeByte((byte) (flashContinued ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceFlashMessage> CREATOR = new Creator<DeviceFlashMessage>() {
        @Override
        public DeviceFlashMessage createFromParcel(Parcel in) {
            return new DeviceFlashMessage(in);
        }

        @Override
        public DeviceFlashMessage[] newArray(int size) {
            return new DeviceFlashMessage[size];
        }
    };
}
