/*
 * Binds one dashboard card per master device taken from a GroupDeviceList, and picks for each row
 * which of the card's mutually exclusive sub-layouts to show. onBindViewHolder first fills the
 * identity fields: nickname, id, number, service end date, disclaimer and favorite icon. It then
 * routes on the flash message and the device or group status, either to setupCardLayout or to
 * initializeSpecialMessage. setupCardLayout reads a cached or stored UBIGlobalResponse and
 * switches on its display config id, while initializeSpecialMessage handles non-active states.
 * Each routing path clears the usage sub-layouts first, because RecyclerView reuses holders that
 * keep the previous row's visibility. Clicks return to the host through RecycleViewListener, and
 * RowViewHolder finds the row's Device in mListDevices by binding position.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.util.Log;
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
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.GroupDeviceList;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ui.ButtonCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.UBIRetryJobIntentService;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.RelatedService;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The adapter is typed on the generic ViewHolder, but it only ever creates RowViewHolder, and
 * onBindViewHolder casts to it. There is a single view type.
 */
public class AccountDashboardRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Log tag, written to by showError.
     */
    static String TAG = AccountDashboardRecycleAdapter.class.getSimpleName();
    /**
     * Static, so every adapter instance shares one listener. Each constructor call replaces it,
     * and clicks from rows of any instance go to the listener passed most recently.
     */
    private static com.selnonia.generic.myaccountcommonui.activity.dashboard.AccountDashboardRecycleAdapter.RecycleViewListener mListener = null;
    /**
     * Source for group lookups in onBindViewHolder and for the total entry count passed to the
     * delete check in RowViewHolder.onClick. It must stay paired with mListDevices, which is why
     * getDevices replaces both together.
     */
    private GroupDeviceList groupDeviceList = null;
    /**
     * Row model: the adapter position is the index into this list, both for binding and for click
     * handling through getBindingAdapterPosition.
     */
    private List<Device> mListDevices;
    /**
     * Filled by updateUsageBalanceStore, one element per call, with no check for duplicates.
     * Binding looks responses up through MyApplication instead.
     */
    private List<UBIGlobalResponse> ubiGlobalResponseList;
    /**
     * Per-bind scratch value, overwritten near the start of every onBindViewHolder call before
     * anything reads it. Group rows get the group status here; other rows get an empty string, so
     * the later equals calls never see null.
     */
    private String virtualGroupStatus;
    /**
     * Used to resolve strings and colors, including inside RowViewHolder's constructor, so it has
     * to be set before any holder is created.
     */
    private Context mContext;
    private boolean twoLineDescriptions;


    /**
     * Host callbacks for row actions. Every call made from this adapter passes the same Device as
     * both masterDeviceGroup and masterDevice.
     */
    public interface RecycleViewListener {
        void onItemClick(int position, View v, Device masterDeviceGroup, Device masterDevice);
        /**
         * This adapter always passes false for isDeleteAllowed; it calls this only when
         * isDeleteActionAllowed returned true for a row that has no multi-line group.
         */
        void onItemMoreMenuClick(int position, View v, Device masterDeviceGroup, Device masterDevice, boolean isDeleteAllowed);
        void onViewBroadbandFactsClick(int position, View v, Device masterDeviceGroup, Device masterDevice);
        /**
         * Invoked from the update button and from the try-again button after the row has already
         * switched to its requesting spinner. The row changes again only when the adapter rebinds
         * it.
         */
        void onDataUsageBalanceRequest(Device masterDevice);
        void initiateLogin();
        void onClickOtaResolveButton(Device masterDevice);
        void onFavoriteIconClick(Device masterDevice, String nickname);
    }

    /**
     * Replaces the shared static listener and builds the row list with
     * Utils.fetchMasterDeviceList. The response list starts empty.
     */
    public AccountDashboardRecycleAdapter(Context context, com.selnonia.generic.myaccountcommonui.activity.dashboard.AccountDashboardRecycleAdapter.RecycleViewListener mListener, GroupDeviceList groupDeviceList) {
        this.mContext = context;
        this.mListener = mListener;
        this.ubiGlobalResponseList = new ArrayList<>();
        this.groupDeviceList = groupDeviceList;
        this.mListDevices = Utils.fetchMasterDeviceList(groupDeviceList);
    }


    /**
     * This only replaces the backing list and does not notify observers, so the caller must
     * trigger the RecyclerView refresh. groupDeviceList is replaced as well, so group lookups in
     * onBindViewHolder use the same list as the devices.
     */
    public void getDevices(GroupDeviceList devices) {
        this.groupDeviceList = devices;
        this.mListDevices = Utils.fetchMasterDeviceList(devices);
    }

    /**
     * Same behaviour as getDevices: swaps both lists without notifying observers.
     */
    public void updateDeviceList(GroupDeviceList devices) {
        getDevices(devices);
    }

    /**
     * Appends without deduplication, so storing a response for the same device twice keeps two
     * entries.
     */
    public void updateUsageBalanceStore(UBIGlobalResponse ubiGlobalResponses) {
        this.ubiGlobalResponseList.add(ubiGlobalResponses);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same card layout. attachToRoot is false because RecyclerView adds
        // the view to the parent itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_dashboard_card_row, parent, false);

        // RowViewHolder resolves all of its child views once here, at inflation, and not on each
        // bind.
        return new RowViewHolder(view);
    }

    /**
     * The holder parameter is named position and the index is rowIndex. The index is only valid if
     * mListDevices has not been replaced since the last notify.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder position, int rowIndex) {
        //Get the row view holder so we can manipulate the ui
        com.selnonia.generic.myaccountcommonui.activity.dashboard.AccountDashboardRecycleAdapter.RowViewHolder rowHolder = (com.selnonia.generic.myaccountcommonui.activity.dashboard.AccountDashboardRecycleAdapter.RowViewHolder) position;
        final Device positionDevice = mListDevices.get(rowIndex);

        //Set the service end date from API request
        SimpleDateFormat sdfInput = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        // Both formatters are created per bind as locals; SimpleDateFormat keeps mutable state, so
        // a shared instance could not be reused across threads. Locale.US keeps the digits and
        // separators fixed, so MM-dd-yyyy input is rewritten with slashes as MM/dd/yyyy.
        SimpleDateFormat sdfOutput = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        // Stays empty when there is no last service day, so a reused row does not keep the
        // previous device's date.
        String date = "";
        if (positionDevice.getLastDayService() != null
                && positionDevice.getLastDayService().length() > 0) {
            date = CommonUIUtilities.ReformatDate(positionDevice.getLastDayService(), sdfInput, sdfOutput);
        }
        rowHolder.serviceEndDate.setText(date);

        //Set the virtual/actual group status
        if (positionDevice.isInGroup()) {
            // Translates the device's group id into an index into getGroupOrDeviceList, and that
            // entry then supplies the group status. Rows in a group therefore depend on
            // groupDeviceList matching mListDevices.
            int groupPosition = groupDeviceList.getGroupPosition(positionDevice.getGroup().getGroupId());
            GroupDeviceList.GroupOrDevice groupOrDevice = this.groupDeviceList.getGroupOrDeviceList().get(groupPosition);
            this.virtualGroupStatus = CommonUIUtilities.getVirtualGroupStatus(groupOrDevice);
        } else {
            // This reset is needed because the field is shared across binds. Without it, a
            // standalone row would inherit the previous group row's status and could match
            // GROUP_ACTIVE below.
            this.virtualGroupStatus = "";
        }

        //Set the line's nick name
        if (positionDevice.isInGroup()) {
            // The true flag asks CommonUIUtilities for the group form of the nickname and id; the
            // else branch passes false for a standalone device.
            String nickName = CommonUIUtilities.getNickname(positionDevice, true);
            rowHolder.deviceNickName.setText(nickName);
            String deviceId = CommonUIUtilities.getDeviceId(positionDevice, true);
            rowHolder.deviceId.setText(nickName);
            // The secondary id line only appears when it differs from the nickname, ignoring case.
            // For example, nickname "Home" with id "ABC" shows both, while nickname "abc" with id
            // "ABC" hides the id line.
            if (!nickName.equalsIgnoreCase(deviceId)) {
                rowHolder.deviceId.setText(deviceId);
                rowHolder.deviceId.setVisibility(View.VISIBLE);
            } else {
                rowHolder.deviceId.setVisibility(View.GONE);
            }
        } else {
            String nickName = CommonUIUtilities.getNickname(positionDevice, false);
            rowHolder.deviceNickName.setText(nickName);
            String deviceId = CommonUIUtilities.getDeviceId(positionDevice, false);
            rowHolder.deviceId.setText(deviceId);
            if (!nickName.equalsIgnoreCase(deviceId)) {
                rowHolder.deviceId.setText(deviceId);
                rowHolder.deviceId.setVisibility(View.VISIBLE);
            } else {
                rowHolder.deviceId.setVisibility(View.GONE);
            }
        }

        //Set the policy disclaimer text
        ShowHideACPDisclaimer(positionDevice, rowHolder);

        //Set the line's phone number
        String min = positionDevice.getDeviceMin();

        // Only a value exactly 10 characters long, on a device type outside these four, is
        // formatted as a phone number. Anything else shows the ESN. getDeviceMin and getDeviceType
        // must be non-null here.
        if (min.length() != 10 || positionDevice.getDeviceType().equals("BYOT") || positionDevice.getDeviceType().equals("HOTSPOT") || positionDevice.getDeviceType().equals("HOME_ALERT")
                || positionDevice.getDeviceType().equals("CAR_CONNECT")) {
            rowHolder.phoneNumber.setText(positionDevice.getDeviceEsn());

        } else {
            // Splits the 10 characters as 3-3-4, so "1234567890" becomes "(123) 456-7890".
            min = "(" + min.substring(0, 3) + ") " + min.substring(3, 6) + "-"
                    + min.substring(6);
            rowHolder.phoneNumber.setText(min);
        }

        //Set the actual or virtual group status to get the correct line status
        String status;
        // Rows in a group judge the allowed actions by the group's status and use the group icon;
        // standalone rows use their own device status and the account icon.
        if (positionDevice.isInGroup()) {
            status = this.virtualGroupStatus;
            rowHolder.deviceDetailsAccountIcon.setImageResource(R.drawable.csl_icn_editgroupname_66x66);
        } else {
            status = positionDevice.getDeviceStatus();
            rowHolder.deviceDetailsAccountIcon.setImageResource(R.drawable.ic_account_circle_24px);
        }

        // Read once per bind. Only its ESN is compared against this row below.
        CommonUIGlobalValues.DeviceIds favoriteDeviceId = CommonUIGlobalValues.getFavoriteDevice();

        // When actions are not allowed, both the favorite and the account icons are hidden. The
        // favorite image is also reset to off, so a reused holder cannot keep an "on" star it got
        // from another row.
        if (!CommonUIUtilities.isActionsAllowed(status , positionDevice.getLifecycleStatus(), positionDevice.isInGroup() , positionDevice.isReservedLine(), positionDevice.getDeviceFlashMessage())){
            rowHolder.favoriteButton.setVisibility(View.INVISIBLE);
            rowHolder.favoriteButton.setImageResource(R.drawable.ic_crd_favorite_off_21x21);
            rowHolder.acProfImage.setVisibility(View.INVISIBLE);
        }else{
            rowHolder.favoriteButton.setVisibility(View.VISIBLE);
            rowHolder.acProfImage.setVisibility(View.VISIBLE);
            // byot - byod showing current device as Fav
            if (favoriteDeviceId.getDeviceEsn() == null) {
                rowHolder.favoriteButton.setImageResource(R.drawable.ic_crd_favorite_off_21x21);
            }else if (favoriteDeviceId.getDeviceEsn().equals(mListDevices.get(rowIndex).getDeviceEsn())) {
                rowHolder.favoriteButton.setImageResource(R.drawable.ic_crd_favorite_on_21x21);
            }else {
                rowHolder.favoriteButton.setImageResource(R.drawable.ic_crd_favorite_off_21x21);
            }
        }

        //If the flash message is on
        if (positionDevice.getDeviceFlashMessage() != null && positionDevice.getDeviceFlashMessage().getFlashText() != null &&
                !positionDevice.isInGroup()) {
            // A flash message that has not yet been continued takes over the whole card: all
            // status panels are hidden and only the flash text is shown. Group rows never reach
            // this branch.
            if (!positionDevice.getDeviceFlashMessage().getFlashContinued()) {
                hideAllLayouts(rowHolder);
                rowHolder.deviceUsageLayout.setVisibility(View.GONE);
                rowHolder.deviceOTAPendingMessageLayout.setVisibility(View.GONE);
                rowHolder.inactiveLayout.setVisibility(View.GONE);
                rowHolder.stolenLayout.setVisibility(View.GONE);
                rowHolder.inactiveLayout.setVisibility(View.GONE);
                rowHolder.riskAssessmentLayout.setVisibility(View.GONE);
                rowHolder.activationPendingLayout.setVisibility(View.GONE);
                rowHolder.flashLayout.setVisibility(View.VISIBLE);
                rowHolder.okContinue.setVisibility(View.GONE);
                rowHolder.usageDetailsMissingLayout.setVisibility(View.GONE);
                rowHolder.serviceEndDateLayout.setVisibility(View.GONE);
                rowHolder.flashMessage.setText(CommonUIUtilities.fromHtml(positionDevice.getDeviceFlashMessage().getFlashText()));
                // A hot flash has no OK button, so it stays until the flash data changes. A
                // non-hot flash shows OK, and RowViewHolder.onClick sets it to continued and
                // rebinds the row.
                if (!positionDevice.getDeviceFlashMessage().getFlashHot()) {
                    rowHolder.okContinue.setVisibility(View.VISIBLE);
                }
            } else {
                // Once the flash has been continued, routing is the same as for rows without a
                // flash: active device or active group opens the usage card, and any other status
                // shows a status panel.
                if (positionDevice.getDeviceStatus().equals("DEVICE_ACTIVE") ||
                        this.virtualGroupStatus.equals("GROUP_ACTIVE")) {
                    setupCardLayout(rowHolder, positionDevice);
                } else {
                    hideAllLayouts(rowHolder);
                    initializeSpecialMessage(rowHolder.itemView, rowHolder.deviceUsageLayout, rowHolder.deviceOTAPendingMessageLayout, rowHolder.activationPendingLayout, rowHolder.inactiveLayout, rowHolder.stolenLayout, rowHolder.riskAssessmentLayout, rowHolder.flashLayout, rowHolder.serviceEndDateLayout,rowHolder.usageDetailsLayout, rowHolder.usageDetailsMissingLayout, positionDevice, this.virtualGroupStatus);
                }
            }
        } else if (positionDevice.getDeviceStatus().equals("DEVICE_ACTIVE") ||
                this.virtualGroupStatus.equals("GROUP_ACTIVE")) {
            // getDeviceStatus must be non-null here for rows without a flash, since equals is
            // called on it directly.
            setupCardLayout(rowHolder, positionDevice);
        } else {
            hideAllLayouts(rowHolder);
            // hideAllLayouts runs first because initializeSpecialMessage only toggles the status
            // panels and the usage-details layouts, not the per-config usage layouts.
            initializeSpecialMessage(rowHolder.itemView, rowHolder.deviceUsageLayout, rowHolder.deviceOTAPendingMessageLayout, rowHolder.activationPendingLayout, rowHolder.inactiveLayout, rowHolder.stolenLayout, rowHolder.riskAssessmentLayout, rowHolder.flashLayout, rowHolder.serviceEndDateLayout, rowHolder.usageDetailsLayout, rowHolder.usageDetailsMissingLayout, positionDevice, this.virtualGroupStatus);
        }

    }

    /**
     * Here the Device arrives as rowHolder and the view holder as holder. The disclaimer is shown
     * only for an enrolled device with a non-null benefit type, and each of the three known types,
     * compared ignoring case, picks its own heading string.
     */
    private void ShowHideACPDisclaimer(Device rowHolder, com.selnonia.generic.myaccountcommonui.activity.dashboard.AccountDashboardRecycleAdapter.RowViewHolder holder) {
        String govtBenefitType = rowHolder.getGovtBenefitType();
        if (!rowHolder.isACPEnrolled() || govtBenefitType == null) {
            holder.acpDisclaimerLayout.setVisibility(View.GONE);
        } else {
            holder.acpDisclaimerLayout.setVisibility(View.VISIBLE);
            if (govtBenefitType.equalsIgnoreCase("ACP")) {
                holder.acpDisclaimerText.setText(mContext.getResources().getString(R.string.acp_heading));
            } else if (govtBenefitType.equalsIgnoreCase("ACP_LIFELINE")) {
                holder.acpDisclaimerText.setText(mContext.getResources().getString(R.string.acp_ll_heading));
            } else if (govtBenefitType.equalsIgnoreCase("LIFELINE")) {
                holder.acpDisclaimerText.setText(mContext.getResources().getString(R.string.ll_heading));
            }
        }
    }

    /**
     * Fills the usage part of the card from the usage-balance response. Any exception while
     * reading the response, including a missing account, product, service plan or config id, drops
     * to the final catch and leaves every usage layout hidden. Each display config id case shows
     * exactly one layout, or falls back to the error panel through
     * displayGenericOrErrorBasedOnConfigId.
     */
    private void setupCardLayout(com.selnonia.generic.myaccountcommonui.activity.dashboard.AccountDashboardRecycleAdapter.RowViewHolder rowHolder, Device positionDevice) {
        hideAllLayouts(rowHolder);
        rowHolder.cardView.setVisibility(View.VISIBLE);
        rowHolder.deviceOTAPendingMessageLayout.setVisibility(View.GONE);
        rowHolder.inactiveLayout.setVisibility(View.GONE);
        rowHolder.stolenLayout.setVisibility(View.GONE);
        rowHolder.inactiveLayout.setVisibility(View.GONE);
        rowHolder.serviceEndDateLayout.setVisibility(View.VISIBLE);
        rowHolder.riskAssessmentLayout.setVisibility(View.GONE);
        rowHolder.flashLayout.setVisibility(View.GONE);
        rowHolder.activationPendingLayout.setVisibility(View.GONE);
        rowHolder.viewBroadBandFactsText.setVisibility(View.VISIBLE);
        // The ESN is the preferred cache key, and the MIN is used only when the ESN is null or
        // empty. The same key is used for the stored fallback below.
        String deviceEsnOrMin = "";
        if (positionDevice.getDeviceEsn() != null && positionDevice.getDeviceEsn().length() > 0) {
            deviceEsnOrMin = positionDevice.getDeviceEsn();
        } else {
            deviceEsnOrMin = positionDevice.getDeviceMin();
        }
        UBIGlobalResponse ubiGlobalResponses = MyApplication.getInstance().getUbiGlobalResponses(deviceEsnOrMin);
        //Fall back to the latest data from prefs for the default device
        if (ubiGlobalResponses == null) {
            // The stored copy is read only for the default display device. Other devices with no
            // response in memory fall through to hideAllLayouts. getDeviceEsn must be non-null
            // here.
            if (positionDevice.getDeviceEsn().equals(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn())){
                ubiGlobalResponses = UBIRetryJobIntentService.getUBIResponseFromPrefs(deviceEsnOrMin,mContext);
            }
        }
        // HOME_INTERNET rows never show usage data: the response is discarded, so they take the
        // else branch and hide every usage layout.
        if (positionDevice.getDeviceType().equals("HOME_INTERNET")) {
            ubiGlobalResponses = null;
        }
        if (ubiGlobalResponses != null) {
            String displayConfigId = "";
            try {
                // A response code that is not numeric throws NumberFormatException, which the
                // outer catch turns into hideAllLayouts rather than the error panel.
                int responseCode = Integer.parseInt(ubiGlobalResponses.getStatus().getResponseCode());

                // A code of -1 skips all parsing of the products and goes straight to the
                // configured error message.
                if (responseCode == -1) {
                    displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiGlobalResponses);
                    return;
                } else {
                    RelatedService dataAddonService = null;
                    RelatedService servicePlanService = null;
                    // Only the first customer account and its first product are read; any further
                    // entries are ignored.
                    List<RelatedService> relatedServiceList = ubiGlobalResponses.getResponse().getCustomerAccount().get(0).getService().getProducts().get(0).getRelatedServices();
                    // No break, so if a category appears more than once, the last entry with that
                    // category wins.
                    for (RelatedService relatedService : relatedServiceList) {
                        if ("SERVICE_PLAN".equalsIgnoreCase(relatedService.getCategory())) {
                            servicePlanService = relatedService;
                        }
                        if ("DATA_ADDON".equalsIgnoreCase(relatedService.getCategory())) {
                            dataAddonService = relatedService;
                        }
                    }

                    // If no SERVICE_PLAN entry was found, this call throws and the outer catch
                    // hides all layouts. The DATA_ADDON entry may stay null and is passed along as
                    // is.
                    List<ServiceCharacteristic> serviceCharacteristics = servicePlanService.getServiceCharacteristics();
                    String status = "";
                    // The first BI_STATUS characteristic wins. If there is none, status stays
                    // empty and the row takes the error path below.
                    for (ServiceCharacteristic serviceCharacteristic : serviceCharacteristics) {
                        if ("BI_STATUS".equalsIgnoreCase(serviceCharacteristic.getName())) {
                            status = serviceCharacteristic.getValue();
                            break;
                        }
                    }

                    // Only "Completed", ignoring case, lets the card show balances. Any other
                    // value, null included, shows the error panel and returns before the update
                    // button or the switch.
                    if (status != null && status.equalsIgnoreCase("Completed")) {
                        // The update button is set up before the switch, so it is visible on every
                        // config-id layout when auto request is disabled.
                        setUbiUpdateButton(rowHolder,positionDevice);
                    } else {
                        displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiGlobalResponses);
                        return;
                    }
                    displayConfigId = ubiGlobalResponses.getResponse().getConfiguration().getDisplayConfigId();
                    // Switching on a String throws NullPointerException when the id is null, and
                    // the outer catch then hides all layouts.
                    switch (displayConfigId) {
                        case "1001":
                        case "1012":
                        case "1014":
                            // Two try blocks with identical handlers: a failure either while
                            // toggling the title views or inside setDataUsageValues hides the
                            // details layout and shows the config-specific error.
                            try {
                                rowHolder.usageDetailsLayout.setVisibility(View.VISIBLE);
                                rowHolder.usageDetailsLayout.findViewById(R.id.data_title_layout).setVisibility(View.VISIBLE);
                                rowHolder.usageDetailsLayout.findViewById(R.id.plan_title).setVisibility(View.VISIBLE);
                                rowHolder.usageDetailsLayout.findViewById(R.id.device_data_ll).setVisibility(View.VISIBLE);
                                try{
                                    // The trailing false, false flags select the full usage
                                    // display. Case 1011 passes true, false with the title rows
                                    // hidden.
                                    CommonUIUtilities.setDataUsageValues(servicePlanService, dataAddonService, positionDevice, mContext, rowHolder.planName, rowHolder.asOfDate, rowHolder.dataLabel,
                                            rowHolder.usedData, rowHolder.remainingData, rowHolder.addOnBalVal, rowHolder.dataAddOnLayout, rowHolder.addOnEndDate, rowHolder.dataProgress, displayConfigId, ubiGlobalResponses.getResponse().getConfiguration().getBalanceUpdatedOn(), false, false);
                                } catch (Exception e) {
                                    rowHolder.usageDetailsLayout.setVisibility(View.GONE);
                                    displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiGlobalResponses);
                                }
                            } catch (Exception e) {
                                rowHolder.usageDetailsLayout.setVisibility(View.GONE);
                                displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiGlobalResponses);
                            }
                            break;
                        // Uses the same details layout with the data title, plan title and device
                        // data rows hidden. On failure this case hides the whole card view instead
                        // of showing the error panel.
                        case "1011":
                            rowHolder.usageDetailsLayout.setVisibility(View.VISIBLE);
                            rowHolder.usageDetailsLayout.findViewById(R.id.data_title_layout).setVisibility(View.GONE);
                            rowHolder.usageDetailsLayout.findViewById(R.id.plan_title).setVisibility(View.GONE);
                            rowHolder.usageDetailsLayout.findViewById(R.id.device_data_ll).setVisibility(View.GONE);
                            try {
                                CommonUIUtilities.setDataUsageValues(servicePlanService, dataAddonService, positionDevice, mContext, rowHolder.planName, rowHolder.asOfDate, rowHolder.dataLabel,
                                        rowHolder.usedData, rowHolder.remainingData, rowHolder.addOnBalVal, rowHolder.dataAddOnLayout, rowHolder.addOnEndDate, rowHolder.dataProgress, displayConfigId,
                                        ubiGlobalResponses.getResponse().getConfiguration().getBalanceUpdatedOn(), true, false);
                            } catch (Exception e) {
                                rowHolder.usageDetailsLayout.setVisibility(View.GONE);
                                rowHolder.cardView.setVisibility(View.GONE);
                            }
                            break;
                        // This id goes straight to the error panel, where
                        // displayGenericOrErrorBasedOnConfigId pairs it with the balance
                        // instruction text.
                        case "1002":
                            displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiGlobalResponses);
                            break;
                        case "1003":
                            try {
                                // The layout is made visible before it is filled, so the catch has
                                // to hide it again when the update throws.
                                rowHolder.deviceAndHotspotLayout.setVisibility(View.VISIBLE);
                                CommonUIUtilities.updateDeviceAndHotspotUsage(mContext, positionDevice, rowHolder.deviceAndHotspotLayout, servicePlanService, dataAddonService, false,
                                        ubiGlobalResponses.getResponse().getConfiguration().getBalanceUpdatedOn());
                            } catch (Exception e) {
                                rowHolder.deviceAndHotspotLayout.setVisibility(View.GONE);
                                displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiGlobalResponses);
                            }
                            break;
                        // Both ids share deviceUsageLayout, the view looked up as
                        // display_config_id_1004.
                        case "1004":
                        case "1005":
                            try {
                                rowHolder.deviceUsageLayout.setVisibility(View.VISIBLE);
                                CommonUIUtilities.updateDeviceUsages(mContext, rowHolder.deviceUsageLayout, servicePlanService, ubiGlobalResponses.getResponse().getConfiguration().getBalanceUpdatedOn(), false);
                            } catch (Exception e) {
                                rowHolder.deviceUsageLayout.setVisibility(View.GONE);
                                displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiGlobalResponses);
                            }
                            break;
                        // Shows the minutes balance layout; on failure it is hidden again and
                        // replaced by the error panel.
                        case "1006":
                            try {
                                rowHolder.deviceMinutesBalanceLayout.setVisibility(View.VISIBLE);
                                CommonUIUtilities.updateMinuteBalance(mContext, rowHolder.deviceMinutesBalanceLayout, servicePlanService, ubiGlobalResponses.getResponse().getConfiguration().getBalanceUpdatedOn(), false);
                            } catch (Exception e) {
                                rowHolder.deviceMinutesBalanceLayout.setVisibility(View.GONE);
                                displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiGlobalResponses);
                            }
                            break;
                        // There is no local try here, so an exception from
                        // updateBalanceInstructions reaches the outer catch and hides every layout
                        // instead of showing the error panel.
                        case "1007":
                        case "1008":
                        case "1009":
                        case "1010":
                            rowHolder.balanceInstructionsLayout.setVisibility(View.VISIBLE);
                            CommonUIUtilities.updateBalanceInstructions(mContext, rowHolder.balanceInstructionsLayout, displayConfigId, positionDevice);
                            break;
                        // The scroll view is looked up inside this row's layout and handed to the
                        // utility together with the layout itself.
                        case "1015":
                            try {
                                NestedScrollView nestedScrollViewUnlPaygo =  rowHolder.tfUnlPaygoLayout.findViewById(R.id.page_scroll_view);
                                CommonUIUtilities.setBalanceForUnlAndPayGo(rowHolder.tfUnlPaygoLayout, nestedScrollViewUnlPaygo, servicePlanService, mContext, ubiGlobalResponses.getResponse().getConfiguration().getBalanceUpdatedOn(), true);
                            } catch (Exception e) {
                                rowHolder.tfUnlPaygoLayout.setVisibility(View.GONE);
                                displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiGlobalResponses);
                            }
                            break;
                        // Same pattern as 1015, using the data carryover layout and its own
                        // page_scroll_view.
                        case "1016":
                            try {
                                NestedScrollView nestedScrollViewTfUnlData =  rowHolder.tfUnlDataCarryoverLayout.findViewById(R.id.page_scroll_view);
                                CommonUIUtilities.setBalanceTfPlanWithDataCarryover(rowHolder.tfUnlDataCarryoverLayout,nestedScrollViewTfUnlData,
                                        servicePlanService, mContext, ubiGlobalResponses.getResponse().getConfiguration().getBalanceUpdatedOn(), true);
                            } catch (Exception e) {
                                rowHolder.tfUnlDataCarryoverLayout.setVisibility(View.GONE);
                                displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiGlobalResponses);
                            }
                            break;
                        // On failure the layout is hidden and the config-specific error is shown.
                        case "1017":
                            try {
                                CommonUIUtilities.setBalanceforTfUnlPlan(rowHolder.tfUnlPlanLayout,servicePlanService, mContext, ubiGlobalResponses.getResponse().getConfiguration().getBalanceUpdatedOn());
                            } catch (Exception e) {
                                rowHolder.tfUnlPlanLayout.setVisibility(View.GONE);
                                displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiGlobalResponses);
                            }
                            break;
                        // Shows the static no-data layout; nothing from the response is read.
                        case "1013":
                            rowHolder.noDataLayout.setVisibility(View.VISIBLE);
                            break;
                        // Unknown ids reach the error panel, and there its switch also takes the
                        // default, so both generic error strings are used.
                        default:
                            displayGenericOrErrorBasedOnConfigId(rowHolder, positionDevice, ubiGlobalResponses);
                            break;
                    }
                }
            } catch (Exception e) {
                // Catches every failure from the parsing above, leaving the card with only its
                // identity fields and the status panels that setupCardLayout set at the start.
                hideAllLayouts(rowHolder);
            }
        } else {
            // No response is available, whether missing from the cache, not stored, or discarded
            // for HOME_INTERNET, so no usage layout is shown.
            hideAllLayouts(rowHolder);
        }
    }

    /**
     * The manual update button exists only while automatic usage requests are disabled. When they
     * are enabled it is hidden and no listener is attached.
     */
    private void setUbiUpdateButton(com.selnonia.generic.myaccountcommonui.activity.dashboard.AccountDashboardRecycleAdapter.RowViewHolder rowHolder, Device positionDevice) {
        if (CommonUIGlobalValues.isUbiAutoRequestDiable()){
            rowHolder.updateUbiButton.setVisibility(View.VISIBLE);
        }else{
            rowHolder.updateUbiButton.setVisibility(View.GONE);
            return;
        }
        rowHolder.updateUbiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this bind's holder and device. Clicking swaps the card to
                // the requesting spinner, asks the host for fresh usage, then hides the button so
                // the request cannot be repeated until the next bind.
                hideAllLayouts(rowHolder);
                rowHolder.dataRequesting.setVisibility(View.VISIBLE);
                mListener.onDataUsageBalanceRequest(positionDevice);
                rowHolder.updateUbiButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Picks the pair of string resources for the error panel. A missing response body,
     * configuration or config id uses both generic strings. Otherwise the second string depends on
     * the id, with -1 meaning no instruction line.
     */
    private void displayGenericOrErrorBasedOnConfigId(com.selnonia.generic.myaccountcommonui.activity.dashboard.AccountDashboardRecycleAdapter.RowViewHolder rowHolder, Device positionDevice, UBIGlobalResponse ubiGlobalResponses) {
        int genericErrorMessages = R.string.generic_error_message_1;
        int genericErrorMessages2 = R.string.generic_error_message_2;
        if (ubiGlobalResponses.getResponse() == null) {
            showError(rowHolder, positionDevice, genericErrorMessages, genericErrorMessages2);
            return;
        }
        if (ubiGlobalResponses.getResponse().getConfiguration() == null) {
            showError(rowHolder, positionDevice, genericErrorMessages, genericErrorMessages2);
            return;
        }
        String displayConfigId = ubiGlobalResponses.getResponse().getConfiguration().getDisplayConfigId();
        if (displayConfigId == null || displayConfigId.length() < 1) {
            showError(rowHolder, positionDevice, genericErrorMessages, genericErrorMessages2);
            return;
        }

        // Trace: "1014" gives no instruction, "1012" gives balance_message_instruction, "1001"
        // gives usage_message_instruction, and any id not listed keeps generic_error_message_2.
        switch (displayConfigId) {
            case "1014":
                genericErrorMessages2 = -1;
                break;
            case "1002":
            case "1004":
            case "1005":
            case "1006":
            case "1012":
                genericErrorMessages2 = R.string.balance_message_instruction;
                break;
            case "1001":
            case "1003":
                genericErrorMessages2 = R.string.usage_message_instruction;
                break;
            default:
                break;
        }

        showError(rowHolder, positionDevice, genericErrorMessages, genericErrorMessages2);
    }

    /**
     * Hides the usage-related layouts, the spinner and the update button. Null entries are
     * skipped, so a view missing from the layout does not break binding. The card view, flash
     * panel and status panels are left to the callers.
     */
    private void hideAllLayouts(com.selnonia.generic.myaccountcommonui.activity.dashboard.AccountDashboardRecycleAdapter.RowViewHolder rowHolder) {
        View[] layouts = new View[]{rowHolder.deviceAndHotspotLayout, rowHolder.devicedataManagementLayout, rowHolder.deviceSafeLinkAndPurchaseLayout, rowHolder.deviceMinutesBalanceLayout,
                rowHolder.balanceInstructionsLayout, rowHolder.dataRequesting, rowHolder.deviceUsageLayout, rowHolder.usageDetailsLayout, rowHolder.usageDetailsMissingLayout, rowHolder.noDataLayout,
                rowHolder.updateUbiButton, rowHolder.tfUnlDataCarryoverLayout, rowHolder.tfUnlPaygoLayout, rowHolder.tfUnlPlanLayout};
        for (View layout : layouts) {
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the usage area with the missing-data panel and wires its try-again control. Both
     * TextViews must exist inside usageDetailsMissingLayout.
     */
    private void showError(com.selnonia.generic.myaccountcommonui.activity.dashboard.AccountDashboardRecycleAdapter.RowViewHolder rowHolder, Device positionDevice, int errorMessage, int errorInstruction) {
        Log.i(TAG, "showError to show ");
        hideAllLayouts(rowHolder);
        rowHolder.updateUbiButton.setVisibility(View.GONE);
        rowHolder.usageDetailsMissingLayout.setVisibility(View.VISIBLE);
        TextView errorMessageTextView = rowHolder.usageDetailsMissingLayout.findViewById(R.id.enquiry_failed_message);
        TextView instructionTextView = rowHolder.usageDetailsMissingLayout.findViewById(R.id.error_instructions);
        // For this one brand value, both texts use the same brand color resource as the requesting
        // text in RowViewHolder.
        if (GlobalLibraryValues.getBrand().equals("NET10")) {
            errorMessageTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
            instructionTextView.setTextColor(ContextCompat.getColor(mContext, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
        }
        // Devices that are not voice capable never get the instruction line, whatever the config
        // id chose.
        if (!CommonUIUtilities.isDeviceVoiceCapable(positionDevice.getDeviceType())) {
            errorInstruction = -1;
        }
        if (errorInstruction == -1) {
            errorMessageTextView.setText(mContext.getResources().getString(errorMessage));
            instructionTextView.setText("");
        } else {
            errorMessageTextView.setText(mContext.getResources().getString(errorMessage));
            String errorInstructionString = mContext.getResources().getString(errorInstruction);
            SpannableStringBuilder str = new SpannableStringBuilder(errorInstructionString);
            // Bolds from the first double quote up to the first "to". For `Send "X" to ...`, the
            // span covers `"X" `. The instruction string must contain a double quote that comes
            // before "to", or setSpan rejects the range.
            str.setSpan(new StyleSpan(Typeface.BOLD), errorInstructionString.indexOf("\""), errorInstructionString.indexOf("to"), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            instructionTextView.setText(str);
        }
        CommonUIGlobalValues.DeviceIds favoriteDeviceId = CommonUIGlobalValues.getFavoriteDevice();
        // Rows that are neither the default display device nor the favorite get a try-again that
        // acts as a card click and opens the item, instead of requesting usage. This branch leaves
        // tryAgain's visibility as the layout or an earlier bind set it.
        if (!positionDevice.getDeviceEsn().equals(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn()) && !positionDevice.getDeviceEsn().equals(favoriteDeviceId.getDeviceEsn())) {
            rowHolder.tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rowHolder.onClick(rowHolder.cardView);
                }
            });
        } else {
            // For the default or favorite device, try-again logs an analytics event and then
            // repeats the same spinner-and-request sequence as the update button.
            rowHolder.tryAgain.setVisibility(View.VISIBLE);
            rowHolder.tryAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //capture Firebase analytics
                    MyAccountFirebaseLogs.setEventLogs("Usage_Request_Dashboard", "ACCOUNT DASHBOARD", "", "");
                    hideAllLayouts(rowHolder);
                    rowHolder.dataRequesting.setVisibility(View.VISIBLE);
                    mListener.onDataUsageBalanceRequest(positionDevice);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // One row per master device; there are no header or footer rows.
        return mListDevices.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the default, so every row shares the single view type that
        // onCreateViewHolder inflates.
        return super.getItemViewType(position);
    }

    /**
     * Shows the panel for a device or group that is not active. Statuses are tested in order and
     * the first match wins. The first three checks use exact, case-sensitive comparison and the
     * later ones ignore case. Any status not listed, and any group status other than carrier
     * pending, falls back to the inactive panel.
     */
    private void initializeSpecialMessage(View view, LinearLayout deviceUsageLayout, LinearLayout deviceOTAPendingLayout, LinearLayout activationPendingLayout, LinearLayout inactiveLayout, LinearLayout stolenLayout, LinearLayout riskAssessmentLayout, LinearLayout flashLayout, LinearLayout serviceEndDateLayout, LinearLayout usageDetailsLayout, LinearLayout usageDetailsMissingLayout, final Device masterDevice, String virtualGroupStatus) {
        if (!masterDevice.isInGroup()) {
            // The OTA button is found through the row's root view and given a listener on each
            // bind, so it always reports this bind's device.
            if (masterDevice.getDeviceStatus().equals("DEVICE_OTA_PENDING")) {
                deviceUsageLayout.setVisibility(View.GONE);
                deviceOTAPendingLayout.setVisibility(View.VISIBLE);
                inactiveLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.GONE);
                riskAssessmentLayout.setVisibility(View.GONE);
                serviceEndDateLayout.setVisibility(View.GONE);
                usageDetailsMissingLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                activationPendingLayout.setVisibility(View.GONE);
                Button otaResolveButton = view.findViewById(R.id.ota_resolve_button);
                otaResolveButton.setVisibility(View.VISIBLE);
                otaResolveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onClickOtaResolveButton(masterDevice);
                    }
                });
            } else if (masterDevice.getDeviceStatus().equals("DEVICE_ACTIVATION_PROGRESS") || masterDevice.getDeviceStatus().equals("DEVICE_PORT IN PROGRESS") || (masterDevice.getGroup() != null && virtualGroupStatus.equals("GROUP_CARRIER_PENDING"))) {
                deviceUsageLayout.setVisibility(View.GONE);
                inactiveLayout.setVisibility(View.GONE);
                deviceOTAPendingLayout.setVisibility(View.GONE);
                activationPendingLayout.setVisibility(View.VISIBLE);
                stolenLayout.setVisibility(View.GONE);
                serviceEndDateLayout.setVisibility(View.GONE);
                riskAssessmentLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                usageDetailsMissingLayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.GONE);
                TextView textview = view.findViewById(R.id.activation_pending_text);
                // The customer service number is placed into the message's format argument, and
                // the mask is set so the number is treated as a phone link.
                textview.setText(String.format(mContext.getResources().getString(R.string.activation_pending_message), CommonUIGlobalValues.getCustomerServicePhoneNumber()));
                textview.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            } else if (masterDevice.getDeviceStatus().equals("DEVICE_STOLEN")) {
                deviceUsageLayout.setVisibility(View.GONE);
                inactiveLayout.setVisibility(View.GONE);
                deviceOTAPendingLayout.setVisibility(View.GONE);
                activationPendingLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.VISIBLE);
                usageDetailsLayout.setVisibility(View.GONE);
                usageDetailsMissingLayout.setVisibility(View.GONE);
                serviceEndDateLayout.setVisibility(View.GONE);
                riskAssessmentLayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.GONE);
                TextView textview = view.findViewById(R.id.stolen_text);
                textview.setText(String.format(mContext.getResources().getString(R.string.stolen_message), CommonUIGlobalValues.getCustomerServicePhoneNumber()));
                textview.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            } else if (masterDevice.getDeviceStatus().equals("DEVICE_RISK ASSESMENT")) {
                deviceUsageLayout.setVisibility(View.GONE);
                deviceOTAPendingLayout.setVisibility(View.GONE);
                inactiveLayout.setVisibility(View.GONE);
                activationPendingLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.GONE);
                usageDetailsMissingLayout.setVisibility(View.GONE);
                serviceEndDateLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.GONE);
                riskAssessmentLayout.setVisibility(View.VISIBLE);
                TextView textview = view.findViewById(R.id.risk_assessment_text);
                textview.setText(String.format(mContext.getResources().getString(R.string.risk_assessment), CommonUIGlobalValues.getCustomerServicePhoneNumber()));
                textview.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            } else if (masterDevice.getDeviceStatus().equalsIgnoreCase("DEVICE_INACTIVE") || masterDevice.getDeviceStatus().equalsIgnoreCase("DEVICE_PASTDUE")) {
                deviceUsageLayout.setVisibility(View.GONE);
                deviceOTAPendingLayout.setVisibility(View.GONE);
                serviceEndDateLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.GONE);
                inactiveLayout.setVisibility(View.VISIBLE);
                usageDetailsMissingLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                riskAssessmentLayout.setVisibility(View.GONE);
                activationPendingLayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.GONE);
            } else if (masterDevice.getDeviceStatus().equalsIgnoreCase("DEVICE_NEW") || masterDevice.getDeviceStatus().equalsIgnoreCase("DEVICE_USED") || masterDevice.getDeviceStatus().equalsIgnoreCase("DEVICE_REFURBISH")) {
                deviceUsageLayout.setVisibility(View.GONE);
                deviceOTAPendingLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.GONE);
                serviceEndDateLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                usageDetailsMissingLayout.setVisibility(View.GONE);
                inactiveLayout.setVisibility(View.VISIBLE);
                riskAssessmentLayout.setVisibility(View.GONE);
                activationPendingLayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.GONE);
            } else {
                deviceUsageLayout.setVisibility(View.GONE);
                deviceOTAPendingLayout.setVisibility(View.GONE);
                usageDetailsMissingLayout.setVisibility(View.GONE);
                serviceEndDateLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.GONE);
                inactiveLayout.setVisibility(View.VISIBLE);
                riskAssessmentLayout.setVisibility(View.GONE);
                activationPendingLayout.setVisibility(View.GONE);
                flashLayout.setVisibility(View.GONE);
            }
        } else if (virtualGroupStatus.equals("GROUP_CARRIER_PENDING")) {
            deviceUsageLayout.setVisibility(View.GONE);
            deviceOTAPendingLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.GONE);
            usageDetailsMissingLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            flashLayout.setVisibility(View.GONE);
            serviceEndDateLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.VISIBLE);
            TextView textview = view.findViewById(R.id.activation_pending_text);
            textview.setText(String.format(mContext.getResources().getString(R.string.activation_pending_message), CommonUIGlobalValues.getCustomerServicePhoneNumber()));
            textview.setAutoLinkMask(Linkify.PHONE_NUMBERS);
        } else {
            deviceUsageLayout.setVisibility(View.GONE);
            deviceOTAPendingLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.VISIBLE);
            serviceEndDateLayout.setVisibility(View.GONE);
            usageDetailsMissingLayout.setVisibility(View.GONE);
            flashLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Inner, non-static class, so it reads mListDevices, mListener, mContext and groupDeviceList
     * from the adapter it belongs to.
     */
    public class RowViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView serviceEndDate;
        public TextView phoneNumber;
        public TextView deviceNickName, deviceId;
        private TextView usedData;
        private TextView remainingData;
        private LinearLayout deviceDataLayout;
        private LinearLayout deviceDataProgressLayout;
        private LinearLayout inactiveLayout;
        private LinearLayout stolenLayout;
        private LinearLayout serviceEndDateLayout;
        private LinearLayout riskAssessmentLayout;
        private LinearLayout flashLayout;
        private LinearLayout activationPendingLayout;
        private LinearLayout deviceOTAPendingMessageLayout;
        private LinearLayout careerPendingLayout;
        private LinearLayout usageDetailsMissingLayout;
        public CardView cardView;
        private ProgressBar dataProgress;
        private RelativeLayout tryAgain;
        private LinearLayout deviceUsageLayout;
        private LinearLayout usageDetailsLayout;
        private LinearLayout deviceAndHotspotLayout;
        private LinearLayout devicedataManagementLayout;
        private LinearLayout deviceSafeLinkAndPurchaseLayout;
        private LinearLayout deviceMinutesBalanceLayout;
        private LinearLayout tfUnlPaygoLayout;
        private LinearLayout tfUnlDataCarryoverLayout;
        private LinearLayout tfUnlPlanLayout;
        private LinearLayout noDataLayout;
        private LinearLayout balanceInstructionsLayout;
        private TextView planName;
        private TextView asOfDate;
        private TextView dataLabel;
        private RelativeLayout dataRequesting;
        private ButtonCustomFont updateUbiButton;
        private TextView addOnBalVal;
        private RelativeLayout dataAddOnLayout;
        private TextView addOnEndDate;
        private Button otaResolveButton, okContinue;
        private TextView flashMessage;
        private LinearLayout acpDisclaimerLayout;
        public TextView acpDisclaimerText;
        private ImageView moreButton;
        private TextViewCustomFont viewBroadBandFactsText;
        private ImageView favoriteButton;
        private ImageView acProfImage;
        private ImageView deviceDetailsAccountIcon;

        /**
         * All views are resolved once per inflation. The card layout must contain every id looked
         * up here that is dereferenced later, such as usageDetailsLayout, dataRequesting,
         * favoriteButton, moreButton, cardView, okContinue and viewBroadBandFactsText.
         */
        public RowViewHolder(View itemView) {
            super(itemView);
            deviceDetailsAccountIcon = itemView.findViewById(R.id.device_ac_icon);
            serviceEndDate = itemView.findViewById(R.id.service_end_date);
            remainingData = itemView.findViewById(R.id.data_remaining);
            usedData = itemView.findViewById(R.id.used_data);
            phoneNumber = itemView.findViewById(R.id.phone_number_min);
            deviceNickName = itemView.findViewById(R.id.device_nickname);
            deviceId = itemView.findViewById(R.id.device_min);
            acpDisclaimerLayout = itemView.findViewById(R.id.acp_disclaimer_lay);
            acpDisclaimerText = itemView.findViewById(R.id.acp_disclaimer);
            inactiveLayout = itemView.findViewById(R.id.inactive_ll);
            riskAssessmentLayout = itemView.findViewById(R.id.risk_assessment_ll);
            deviceDataLayout = itemView.findViewById(R.id.device_data_ll);
            deviceDataProgressLayout = itemView.findViewById(R.id.device_data_progress);
            flashLayout = itemView.findViewById(R.id.flash_message_ll);
            okContinue = itemView.findViewById(R.id.flash_button_dashboard);
            flashMessage = itemView.findViewById(R.id.flash_text);
            dataProgress = itemView.findViewById(R.id.data_progress);
            cardView = itemView.findViewById(R.id.data_usage_details);
            // The view looked up by its 1004 id also serves config id 1005 in setupCardLayout.
            deviceUsageLayout = itemView.findViewById(R.id.display_config_id_1004);
            usageDetailsLayout = itemView.findViewById(R.id.display_config_id_1001);
            deviceAndHotspotLayout = itemView.findViewById(R.id.display_config_id_1003);
            devicedataManagementLayout = itemView.findViewById(R.id.display_config_id_1002);
            deviceSafeLinkAndPurchaseLayout = itemView.findViewById(R.id.display_config_id_1005);
            deviceMinutesBalanceLayout = itemView.findViewById(R.id.display_config_id_1006);
            noDataLayout = itemView.findViewById(R.id.display_config_id_1013);
            tfUnlPaygoLayout = itemView.findViewById(R.id.display_config_id_1015);
            tfUnlDataCarryoverLayout = itemView.findViewById(R.id.display_config_id_1016);
            tfUnlPlanLayout = itemView.findViewById(R.id.display_config_id_1017);
            balanceInstructionsLayout = itemView.findViewById(R.id.device_bal_instruction_layout);
            usageDetailsMissingLayout = itemView.findViewById(R.id.data_usage_missing_dashboard);
            stolenLayout = itemView.findViewById(R.id.stolen_ll);
            serviceEndDateLayout = itemView.findViewById(R.id.service_end_date_ll);
            riskAssessmentLayout = itemView.findViewById(R.id.risk_assessment_ll);
            tryAgain = itemView.findViewById(R.id.data_usage_alert_button);
            asOfDate = itemView.findViewById(R.id.as_of_date);
            // The plan title is looked up inside the details layout, so that layout has to be
            // found before this line.
            planName = usageDetailsLayout.findViewById(R.id.plan_title);
            addOnBalVal = itemView.findViewById(R.id.data_add_on_value);
            dataLabel = itemView.findViewById(R.id.data_title);
            dataRequesting = itemView.findViewById(R.id.requesting_data);
            updateUbiButton = itemView.findViewById(R.id.update_button_dashboard);
            // This brand value recolors the requesting text once per holder; mContext comes from
            // the enclosing adapter.
            if (GlobalLibraryValues.getBrand().equals("NET10")) {
                TextView txtRequesting = dataRequesting.findViewById(R.id.retriving_info_txt);
                txtRequesting.setTextColor(ContextCompat.getColor(mContext, R.color.color_SMBlack_STBlack_NTWhite_TRBlack_WFMBlack_TWBlack_GSBlack));
            }
            activationPendingLayout = itemView.findViewById(R.id.activation_pending_ll);
            dataAddOnLayout = itemView.findViewById(R.id.data_add_on_layout);
            addOnEndDate = itemView.findViewById(R.id.data_add_on_txt);
            deviceOTAPendingMessageLayout = itemView.findViewById(R.id.device_ota_pending_message);
            otaResolveButton = itemView.findViewById(R.id.ota_resolve_button);
            favoriteButton = itemView.findViewById(R.id.favorite_icon);
            // Passes the nickname as currently shown on the card, which is the text set during the
            // last bind of this holder.
            favoriteButton.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the row was removed or its update is still pending, so
                    // there is no valid index into mListDevices.
                    if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                            mListener.onFavoriteIconClick(mListDevices.get(getBindingAdapterPosition()),deviceNickName.getText().toString());
                    }
                }
            });
            // Looked up by the same id as deviceDetailsAccountIcon, so both fields refer to the
            // same view, and clicking it reports a favorite click just as the star does.
            acProfImage = itemView.findViewById(R.id.device_ac_icon);
            acProfImage.setOnClickListener (new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                        mListener.onFavoriteIconClick(mListDevices.get(getBindingAdapterPosition()),deviceNickName.getText().toString());
                    }
                }
            });
            moreButton = itemView.findViewById(R.id.id_more_icon);
            viewBroadBandFactsText = itemView.findViewById(R.id.view_broadband_facts_text);
            // These four views share onClick below, which tells them apart by view id.
            moreButton.setOnClickListener(this);
            cardView.setOnClickListener(this);
            okContinue.setOnClickListener(this);
            viewBroadBandFactsText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The device is resolved by the current binding position, not captured at bind time,
            // so a click after the list changes acts on the row now at that position.
            if (getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                Device masterDevice = mListDevices.get(getBindingAdapterPosition());
                try{
                    // Tapping the card opens the item for this device.
                    if (v.getId() == cardView.getId()) {
                        mListener.onItemClick(getBindingAdapterPosition(), v, masterDevice, masterDevice);
                    } else if (v.getId() == okContinue.getId()) {
                        // Marks the flash as continued and rebinds only this row, which sends
                        // onBindViewHolder into the continued-flash branch.
                        masterDevice.getDeviceFlashMessage().setFlashContinued(true);
                        notifyItemChanged(getBindingAdapterPosition());
                    } else if (v.getId() == moreButton.getId()) {
                        boolean isMoreOptionsAvlbl = true;
                        // Group options count as available only for a group with more than one
                        // line and a non-empty group id. In that case the more button opens the
                        // item, just as a card tap does.
                        if (masterDevice.getGroup() == null || masterDevice.getGroup().getNumberOfLines() <= 1 || masterDevice.getGroup().getGroupId() == null  || masterDevice.getGroup().getGroupId().isEmpty()) {
                            isMoreOptionsAvlbl = false;
                        }
                        if (isMoreOptionsAvlbl) {
                            if (masterDevice.getGroup() != null) {
                                mListener.onItemClick(getBindingAdapterPosition(), v, masterDevice, masterDevice);
                            }
                        } else if (CommonUIUtilities.isDeleteActionAllowed(masterDevice.getDeviceStatus(), masterDevice.getLifecycleStatus(), masterDevice.isReservedLine(),
                                masterDevice.isInGroup(), masterDevice.getAccountDetailsDefaultDevice(), masterDevice.getGroup() == null ? 0 : masterDevice.getGroup().getGroupDeviceCount(), groupDeviceList.getGroupOrDeviceList().size(), masterDevice.getLeaseStatus())) {
                            // Standalone devices, or devices in a single-line group, for which the
                            // delete check passes, open the more menu.
                            mListener.onItemMoreMenuClick(getBindingAdapterPosition(), v, masterDevice, masterDevice, false);
                        } else {
                            // When the delete check fails, the more button falls back to opening
                            // the item.
                            mListener.onItemClick(getBindingAdapterPosition(), v, masterDevice, masterDevice);
                        }
                    } else if (v.getId() == viewBroadBandFactsText.getId()) {
                        // Reports a tap on the broadband facts link with this row's device.
                        mListener.onViewBroadbandFactsClick(getBindingAdapterPosition(), v, masterDevice, masterDevice);
                    }
                }catch (Exception e){
                    // Any failure in the branches above, such as a missing flash message on OK or
                    // a missing group, is logged with the device type and status and then
                    // swallowed, so the tap has no visible effect.
                    MyAccountFirebaseLogs.crashlyticsLog("More Button " + e,"Device Type -" + masterDevice.getDeviceType() + " Device Status -"+masterDevice.getDeviceStatus());
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }
}
