package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.UBIRetryJobIntentService;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.RelatedService;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse;
import java.util.List;

/**
 * Dashboard detail view for one device or a group; picks one usage/balance layout per UBI display
 * config id and falls back to an error panel when data is missing or rendering fails.
 */
public class DeviceOrGroupDetailsFragment extends Fragment implements ActionRecycleAdapter.RecycleViewListener, GroupDevicesSubListAdapter.RecycleViewListener {
    protected SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
    private UBIGlobalResponse ubiGlobalResponse;
    private View view;
    private Context mContext;
    private Device device;
    private TextView planName, asOfDate, dataLabel, usedDataDetails, remainingData, addOnBalVal,addOnEndDate;
    private LinearLayout usageDetailsLayout;
    private LinearLayout usageDetailsMissingLayout;
    private LinearLayout deviceUsageLayout;
    private LinearLayout deviceAndHotspotLayout;
    private LinearLayout devicedataManagementLayout;
    private LinearLayout deviceSafeLinkAndPurchaseLayout;
    private LinearLayout deviceMinutesBalanceLayout;
    private LinearLayout balanceInstructionsLayout;
    private LinearLayout noDataLayout;
    private LinearLayout tfUnlPaygoLayout;
    private LinearLayout tfUnlDataCarryoverLayout;
    private LinearLayout tfUnlPlanLayout;
    private CardView usageDetailsLayoutCard;
    private ProgressBar dataProgress;
    private RelativeLayout requestingData;
    private RelativeLayout dataAddOnBalLayout;
    private boolean isGroupDetails;

