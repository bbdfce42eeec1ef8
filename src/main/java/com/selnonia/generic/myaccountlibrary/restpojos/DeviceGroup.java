package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceGroup implements Parcelable {
    @JsonProperty("groupId")
    private String groupId;
    @JsonProperty("groupName")
    private String groupName;
    @JsonProperty("groupStatus")
    private String groupStatus;
    @JsonProperty("numberOfLines")
    private int numberOfLines;
    @JsonProperty("availableCapacity")
    private int availableCapacity;
    @JsonProperty("groupDeviceCount")
    private int groupDeviceCount;
    @JsonProperty("masterEsn")
    private String masterEsn;
    @JsonProperty("masterEsnStatus")
    private String masterEsnStatus;

    public DeviceGroup() {
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupStatus() {
        return groupStatus;
    }

    public int getNumberOfLines() {
        return numberOfLines;
    }

    public int getAvailableCapacity() {
        return availableCapacity;
    }

    public int getGroupDeviceCount() {
        return groupDeviceCount;
    }

    public String getMasterEsn() {
        return masterEsn;
    }

    public String getMasterEsnStatus() {
        return masterEsnStatus;
    }

    protected DeviceGroup(Parcel in) {
        groupId = in.readString();
        groupName = in.readString();
        groupStatus = in.readString();
        numberOfLines = in.readInt();
        availableCapacity = in.readInt();
        groupDeviceCount = in.readInt();
        masterEsn = in.readString();
        masterEsnStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(groupId);
        dest.writeString(groupName);
        dest.writeString(groupStatus);
        dest.writeInt(numberOfLines);
        dest.writeInt(availableCapacity);
        dest.writeInt(groupDeviceCount);
        dest.writeString(masterEsn);
        dest.writeString(masterEsnStatus);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceGroup> CREATOR = new Creator<DeviceGroup>() {
        @Override
        public DeviceGroup createFromParcel(Parcel in) {
            return new DeviceGroup(in);
        }

        @Override
        public DeviceGroup[] newArray(int size) {
            return new DeviceGroup[size];
        }
    };
}
