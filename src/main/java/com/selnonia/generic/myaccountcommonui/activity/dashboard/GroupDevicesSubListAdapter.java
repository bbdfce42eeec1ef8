/*
 * Binds a group's devices into dashboard card rows and chooses, for each row, which status panel
 * the card shows. A flash message that is present and not yet continued takes precedence;
 * otherwise initializeSpecialMessage picks a panel from the device's status string. The holder
 * routes taps on a row's card, its flash OK button or its more icon to a listener kept in a static
 * field, so all instances share the one set most recently. Binding and clicking both write the
 * shared device field. Dismissing a flash marks the device object itself before the row is
 * rebound.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;

import java.util.List;

public class GroupDevicesSubListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {

    /**
     * The device list of this adapter's group. The constructor and updateDeviceList set it.
     */
    private List<Device> groupDevicesSubList;

    private Context mContext;
    /**
     * Static, so each constructor call replaces it for every instance. Both the holders and the
     * OTA button callbacks read it at click time.
     */
    private static RecycleViewListener mListener;
    /**
     * Holds whichever device was last bound or clicked. onBindViewHolder and RowViewHolder.onClick
     * both overwrite it, so it is not tied to any one row.
     */
    private Device device;

    public interface RecycleViewListener{
        void onSingleDeviceClick(int position, Device phone);
        void onDeviceMoreMenuClick(int position, Device phone);
        void onClickSingleOtaResolveButton(Device mast);
    }

    public GroupDevicesSubListAdapter(Context ctx, List<Device> groupDevicesSubList, RecycleViewListener listener){
        this.mContext = ctx;
        this.groupDevicesSubList = groupDevicesSubList;
        this.mListener = listener;

    }

    /**
     * Only swaps the list reference and makes no notify call. The caller must notify the adapter
     * for rows to be rebound or for the count to change.
     */
    public void updateDeviceList(List<Device> groupDevicesSubList){
        this.groupDevicesSubList = groupDevicesSubList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = null;
        // attachToRoot is false because RecyclerView attaches rows itself.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_dashboard_sub_grp_card_row, viewGroup, false);
        return new RowViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RowViewHolder holder = (RowViewHolder) viewHolder;
        // The device at this position becomes the shared device field for the rest of the bind.
        device = groupDevicesSubList.get(i);

        // The service end date text is hidden on every bind, whatever branch is taken below.
        holder.serviceEndDate.setVisibility(View.GONE);

        // A device without a SIM passes an empty ICCID rather than null to the nickname helper.
        String iccid = (device.getSim() == null) ? "" : device.getSim().getIccid();
        holder.deviceNickName.setText(CommonUIUtilities.getDeviceNickName(device.getDeviceNickName(), device.getDeviceMin(), device.getDeviceEsn(),
                                                                          iccid, device.getDeviceType()));

        // The flash panel needs both a message object and its text; a message with null text goes
        // straight to the status panels.
        if((device.getDeviceFlashMessage() != null)&&(device.getDeviceFlashMessage().getFlashText()!=null)) {
            // Continued means the user already pressed OK, so a continued flash falls back to the
            // status panels instead.
            if (!device.getDeviceFlashMessage().getFlashContinued()) {
                holder.deviceOTAPendingMessageLayout.setVisibility(View.GONE);
                holder.inactiveLayout.setVisibility(View.GONE);
                holder.stolenLayout.setVisibility(View.GONE);
                holder.inactiveLayout.setVisibility(View.GONE);
                holder.riskAssessmentLayout.setVisibility(View.GONE);
                holder.activationPendingLayout.setVisibility(View.GONE);
                // In this branch the flash panel is the only panel made visible; the OK button
                // starts hidden and is reshown below.
                holder.flashLayout.setVisibility(View.VISIBLE);
                holder.okContinue.setVisibility(View.GONE);
                holder.usageDetailsMissingLayout.setVisibility(View.GONE);
                holder.serviceEndDateLayout.setVisibility(View.GONE);
                // fromHtml renders markup in the flash text rather than showing the tags.
                holder.flashMessage.setText(CommonUIUtilities.fromHtml(device.getDeviceFlashMessage().getFlashText()));
                // A hot flash gets no OK button, so it stays on the card until its continued flag
                // is set. A non-hot flash can be dismissed: OK sets continued to true,
                // notifyItemChanged rebinds the row, and the check above then routes it to
                // initializeSpecialMessage.
                if(!device.getDeviceFlashMessage().getFlashHot()){
                    holder.okContinue.setVisibility(View.VISIBLE);
                }
            }else{
                if(device != null) {
                    initializeSpecialMessage(holder.itemView, holder.deviceOTAPendingMessageLayout, holder.activationPendingLayout, holder.inactiveLayout, holder.stolenLayout, holder.riskAssessmentLayout, holder.flashLayout, holder.serviceEndDateLayout, holder.usageDetailsLayout, holder.usageDetailsMissingLayout, device);
                }else{
                    holder.deviceOTAPendingMessageLayout.setVisibility(View.GONE);
                    holder.inactiveLayout.setVisibility(View.GONE);
                    holder.stolenLayout.setVisibility(View.GONE);
                    holder.inactiveLayout.setVisibility(View.GONE);
                    holder.flashLayout.setVisibility(View.GONE);
                    holder.riskAssessmentLayout.setVisibility(View.GONE);
                    holder.activationPendingLayout.setVisibility(View.GONE);
                    holder.serviceEndDateLayout.setVisibility(View.GONE);
                    holder.usageDetailsMissingLayout.setVisibility(View.GONE);
                }
            }

        }else {
            if (device != null) {
                initializeSpecialMessage(holder.itemView, holder.deviceOTAPendingMessageLayout, holder.activationPendingLayout, holder.inactiveLayout, holder.stolenLayout, holder.riskAssessmentLayout, holder.flashLayout, holder.serviceEndDateLayout, holder.usageDetailsLayout, holder.usageDetailsMissingLayout, device);
            } else {
                holder.deviceOTAPendingMessageLayout.setVisibility(View.GONE);
                holder.inactiveLayout.setVisibility(View.GONE);
                holder.stolenLayout.setVisibility(View.GONE);
                holder.inactiveLayout.setVisibility(View.GONE);
                holder.flashLayout.setVisibility(View.GONE);
                holder.riskAssessmentLayout.setVisibility(View.GONE);
                holder.activationPendingLayout.setVisibility(View.GONE);
                holder.serviceEndDateLayout.setVisibility(View.GONE);
                holder.usageDetailsMissingLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Shows at most one status panel and hides the others, checked in a fixed order. The order is:
     * OTA pending; activation or port-in in progress, or a carrier-pending group; stolen; risk
     * assessment; inactive or past due; active, which shows none; then new, used or refurbished.
     * Any other status shows the inactive panel. getDeviceStatus must be non-null because equals
     * is called on it.
     */
    private void initializeSpecialMessage(View v , LinearLayout ota, LinearLayout activation, LinearLayout inactive, LinearLayout stolen, LinearLayout risk, LinearLayout flash, LinearLayout serviceEndDate, LinearLayout dataUsage, LinearLayout dataUsageMissingLayout, Device mast) {
        // The first four checks compare case-sensitively with equals and the later ones with
        // equalsIgnoreCase, so only the later ones match a status written in another case.
        if (mast.getDeviceStatus().equals("DEVICE_OTA_PENDING")) {

            ota.setVisibility(View.VISIBLE);
            inactive.setVisibility(View.GONE);
            stolen.setVisibility(View.GONE);
            dataUsage.setVisibility(View.GONE);
            risk.setVisibility(View.GONE);
            flash.setVisibility(View.GONE);
            dataUsageMissingLayout.setVisibility(View.GONE);
            serviceEndDate.setVisibility(View.GONE);
            activation.setVisibility(View.GONE);

            // Looked up in the row view passed in, so the button belongs to the row being bound.
            Button otaResolveButton = v.findViewById(R.id.ota_resolve_button);

            otaResolveButton.setVisibility(View.VISIBLE);

            // A new listener is set on every bind and captures this device, so a recycled row
            // reports the device it now shows, not an earlier one.
            otaResolveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onClickSingleOtaResolveButton(mast);
                }
            });

        } else if (mast.getDeviceStatus().equals("DEVICE_ACTIVATION_PROGRESS") || mast.getDeviceStatus().equals("DEVICE_PORT IN PROGRESS") || (mast.getGroup() != null && mast.getGroup().getGroupStatus().equals("GROUP_CARRIER_PENDING"))) {
            dataUsage.setVisibility(View.GONE);
            ota.setVisibility(View.GONE);
            activation.setVisibility(View.VISIBLE);
            stolen.setVisibility(View.GONE);
            risk.setVisibility(View.GONE);
            flash.setVisibility(View.GONE);
            serviceEndDate.setVisibility(View.GONE);
            dataUsageMissingLayout.setVisibility(View.GONE);
            inactive.setVisibility(View.GONE);
            TextView activationPendingText = v.findViewById(R.id.activation_pending_text);
            // The customer service number is formatted into the message resource, and the mask
            // asks the text view to link phone numbers in its text.
            activationPendingText.setText(String.format(mContext.getResources().getString(R.string.activation_pending_message), CommonUIGlobalValues.getCustomerServicePhoneNumber()));
            activationPendingText.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        } else if (mast.getDeviceStatus().equals("DEVICE_STOLEN")) {
            dataUsage.setVisibility(View.GONE);
            ota.setVisibility(View.GONE);
            activation.setVisibility(View.GONE);
            stolen.setVisibility(View.VISIBLE);
            risk.setVisibility(View.GONE);
            flash.setVisibility(View.GONE);
            serviceEndDate.setVisibility(View.GONE);
            dataUsageMissingLayout.setVisibility(View.GONE);
            inactive.setVisibility(View.GONE);
            TextView stolenMessageText = v.findViewById(R.id.stolen_text);
            stolenMessageText.setText(String.format(mContext.getResources().getString(R.string.stolen_message), CommonUIGlobalValues.getCustomerServicePhoneNumber()));
            stolenMessageText.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        } else if (mast.getDeviceStatus().equals("DEVICE_RISK ASSESMENT")) {
            ota.setVisibility(View.GONE);
            activation.setVisibility(View.GONE);
            stolen.setVisibility(View.GONE);
            dataUsage.setVisibility(View.GONE);
            flash.setVisibility(View.GONE);
            serviceEndDate.setVisibility(View.GONE);
            dataUsageMissingLayout.setVisibility(View.GONE);
            inactive.setVisibility(View.GONE);
            risk.setVisibility(View.VISIBLE);
            TextView riskMessageText = v.findViewById(R.id.risk_assessment_text);
            riskMessageText.setText(String.format(mContext.getResources().getString(R.string.risk_assessment), CommonUIGlobalValues.getCustomerServicePhoneNumber()));
            riskMessageText.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        } else if (mast.getDeviceStatus().equalsIgnoreCase("DEVICE_INACTIVE") || mast.getDeviceStatus().equalsIgnoreCase("DEVICE_PASTDUE")) {
            ota.setVisibility(View.GONE);
            activation.setVisibility(View.GONE);
            stolen.setVisibility(View.GONE);
            dataUsage.setVisibility(View.GONE);
            risk.setVisibility(View.GONE);
            serviceEndDate.setVisibility(View.GONE);
            dataUsageMissingLayout.setVisibility(View.GONE);
            flash.setVisibility(View.GONE);
            inactive.setVisibility(View.VISIBLE);
        } else if (mast.getDeviceStatus().equalsIgnoreCase("DEVICE_ACTIVE")) {
            ota.setVisibility(View.GONE);
            activation.setVisibility(View.GONE);
            stolen.setVisibility(View.GONE);
            inactive.setVisibility(View.GONE);
            inactive.setVisibility(View.GONE);
            serviceEndDate.setVisibility(View.GONE);
            risk.setVisibility(View.GONE);
            flash.setVisibility(View.GONE);
        } else if (mast.getDeviceStatus().equalsIgnoreCase("DEVICE_NEW") || mast.getDeviceStatus().equalsIgnoreCase("DEVICE_USED") || mast.getDeviceStatus().equalsIgnoreCase("DEVICE_REFURBISH")) {
            ota.setVisibility(View.GONE);
            activation.setVisibility(View.GONE);
            stolen.setVisibility(View.GONE);
            risk.setVisibility(View.GONE);
            flash.setVisibility(View.GONE);
            serviceEndDate.setVisibility(View.GONE);
            dataUsageMissingLayout.setVisibility(View.GONE);
            dataUsage.setVisibility(View.GONE);
            inactive.setVisibility(View.VISIBLE);
        } else {
            ota.setVisibility(View.GONE);
            activation.setVisibility(View.GONE);
            risk.setVisibility(View.GONE);
            flash.setVisibility(View.GONE);
            serviceEndDate.setVisibility(View.GONE);
            dataUsageMissingLayout.setVisibility(View.GONE);
            stolen.setVisibility(View.GONE);
            inactive.setVisibility(View.VISIBLE);
            dataUsage.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the default type, so every row is one type and uses RowViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return groupDevicesSubList.size();
    }

    /**
     * Not static, so it can reach the outer list, the shared device field,
     * initializeSpecialMessage and notifyItemChanged.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public CardView cardView;
        public TextView phoneNumber;
        public TextView deviceNickName;
        public TextView serviceEndDate;
        private Button okContinue;
        private TextView flashMessage;
        private View dataAddOnLayout;
        private TextView remainingData;
        private TextView usedData;

        private ProgressBar dataProgress;
        private RelativeLayout tryAgain;
        private ImageView favoriteButton;
        private ImageView moreButton;
        private TextView asOfDate;
        private TextView addOnBalVal;
        private TextView dataLabel;

        private LinearLayout inactiveLayout;
        private LinearLayout deviceDataLayout;
        private LinearLayout deviceDataProgressLayout;
        private LinearLayout careerPendingLayout;
        private LinearLayout flashLayout;
        private LinearLayout serviceEndDateLayout;
        private LinearLayout usageDetailsLayout;
        private LinearLayout usageDetailsMissingLayout;
        private LinearLayout riskAssessmentLayout;
        private LinearLayout stolenLayout;
        private LinearLayout activationPendingLayout;
        private LinearLayout deviceOTAPendingMessageLayout;
        private Button otaResolveButton;

        /**
         * Caches the row's views once per holder. Click listeners go on the card, the flash OK
         * button and the more icon; the OTA resolve button gets its listener during binding.
         */
        public RowViewHolder(View itemView) {
            super(itemView);

            serviceEndDate = (TextView) itemView.findViewById(R.id.service_end_date);
            remainingData = itemView.findViewById(R.id.data_remaining);
            usedData = itemView.findViewById(R.id.used_data);
            phoneNumber = itemView.findViewById(R.id.phone_number_min);
            deviceNickName = itemView.findViewById(R.id.device_nickname);

            inactiveLayout = itemView.findViewById(R.id.inactive_ll);
            riskAssessmentLayout = itemView.findViewById(R.id.risk_assessment_ll);
            deviceDataLayout = itemView.findViewById(R.id.device_data_ll);
            deviceDataProgressLayout = itemView.findViewById(R.id.device_data_progress);
            flashLayout = itemView.findViewById(R.id.flash_message_ll);
            okContinue = itemView.findViewById(R.id.flash_button_dashboard);
            flashMessage = itemView.findViewById(R.id.flash_text);
            dataProgress = itemView.findViewById(R.id.data_progress);
            cardView = itemView.findViewById(R.id.data_usage_details);
            usageDetailsLayout = itemView.findViewById(R.id.display_config_id_1001);
            usageDetailsMissingLayout = itemView.findViewById(R.id.data_usage_missing_dashboard);
            stolenLayout = itemView.findViewById(R.id.stolen_ll);
            serviceEndDateLayout = itemView.findViewById(R.id.service_end_date_ll);
            riskAssessmentLayout = itemView.findViewById(R.id.risk_assessment_ll);

            tryAgain = itemView.findViewById(R.id.data_usage_alert_button);
            asOfDate = itemView.findViewById(R.id.as_of_date);
            addOnBalVal = itemView.findViewById(R.id.data_add_on_value);
            dataLabel = itemView.findViewById(R.id.data_title);
            activationPendingLayout = itemView.findViewById(R.id.activation_pending_ll);
            dataAddOnLayout = itemView.findViewById(R.id.data_add_on_layout);
            deviceOTAPendingMessageLayout = itemView.findViewById(R.id.device_ota_pending_message);
            otaResolveButton = itemView.findViewById(R.id.ota_resolve_button);

            cardView.setOnClickListener(this);
            okContinue.setOnClickListener(this);
            moreButton = itemView.findViewById(R.id.id_more_icon);
            moreButton.setOnClickListener(this);


        }

        @Override
        public void onClick(View view){

            // Any exception raised while handling the tap is caught and dropped, so the tap then
            // has no further effect.
            try {
                int position = getBindingAdapterPosition();
                // Fall back to the layout position when the binding position is unknown
                if (position == RecyclerView.NO_POSITION) {
                    position = getLayoutPosition();
                }
                // The tapped device also becomes the shared device field.
                device = groupDevicesSubList.get(position);

                // The tapped view is identified by comparing its id with the ids of the three
                // registered views.
                if (view.getId() == cardView.getId()) {
                        mListener.onSingleDeviceClick(position, groupDevicesSubList.get(position));
                }else if(view.getId() == okContinue.getId()){
                    // Marks the device object held in the list, so the dismissal survives later
                    // binds of this row.
                    device.getDeviceFlashMessage().setFlashContinued(true);
                    // The panels are updated on the spot, then notifyItemChanged rebinds the row,
                    // where the continued flag now skips the flash branch.
                    initializeSpecialMessage(itemView, deviceOTAPendingMessageLayout, activationPendingLayout, inactiveLayout, stolenLayout, riskAssessmentLayout, flashLayout, serviceEndDateLayout, usageDetailsLayout , usageDetailsMissingLayout, device);
                    notifyItemChanged(position);
                }else if(view.getId() == moreButton.getId()){
                    // For a device with no group, the more icon does nothing.
                    if (device.getGroup() != null) {

                        // The delete check receives the device's status fields together with both
                        // the group's own device count and the size of this adapter's list.
                        boolean deleteEnabled = CommonUIUtilities.isDeleteActionAllowed(device.getDeviceStatus(), device.getLifecycleStatus(), device.isReservedLine(), device.isInGroup(),
                                device.getAccountDetailsDefaultDevice(), device.getGroup().getGroupDeviceCount(), groupDevicesSubList.size(), device.getLeaseStatus());
                        if(deleteEnabled) {
                            mListener.onDeviceMoreMenuClick(position, device);
                        }else{
                            // When delete is not allowed, the more icon acts like a tap on the
                            // card.
                            mListener.onSingleDeviceClick(position, groupDevicesSubList.get(position));
                        }
                    }
                }
            }catch(Exception e){
            }
        }
    }


}