    /**
     * Sets the Usage and Balance information on the UI.  The Device data and information are retrieved from the UBI global response.
      * @param display requesting data ui
     */
    protected void setUsageBalanceDisplay(boolean display) {
        tfLogger.add(this.getClass().toString(),"setUsageBalanceDisplay()", "UI update");
        usageDetailsLayoutCard.setVisibility(View.VISIBLE);
        if(CommonUIUtilities.deviceTypeAllowedForUbi(device.getDeviceType())) {
            // Only active devices get usage; a device in a group is shown only in the group
            // details view, so per-device screens of grouped lines hide the card.
            if(device.getDeviceStatus().equals("DEVICE_ACTIVE") && (isGroupDetails  ||  !device.isInGroup())) {
                UBIGlobalResponse globalResponse;
                String esn;
                // The ESN keys the cached UBI response; when it is null or empty the MIN is used
                // as the key instead.
                if(device.getDeviceEsn() != null && device.getDeviceEsn().length() > 0) {
                    esn = device.getDeviceEsn();
                } else {
                    esn = device.getDeviceMin();
                }
                globalResponse = MyApplication.getInstance().getUbiGlobalResponses(esn);
                // Only the default display device falls back to the response stored in preferences
                // when nothing is cached in memory.
                if (globalResponse == null && device.getDeviceEsn() != null
                        && device.getDeviceEsn().equals(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn())) {
                    globalResponse = UBIRetryJobIntentService.getUBIResponseFromPrefs(esn, mContext);
                }
                ubiGlobalResponse = globalResponse;
                if (ubiGlobalResponse != null) {
                    try {
                        // A response code of -1 means the balance is still being fetched; any
                        // other code, including error codes, goes on to parse the payload.
                        if (Integer.parseInt(ubiGlobalResponse.getStatus().getResponseCode()) != -1) {
                            requestingData.setVisibility(View.GONE);
                            String displayConfigId = ubiGlobalResponse.getResponse().getConfiguration().getDisplayConfigId();
                            String balanceUpdatedOn = ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn();
                            RelatedService rsPlan = null;
                            RelatedService rsDataAddOn = null;
                            // Only the first account and first product are read; an empty list
                            // throws and is handled by the outer catch as a generic error.
                            List<com.selnonia.generic.myaccountlibrary.restpojos.ubi.Product> ubiProducts = ubiGlobalResponse.getResponse().getCustomerAccount().get(0).getService().getProducts();
                            String biStatus = "";
                            // If a category appears more than once, the last matching related
                            // service wins.
                            for (RelatedService rs : ubiProducts.get(0).getRelatedServices()) {
                                if ("SERVICE_PLAN".equalsIgnoreCase(rs.getCategory())) {
                                    rsPlan = rs;
                                }
                                if ("DATA_ADDON".equalsIgnoreCase(rs.getCategory())) {
                                    rsDataAddOn = rs;
                                }
                            }
                            // rsPlan stays null when no SERVICE_PLAN service exists; the resulting
                            // exception falls to the outer catch and shows the fallback error.
                            for (com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceCharacteristic sc : rsPlan.getServiceCharacteristics()) {
                                if ("BI_STATUS".equalsIgnoreCase(sc.getName())) {
                                    biStatus = sc.getValue();
                                    break;
                                }
                            }
                            // Balance is rendered only after the BI status reads Completed,
                            // compared without case; any other value, or no BI_STATUS entry, shows
                            // the error.
                            if (biStatus != null && biStatus.equalsIgnoreCase("Completed")) {
                                // Hiding everything first leaves exactly one balance layout
                                // visible for the chosen config id.
                                hideAllLayouts();
                                usageDetailsLayoutCard.setVisibility(View.VISIBLE);
                                setUbiUpdateButton();
                                // A null display config id throws here and is caught by the outer
                                // handler.
                                switch (displayConfigId) {
                                    case "1001":
                                    case "1012":
                                    case "1014":
                                        try {
                                            usageDetailsLayout.setVisibility(View.VISIBLE);
                                            usageDetailsLayout.findViewById(R.id.data_title_layout).setVisibility(View.VISIBLE);
                                            usageDetailsLayout.findViewById(R.id.plan_title).setVisibility(View.VISIBLE);
                                            usageDetailsLayout.findViewById(R.id.device_data_ll).setVisibility(View.VISIBLE);
                                            CommonUIUtilities.setDataUsageValues(rsPlan, rsDataAddOn, device, getActivity(), planName, asOfDate,
                                                    dataLabel, usedDataDetails, remainingData, addOnBalVal,
                                                    dataAddOnBalLayout,addOnEndDate, dataProgress, displayConfigId, balanceUpdatedOn, false,true);
                                        } catch (Exception e) {
                                            displayGenericOrErrorBasedOnConfigId();
                                        }
                                        break;
                                    case "1003":
                                        try {
                                            deviceAndHotspotLayout.setVisibility(View.VISIBLE);
                                            CommonUIUtilities.updateDeviceAndHotspotUsage(mContext, device, deviceAndHotspotLayout, rsPlan,rsDataAddOn, true, balanceUpdatedOn);
                                        } catch (Exception e) {
                                            displayGenericOrErrorBasedOnConfigId();
                                        }
                                        break;
                                    case "1004":
                                    case "1005":
                                        try {
                                            deviceUsageLayout.setVisibility(View.VISIBLE);
                                            // 1004 and 1005 show only the device usage layout, so
                                            // the shared usage details layout is forced off.
                                            usageDetailsLayout.setVisibility(View.GONE);
                                            CommonUIUtilities.updateDeviceUsages(mContext, deviceUsageLayout, rsPlan, balanceUpdatedOn, true);
                                        } catch (Exception e) {
                                            displayGenericOrErrorBasedOnConfigId();
                                        }
                                        break;
                                    case "1006":
                                        try {
                                            deviceMinutesBalanceLayout.setVisibility(View.VISIBLE);
                                            CommonUIUtilities.updateMinuteBalance(mContext, deviceMinutesBalanceLayout, rsPlan, balanceUpdatedOn, true);
                                        } catch (Exception e) {
                                            displayGenericOrErrorBasedOnConfigId();
                                        }
                                        break;
                                    case "1007":
                                    case "1008":
                                    case "1009":
                                    case "1010":
                                        // Instruction configs only show static text, so no try
                                        // block wraps this branch.
                                        balanceInstructionsLayout.setVisibility(View.VISIBLE);
                                        CommonUIUtilities.updateBalanceInstructions(mContext, balanceInstructionsLayout, displayConfigId, device);
                                        break;
                                    case "1011":
                                        try {
                                            usageDetailsLayout.setVisibility(View.VISIBLE);
                                            // 1011 reuses the usage details layout without its
                                            // title rows and data row.
                                            usageDetailsLayout.findViewById(R.id.data_title_layout).setVisibility(View.GONE);
                                            usageDetailsLayout.findViewById(R.id.plan_title).setVisibility(View.GONE);
                                            usageDetailsLayout.findViewById(R.id.device_data_ll).setVisibility(View.GONE);
                                            CommonUIUtilities.setDataUsageValues(rsPlan, rsDataAddOn, device, mContext, planName, asOfDate, dataLabel,
                                                    usedDataDetails, remainingData, addOnBalVal, dataAddOnBalLayout,addOnEndDate, dataProgress, displayConfigId, balanceUpdatedOn,
                                                    true,true);
                                        } catch (Exception e) {
                                            // For 1011 a rendering failure hides the whole card
                                            // instead of showing an error.
                                            usageDetailsLayout.setVisibility(View.GONE);
                                            usageDetailsLayoutCard.setVisibility(View.GONE);
                                        }
                                        break;
                                    case "1013":
                                        noDataLayout.setVisibility(View.VISIBLE);
                                        break;
                                    case "1015":
                                        try {
                                            NestedScrollView pageScrollView = null;
                                            // The page scroll view is optional; when the fragment
                                            // is detached it is passed as null.
                                            if(getActivity() != null) {
                                                pageScrollView = getActivity().findViewById(R.id.page_scroll_view);
                                            }
                                            // The summary background is set after the helper fills
                                            // the layout; a missing view there throws and leads to
                                            // the fallback.
                                            CommonUIUtilities.setBalanceForUnlAndPayGo(tfUnlPaygoLayout, pageScrollView, rsPlan, mContext, balanceUpdatedOn,false);
                                            tfUnlPaygoLayout.findViewById(R.id.balance_summary_layout).setBackground(ContextCompat.getDrawable(mContext, R.drawable.tf_unl_balance_bg));
                                        } catch (Exception e) {
                                            tfUnlPaygoLayout.setVisibility(View.GONE);
                                            usageDetailsLayoutCard.setVisibility(View.GONE);
                                            displayGenericOrErrorBasedOnConfigId();
                                        }
                                        break;
                                    case "1016":
                                        try {
                                            NestedScrollView pageScrollView = null;
                                            if(getActivity() != null ) {
                                                pageScrollView = getActivity().findViewById(R.id.page_scroll_view);
                                            }
                                            CommonUIUtilities.setBalanceTfPlanWithDataCarryover(tfUnlDataCarryoverLayout,pageScrollView, rsPlan,
                                                    mContext, balanceUpdatedOn,false);
                                            tfUnlDataCarryoverLayout.findViewById(R.id.balance_summary_layout).setBackground(ContextCompat.getDrawable(mContext, R.drawable.tf_unl_balance_bg));
                                        } catch (Exception e) {
                                            tfUnlDataCarryoverLayout.setVisibility(View.GONE);
                                            usageDetailsLayoutCard.setVisibility(View.GONE);
                                            displayGenericOrErrorBasedOnConfigId();
                                        }
                                        break;
                                    case "1017":
                                        try {
                                            CommonUIUtilities.setBalanceforTfUnlPlan(tfUnlPlanLayout, rsPlan, mContext, balanceUpdatedOn);
                                            tfUnlPlanLayout.findViewById(R.id.balance_summary_layout).setBackground(ContextCompat.getDrawable(mContext, R.drawable.tf_unl_balance_bg));
                                        } catch (Exception e) {
                                            tfUnlPlanLayout.setVisibility(View.GONE);
                                            usageDetailsLayoutCard.setVisibility(View.GONE);
                                            displayGenericOrErrorBasedOnConfigId();
                                        }
                                        break;
                                    default:
                                        displayGenericOrErrorBasedOnConfigId();
                                }
                            } else {
                                displayGenericOrErrorBasedOnConfigId();
                            }
                        } else {
                            // While the balance is pending, display true shows the requesting
                            // spinner; false treats the wait as an error.
                            if (display) {
                                hideAllLayouts();
                                usageDetailsLayoutCard.setVisibility(View.VISIBLE);
                                requestingData.setVisibility(View.VISIBLE);
                            } else {
                                displayGenericOrErrorBasedOnConfigId();
                            }
                        }
                    } catch (Exception e) {
                        displayGenericOrErrorBasedOnConfigId();
                    }
                } else {
                    // With no cached or stored response, either the spinner is shown or the
                    // generic error is shown directly, since ubiGlobalResponse is null and the
                    // config-based fallback cannot be used.
                    if (display) {
                        hideAllLayouts();
                        usageDetailsLayoutCard.setVisibility(View.VISIBLE);
                        requestingData.setVisibility(View.VISIBLE);
                    } else{
                        displayError(R.string.generic_error_message_1, R.string.generic_error_message_2);
                    }
                }
            } else{
                // Inactive devices, and grouped devices outside group details, get no usage card.
                hideAllLayouts();
                usageDetailsLayoutCard.setVisibility(View.GONE);
            }
        } else{
            // Device types not allowed for UBI get no usage card at all.
            hideAllLayouts();
            usageDetailsLayoutCard.setVisibility(View.GONE);
        }
    }

