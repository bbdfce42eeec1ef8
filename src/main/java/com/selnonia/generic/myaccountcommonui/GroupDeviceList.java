/*
 * Arranges an account's devices into a parcelable list of entries, where each entry holds either
 * the devices sharing one group or a single ungrouped device, with the master device kept at index
 * 0 of its entry. The account constructor builds the full list by matching each grouped device to
 * an existing group entry by group id, or by opening a new entry. The single-device constructor
 * builds a one-entry list instead. Both the outer list and each entry write their fields to a
 * Parcel and read them back in the same order.
 */
package com.selnonia.generic.myaccountcommonui;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.DeviceGroup;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails;

import java.util.ArrayList;
import java.util.List;

public class GroupDeviceList implements Parcelable {
    /**
     * True when built from all of the account's devices and false when built around one device;
     * the flag travels with the list through the Parcel.
     */
    private boolean isFullList;
    private List<GroupOrDevice> groupOrDeviceList;

    public GroupDeviceList() {
        this.groupOrDeviceList = new ArrayList<>();
    }

    protected GroupDeviceList(Parcel in) {
        groupOrDeviceList = new ArrayList<>();
        // The isFullList flag is read before the entry list, matching the write order in writeToParcel.
        isFullList = in.readByte() != 0;
        in.readTypedList(groupOrDeviceList, GroupOrDevice.CREATOR);
    }

    /**
     * Builds a one-entry list with the device as that entry's master. The entry takes the device's
     * group only when the device reports being in one, so an ungrouped device leaves the entry's
     * group null.
     */
    public GroupDeviceList(Device device) {
        this.groupOrDeviceList = new ArrayList<>();
        isFullList(false);
        groupOrDeviceList.add(new GroupOrDevice());
        addMasterDevice(0, device);
        if (device.isInGroup()) groupOrDeviceList.get(0).setGroup(device.getGroup());
    }

    /**
     * Walks the devices in account order. An ungrouped device always gets its own new entry, while
     * a grouped one joins the first entry whose group id matches, or else opens a new entry
     * carrying its group.
     */
    public GroupDeviceList(ResponseAccountDetails.AccountDetails accountDetails) {
        this.groupOrDeviceList = new ArrayList<>();
        isFullList(true);
        for (int i = 0; i < accountDetails.getDevices().size(); i++) {
            if (accountDetails.getDevices().get(i).isInGroup()) {
                boolean isNeedNewGroup = true;
                for (int j = 0; j < groupOrDeviceList.size(); j++) {
                    // Only entries passing isGroup can match, so a group reporting one line or an
                    // empty id never collects a second device: each of its devices opens its own
                    // entry.
                    if (groupOrDeviceList.get(j).isGroup() && accountDetails.getDevices().get(i).getGroup().getGroupId().equals(groupOrDeviceList.get(j).getGroup().getGroupId())) {
                        addDeviceToGroup(j, accountDetails.getDevices().get(i));
                        isNeedNewGroup = false;
                        break;
                    }
                }
                if (isNeedNewGroup) {
                    groupOrDeviceList.add(new GroupOrDevice());
                    // The entry just added is always last, so size minus one is its index.
                    int newGroupIndex = groupOrDeviceList.size() - 1;
                    groupOrDeviceList.get(newGroupIndex).setGroup(accountDetails.getDevices().get(i).getGroup());
                    addDeviceToGroup(newGroupIndex, accountDetails.getDevices().get(i));
                }
            } else {
                groupOrDeviceList.add(new GroupOrDevice());
                addMasterDevice(groupOrDeviceList.size() - 1, accountDetails.getDevices().get(i));
            }
        }
    }

    public boolean isFullList() {
        return isFullList;
    }

    public void isFullList(boolean fullList) {
        isFullList = fullList;
    }

    public List<GroupOrDevice> getGroupOrDeviceList() {
        return groupOrDeviceList;
    }

    public void setGroupOrDeviceList(List<GroupOrDevice> groupOrDeviceList) {
        this.groupOrDeviceList = groupOrDeviceList;
    }

    /**
     * Scans entries in order and returns the index of the first one whose master device's group id
     * equals groupId, or -1 when none matches. Entries whose master has no group or no group id
     * are passed over.
     */
    public int getGroupPosition(String groupId) {
        for (int i = 0; i < groupOrDeviceList.size(); i++) {
            if (groupOrDeviceList.get(i).getMasterDevice().getGroup() != null &&
                    groupOrDeviceList.get(i).getMasterDevice().getGroup().getGroupId() != null &&
                    groupOrDeviceList.get(i).getMasterDevice().getGroup().getGroupId().equals(groupId))
                return i;
        }
        return -1;
    }

    private void addDeviceToGroup(int groupIndex, Device device) {
        // The device whose ESN equals its group's master ESN is inserted first and the rest are
        // appended. Example: members B, A (master) and C arrive in that order, giving [B], then
        // [A, B], then [A, B, C].
        if (device.getDeviceEsn().equals(device.getGroup().getMasterEsn())) addMasterDevice(groupIndex, device);
        else groupOrDeviceList.get(groupIndex).deviceList.add(device);
    }

    private void addMasterDevice(int groupIndex, Device device) {
        groupOrDeviceList.get(groupIndex).deviceList.add(0, device);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte(isFullList ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.groupOrDeviceList);
    }

    @SuppressWarnings("unused")
    public static final Creator<GroupDeviceList> CREATOR = new Creator<GroupDeviceList>() {
        @Override
        public GroupDeviceList createFromParcel(Parcel in) {
            return new GroupDeviceList(in);
        }

        @Override
        public GroupDeviceList[] newArray(int size) {
            return new GroupDeviceList[size];
        }
    };

    /**
     * One row of the list: a group (null for an ungrouped device) plus its devices, with the
     * master first.
     */
    public static class GroupOrDevice implements Parcelable {
        private DeviceGroup group;
        private List<Device> deviceList;

        protected GroupOrDevice(Parcel in) {
            deviceList = new ArrayList<>();
            // The group is read before the device list to match the order in writeToParcel, and
            // DeviceGroup's class loader is passed so the Parcel can rebuild it.
            group = in.readParcelable(DeviceGroup.class.getClassLoader());
            in.readTypedList(deviceList, Device.CREATOR);
        }

        public GroupOrDevice() {
            this.deviceList = new ArrayList<>();
        }

        public DeviceGroup getGroup() {
            return group;
        }

        public void setGroup(DeviceGroup group) {
            this.group = group;
        }

        public boolean isGroup() {
            // An entry counts as a group only when it has a non-null group with more than one line
            // and a non-empty id.
            return group != null && group.getNumberOfLines() > 1 && !group.getGroupId().isEmpty();
        }

        public List<Device> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<Device> deviceList) {
            this.deviceList = deviceList;
        }

        public Device getMasterDevice() {
            // Requires a non-empty list; on an empty list get(0) throws IndexOutOfBoundsException.
            return deviceList.get(0);
        }

        public void setMasterDevice(Device masterDevice) {
            this.deviceList.add(masterDevice);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(group, flags);
            dest.writeTypedList(this.deviceList);
        }

        @SuppressWarnings("unused")
        public static final Creator<GroupOrDevice> CREATOR = new Creator<GroupOrDevice>() {
            @Override
            public GroupOrDevice createFromParcel(Parcel in) {
                return new GroupOrDevice(in);
            }

            @Override
            public GroupOrDevice[] newArray(int size) {
                return new GroupOrDevice[size];
            }
        };
    }
}
