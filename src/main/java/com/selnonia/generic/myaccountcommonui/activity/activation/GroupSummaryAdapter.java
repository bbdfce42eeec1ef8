/*
 * Binds each device of an account to one row of a group-summary list, choosing labels, colours and
 * which icons show from the device's status string, reserved-line flag and lease status. getView
 * inflates a row once, caches its child views in a ViewHolder stored as the row's tag, and reuses
 * them when the list recycles the row. Rows whose status tail reads "Not added yet" become
 * tappable add entries, and the other rows show the MIN, ESN and a status label. Taps are
 * forwarded to the GroupSummaryAdapterListener with the row position, and the listener makes the
 * actual group change.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails;

import java.util.Locale;

public class GroupSummaryAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Source of the rows. When it is null the list is empty; otherwise getDevices() must be
     * non-null, because every method reads it without a check.
     */
    private ResponseAccountDetails.AccountDetails serviceAccountDetails;
    private GroupSummaryAdapterListener groupSummaryAdapterListener;
    /**
     * Set by the caller. When false the remove icon stays hidden on every row, even for new
     * devices whose lease status would allow removal.
     */
    private boolean displayRemoveDeviceBtn;

    public GroupSummaryAdapter(Context mContext, ResponseAccountDetails.AccountDetails serviceAccountDetails, boolean displayRemoveDeviceBtn, GroupSummaryAdapterListener listener) {
        this.mContext = mContext;
        this.serviceAccountDetails = serviceAccountDetails;
        this.groupSummaryAdapterListener = listener;
        this.displayRemoveDeviceBtn = displayRemoveDeviceBtn;
    }

    /**
     * Receives row taps. The int is the adapter position, which indexes the same getDevices()
     * list, so callers can look up the device with getItem.
     */
    public interface GroupSummaryAdapterListener {
        void onDeviceAddedToGroup(int position);

        void onDeviceRemovedFromGroup(int position);
    }

    @Override
    public int getCount() {
        // A null account yields zero rows, so the list never calls getItem or getView for it.
        if (serviceAccountDetails == null) {
            return 0;
        } else {
            return serviceAccountDetails.getDevices().size();
        }
    }

    @Override
    public Object getItem(int position) {
        return serviceAccountDetails.getDevices().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids change whenever the device list is reordered or
        // shortened.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // First use of this row view: inflate it without attaching, since the list attaches it,
        // look up the children once and keep them in the tag for reuse.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_group_summary_item, parent, false);
            holder = new ViewHolder();
            holder.deviceNickname = convertView.findViewById(R.id.device_nickname);
            holder.deviceMin = convertView.findViewById(R.id.device_min);
            holder.deviceEsn = convertView.findViewById(R.id.device_esn);
            holder.deviceStatus = (TextView) convertView.findViewById(R.id.device_status);
            holder.ivDeleteDeviceFromGroup = convertView.findViewById(R.id.del_device_ready_for_activation);
            holder.ivRightAddDevice = convertView.findViewById(R.id.group_summary_right_add_device);
            holder.groupSummaryDeviceInfo = convertView.findViewById(R.id.group_summary_device_info);
            convertView.setTag(holder);
        } else {
            // Recycled row: the holder still carries the text and visibility set for an earlier
            // position, so the branches below reset what they need.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.deviceNickname.setText(serviceAccountDetails.getDevices().get(position).getDeviceNickName());
        // The nickname starts hidden on every bind; only the generic status branch can show it
        // again.
        holder.deviceNickname.setVisibility(View.GONE);

        String deviceStatus = serviceAccountDetails.getDevices().get(position).getDeviceStatus();
        boolean isReservedLine = serviceAccountDetails.getDevices().get(position).isReservedLine();

        // The first seven characters of the status are skipped before comparing, so only the rest
        // must equal "Not added yet", ignoring case; matching rows take the final add branch.
        if (!serviceAccountDetails.getDevices().get(position).getDeviceStatus().substring(7).equalsIgnoreCase("Not added yet")) {
            // Formats the MIN for the country of the device's default locale; a null MIN stays
            // null and leaves the text empty.
            String phoneFormattedNum = serviceAccountDetails.getDevices().get(position).getDeviceMin() == null ? null : PhoneNumberUtils.formatNumber(serviceAccountDetails.getDevices().get(position).getDeviceMin(), Locale.getDefault().getCountry());

            holder.deviceMin.setText(phoneFormattedNum);
            holder.deviceEsn.setText(serviceAccountDetails.getDevices().get(position).getDeviceEsn());

            // Defaults for rows already in the group. The card is disabled so a tap on it does not
            // reach the add callback, the add arrow is removed, and the delete icon keeps its
            // space but is invisible.
            holder.groupSummaryDeviceInfo.setEnabled(false);
            holder.ivRightAddDevice.setVisibility(View.GONE);
            holder.ivDeleteDeviceFromGroup.setVisibility(View.INVISIBLE);

            // New devices show the ESN instead of the MIN and may offer removal.
            if (deviceStatus.equalsIgnoreCase("DEVICE_NEW")) {
                holder.deviceStatus.setText("Ready for Activation");
                holder.deviceStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_Text_Highlight));

                /* hide the min number for ready to activate */
                holder.deviceMin.setVisibility(View.GONE);
                holder.deviceEsn.setVisibility(View.VISIBLE);

                // Removal needs both the constructor flag and a lease status that
                // isDeleteActionAllowed accepts.
                if (displayRemoveDeviceBtn)
                    if (isDeleteActionAllowed(serviceAccountDetails.getDevices().get(position).getLeaseStatus())) {
                        holder.ivDeleteDeviceFromGroup.setVisibility(View.VISIBLE);
                    }
            } else if ((deviceStatus.equalsIgnoreCase("DEVICE_ACTIVE") || deviceStatus.equalsIgnoreCase("DEVICE_PASTDUE") || deviceStatus.equalsIgnoreCase("DEVICE_USED")) && isReservedLine) {
                holder.deviceMin.setVisibility(View.VISIBLE);

                // A null or empty MIN is replaced by a placeholder, so the visible field is not
                // blank.
                if (serviceAccountDetails.getDevices().get(position).getDeviceMin() == null || serviceAccountDetails.getDevices().get(position).getDeviceMin() != null && serviceAccountDetails.getDevices().get(position).getDeviceMin().isEmpty()) {
                    holder.deviceMin.setText("Number Pending");
                }
                holder.deviceStatus.setText("Active Device");
                holder.deviceStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_Text_Highlight));
                holder.deviceEsn.setVisibility(View.GONE);
                holder.ivDeleteDeviceFromGroup.setVisibility(View.INVISIBLE);
            } else {
                // Builds a label from the status: drop the first seven characters, keep the next
                // one and lower-case the rest. For example, "DEVICE_SUSPENDED" becomes
                // "Suspended".
                String status = deviceStatus.substring(7);
                String stringStatus = status.charAt(0) + status.substring(1).toLowerCase();
                holder.deviceStatus.setText(stringStatus);

                // Each field is shown only when its value is non-null and non-empty, which also
                // clears any visibility left over from a recycled row.
                if (serviceAccountDetails.getDevices().get(position).getDeviceStatus() == null || serviceAccountDetails.getDevices().get(position).getDeviceStatus() != null && serviceAccountDetails.getDevices().get(position).getDeviceStatus().isEmpty()) {
                    holder.deviceStatus.setVisibility(View.GONE);
                } else {
                    holder.deviceStatus.setVisibility(View.VISIBLE);
                }
                if (serviceAccountDetails.getDevices().get(position).getDeviceMin() == null || serviceAccountDetails.getDevices().get(position).getDeviceMin() != null && serviceAccountDetails.getDevices().get(position).getDeviceMin().isEmpty()) {
                    holder.deviceMin.setVisibility(View.GONE);
                } else {
                    holder.deviceMin.setVisibility(View.VISIBLE);
                }
                if (serviceAccountDetails.getDevices().get(position).getDeviceEsn() == null || serviceAccountDetails.getDevices().get(position).getDeviceEsn() != null && serviceAccountDetails.getDevices().get(position).getDeviceEsn().isEmpty()) {
                    holder.deviceEsn.setVisibility(View.GONE);
                } else {
                    holder.deviceEsn.setVisibility(View.VISIBLE);
                }
                if (serviceAccountDetails.getDevices().get(position).getDeviceNickName() == null || serviceAccountDetails.getDevices().get(position).getDeviceNickName() != null && serviceAccountDetails.getDevices().get(position).getDeviceNickName().isEmpty()) {
                    holder.deviceNickname.setVisibility(View.GONE);
                } else {
                    holder.deviceNickname.setVisibility(View.VISIBLE);
                }
                holder.deviceStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
                holder.ivDeleteDeviceFromGroup.setVisibility(View.INVISIBLE);
            }
        } else {
            // Same label rule as above, so a tail of "NOT ADDED YET" becomes "Not added yet". The
            // row shows only that label and the add arrow, and the card is re-enabled so taps
            // reach onDeviceAddedToGroup.
            String status = deviceStatus.substring(7);
            String stringStatus = status.charAt(0) + status.substring(1).toLowerCase();
            holder.deviceStatus.setText(stringStatus);
            holder.deviceStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_Status_Empty));
            holder.deviceMin.setVisibility(View.GONE);
            holder.deviceEsn.setVisibility(View.GONE);
            holder.deviceNickname.setVisibility(View.GONE);
            holder.ivDeleteDeviceFromGroup.setVisibility(View.INVISIBLE);
            holder.ivRightAddDevice.setVisibility(View.VISIBLE);
            holder.groupSummaryDeviceInfo.setEnabled(true);
            holder.groupSummaryDeviceInfo.setClickable(true);
        }

        // Listeners are set on every bind, replacing those from a recycled row, so the captured
        // position is always the row's current one.
        holder.groupSummaryDeviceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                groupSummaryAdapterListener.onDeviceAddedToGroup(position);
            }
        });

        // Only reachable while the delete icon is visible, which happens only in the new-device
        // branch.
        holder.ivDeleteDeviceFromGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                groupSummaryAdapterListener.onDeviceRemovedFromGroup(position);
            }
        });

        return convertView;
    }

    // Lease statuses 1001, 1002 and 1005 block removing the device from the group
    private boolean isDeleteActionAllowed(String lease_status) {
        // A null or empty lease status allows removal. Any other value allows it unless it equals
        // one of the three codes, so "1003" gives true and "1002" gives false.
        return lease_status == null || lease_status.isEmpty() || lease_status != null && (!lease_status.equals("1001") && !lease_status.equals("1002") && !lease_status.equals("1005"));

    }

    /**
     * Holds a row's child views so a recycled row skips findViewById; it is stored with setTag and
     * read back with getTag.
     */
    static class ViewHolder {
        private TextView deviceNickname;
        private TextView deviceMin;
        private TextView deviceEsn;
        private TextView deviceStatus;
        private ImageView ivDeleteDeviceFromGroup;
        private ImageView ivRightAddDevice;
        private CardView groupSummaryDeviceInfo;
    }
}
