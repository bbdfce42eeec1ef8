/*
 * Shows one card per device group in a RecyclerView and lets the user pick a group for activation.
 * Each card shows the group name and line counts, plus service and plan details taken from a
 * device whose group name matches. Pressing a card's select button writes that group's id and line
 * figures into the shared ActivationRequestDataHolder, returns it to the caller as the activity
 * result and finishes the host activity.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.DeviceGroup;

import java.util.ArrayList;
import java.util.List;

public class ActivationSelectGroupPagerAdapter extends RecyclerView.Adapter<ActivationSelectGroupViewHolder> {

    /**
     * Sets the item count and the order of the cards.
     */
    ArrayList<DeviceGroup> groupArrayList;
    /**
     * Searched on every bind for a device in the bound group.
     */
    List<Device> deviceArrayList;
    /**
     * One holder shared by all cards; only the last selected group's values are returned.
     */
    ActivationRequestDataHolder activationRequestDataHolder;
    Activity activity;

    /**
     * Lists and holder are stored as given, so later changes to them show up on the next bind.
     */
    public ActivationSelectGroupPagerAdapter(Activity activity, ArrayList<DeviceGroup> _groupArrayList, List<Device> _deviceArrayList, ActivationRequestDataHolder activationRequestDataHolder) {
        this.groupArrayList = _groupArrayList;
        this.deviceArrayList = _deviceArrayList;
        this.activationRequestDataHolder = activationRequestDataHolder;
        this.activity = activity;
    }

    @Override
    public ActivationSelectGroupViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_groups, viewGroup, false);
        return new ActivationSelectGroupViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ActivationSelectGroupViewHolder viewHolder, final int position) {
        // The whole device list is scanned and the last match wins. For example, with two devices
        // in group "A", the second one's details are shown. Devices with a null group or a null
        // group name are skipped.
        final DeviceGroup group = groupArrayList.get(position);

        Device device = null;
        for (int i = 0; i < deviceArrayList.size(); i++) {
            if (deviceArrayList.get(i).getGroup() != null && deviceArrayList.get(i).getGroup().getGroupName() != null) {
                if (deviceArrayList.get(i).getGroup().getGroupName().equals(groupArrayList.get(position).getGroupName())) {
                    device = deviceArrayList.get(i);
                }
            }
        }

        viewHolder.groupName_tv.setText(group.getGroupName());
        // With no matching device, only the group name and line counts are shown and the other
        // fields are cleared; the end date is also cleared when the last service day is empty.
        if (device != null) {
            if (device.getLastDayService() != null && !device.getLastDayService().isEmpty()) {
                viewHolder.serviceEndDate_tv.setText(device.getLastDayService());
            } else {
                viewHolder.serviceEndDate_tv.setText("");
            }
            viewHolder.planDesc_tv.setText(device.getServicePlanDescription());
            viewHolder.planDesc2_tv.setText(device.getServicePlanDescription2());
            viewHolder.planDesc3_tv.setText(device.getServicePlanDescription3());
        } else {
            viewHolder.serviceEndDate_tv.setText("");
            viewHolder.planDesc_tv.setText("");
            viewHolder.planDesc2_tv.setText("");
            viewHolder.planDesc3_tv.setText("");
        }
        // Counts are converted with String.valueOf so they are set as text.
        viewHolder.linesInUse_tv.setText(String.valueOf(group.getGroupDeviceCount()));
        viewHolder.availableLines_tv.setText(String.valueOf(group.getAvailableCapacity()));

        viewHolder.selectGroup_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The id and line figures are written into the shared holder just before it is
                // returned.
                activationRequestDataHolder.setGroupGroupId(group.getGroupId());
                activationRequestDataHolder.setGroupNumberOfAvailableLines(group.getAvailableCapacity());
                activationRequestDataHolder.setGroupNumberOfLines(group.getNumberOfLines());
                returnSelectedGroupResult(activationRequestDataHolder);
            }
        });
    }

    /**
     * Sets the result code ADD_DEVICE_TO_GROUP_SUCCESS with the holder under "DATA_HOLDER", then
     * finishes. The result must be set before finish so the caller receives it.
     */
    private void returnSelectedGroupResult(ActivationRequestDataHolder activationRequestDataHolder) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        activity.setResult(ConstantsUILib.ADD_DEVICE_TO_GROUP_SUCCESS, returnIntent);

        activity.finish();
    }

    @Override
    public int getItemCount() {
        return groupArrayList.size();
    }
}