    /**
     * Method to hide all usage/balance information layouts on the UI
     */
    private void hideAllLayouts(){
        // Every alternative balance layout must be listed here, or a layout shown by an earlier
        // call stays visible next to the new one.
        View[] balanceLayouts = {usageDetailsLayout, usageDetailsMissingLayout,deviceUsageLayout,deviceAndHotspotLayout,devicedataManagementLayout,deviceSafeLinkAndPurchaseLayout,deviceMinutesBalanceLayout,balanceInstructionsLayout,
                noDataLayout,tfUnlPaygoLayout,tfUnlDataCarryoverLayout,tfUnlPlanLayout
        };
        for(View v : balanceLayouts){
            v.setVisibility(View.GONE);
        }
    }


    /**
     * Shows an error whose description depends on the display config id.
     */
    private void displayGenericOrErrorBasedOnConfigId() {
        int messageTitle = R.string.generic_error_message_1;
        int messageDesc = R.string.generic_error_message_2;
        // Fallback runs from catch blocks, so the response may be partly filled; a null response
        // or configuration gets the generic title and description.
        if (ubiGlobalResponse.getResponse() == null || ubiGlobalResponse.getResponse().getConfiguration() == null) {
            displayError(messageTitle, messageDesc);
            return;
        }
        String displayId = ubiGlobalResponse.getResponse().getConfiguration().getDisplayConfigId();

        // An empty or null id gets the generic messages; ids not listed below, such as 1013 or
        // 1015, keep the generic description through the empty default.
        if (displayId == null || displayId.length() <= 0 ) {
            displayError(messageTitle, messageDesc);
            return;
        }

        switch (displayId) {
            case "1001":
            case "1003":
                messageDesc = R.string.usage_message_instruction;
                break;
            case "1002":
            case "1004":
            case "1005":
            case "1006":
            case "1012":
                messageDesc = R.string.balance_message_instruction;
                break;
            case "1014":
                // For 1014 the description id is -1 instead of a string resource, so displayError
                // is handed a sentinel rather than text for this config.
                messageDesc = -1;
                break;
            default:
        }

        displayError(messageTitle, messageDesc);
    }


}
