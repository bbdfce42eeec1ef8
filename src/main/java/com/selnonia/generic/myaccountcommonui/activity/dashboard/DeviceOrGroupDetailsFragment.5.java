package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import com.dynatrace.android.callback.Callback;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.rpe.ReUpWithStashActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceDetails;
import java.util.ArrayList;

/**
 * Shows one device, or a group's details when isGroupDetails is set; device supplies name, id,
 * inquiry type and group capacity, while masterDevice drives status, reserve, auto refill and
 * favorite state.
 */
public class DeviceOrGroupDetailsFragment extends Fragment implements ActionRecycleAdapter.RecycleViewListener, GroupDevicesSubListAdapter.RecycleViewListener {

    private View view;
    private Context mContext;
    private Device device, masterDevice;
    private boolean isLoyaltyRewardsEnrolled, isGroupDetails;
    private String homeDeviceGroupStatusStatus;
    private ImageView planDescriptionToggleButton, deviceDetailsFav, deviceDetailsAccountIcon, autoRefillExpandCollapse;
    private LinearLayout usageDetailsLayout, usageDetailsMissingLayout, planToggleDetailsLayout, planDescriptionLayout, deviceUsageLayout, viewFCCLayout, cardReserveLayout, autoPayLayout, availableLinesLayout;
    private TextView deviceDetailsNickName, deviceDetailsId, serviceEndDate, autoRefillStatusText, autoRefillHelperText, availableLines, numCardsOnReserve;
    private CardView planDetailsLayout;
    private ResponseServiceDetails.ServiceDetailsList servicesDetailList;
    private LinearLayout inactiveLayout, activationPendingLayout, stolenLayout, flashLayout, riskAssessmentLayout, otaPendingLayout;
    private CustomDialogFragment.CustomDialogFragmentListener doNothingListener;
    private View planDescriptionLayoutDiv, planToggleDetailsLayoutDiv, cardReserveLayoutDiv;
    private String virtualGroupStatus = "", truncatedGroupName = "";
    View fccDivider;

     private void setLayouts(boolean toggleToDetailsAnimationActive, boolean performDeviceLayoutDetailsRequest) {

        if (masterDevice.isInGroup()) {
            // A grouped device takes its status from virtualGroupStatus rather than its own device
            // status, so the action check below follows the group.
            homeDeviceGroupStatusStatus = virtualGroupStatus;

            truncatedGroupName = masterDevice.getGroup().getGroupName();
            // Names of 20 or more characters are cut to their first 19 plus "..", so a
            // 25-character name becomes 21 characters.
            if (truncatedGroupName.length() >= 20)
                truncatedGroupName = truncatedGroupName.substring(0, 19) + "..";
        } else
            homeDeviceGroupStatusStatus = masterDevice.getDeviceStatus();

        // Only group details reach the group-status branches; a grouped device shown as a card
        // still uses the single-device layout, flagged as in a group.
        if (!masterDevice.isInGroup())
            setSingleDeviceLayout(toggleToDetailsAnimationActive, false, performDeviceLayoutDetailsRequest);
        else if (!isGroupDetails) // Group Portal Device Card
            setSingleDeviceLayout(toggleToDetailsAnimationActive, true, performDeviceLayoutDetailsRequest);
        else if (virtualGroupStatus.equals("GROUP_CARRIER_PENDING")) //Group Portal Device Details
        {
            planDetailsLayout.setVisibility(View.GONE);
            deviceUsageLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.VISIBLE);
            inactiveLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.GONE);
            usageDetailsMissingLayout.setVisibility(View.GONE);
            flashLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);

            TextView messageText = view.findViewById(R.id.risk_assessment_text);
            messageText.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            messageText.setText(String.format(mContext.getResources().getString(R.string.home_message), CommonUIGlobalValues.getCustomerServicePhoneNumber()));
        } else if (virtualGroupStatus.equals("GROUP_ACTIVE")) {
            planDetailsLayout.setVisibility(View.VISIBLE);
            otaPendingLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.GONE);
            flashLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
        } else {
            planDetailsLayout.setVisibility(View.GONE);
            deviceUsageLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.VISIBLE);
            usageDetailsLayout.setVisibility(View.GONE);
            flashLayout.setVisibility(View.GONE);
            usageDetailsMissingLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
        }

        String deviceNickName = CommonUIUtilities.getNickname(device, isGroupDetails);

        String esnText = CommonUIUtilities.getDeviceId(device, isGroupDetails);

        deviceDetailsNickName.setText(deviceNickName);

        // The id line is hidden when it matches the nickname ignoring case, so a device without a
        // nickname does not show its number twice.
        if (!deviceNickName.equalsIgnoreCase(esnText)) {
            deviceDetailsId.setText(esnText);
            deviceDetailsId.setVisibility(View.VISIBLE);
        } else
            deviceDetailsId.setVisibility(View.GONE);

        // When actions are not allowed the favorite icon is made INVISIBLE rather than GONE, so
        // the header keeps its layout.
        if (!CommonUIUtilities.isActionsAllowed(homeDeviceGroupStatusStatus, masterDevice.getLifecycleStatus(), masterDevice.isInGroup(), masterDevice.isReservedLine(), null)) {
            deviceDetailsFav.setVisibility(View.INVISIBLE);
            deviceDetailsAccountIcon.setEnabled(false);
        } else {
            deviceDetailsFav.setVisibility(View.VISIBLE);
            deviceDetailsAccountIcon.setEnabled(true);
            // The favorite icon is lit only when the stored favorite has the same ESN as
            // masterDevice.
            if (CommonUIGlobalValues.getFavoriteDevice() == null) {
                deviceDetailsFav.setImageResource(R.drawable.ic_crd_favorite_off_21x21);
            } else if ((CommonUIGlobalValues.getFavoriteDevice().getDeviceEsn()).equals(masterDevice.getDeviceEsn())) {
                deviceDetailsFav.setImageResource(R.drawable.ic_crd_favorite_on_21x21);
            } else {
                deviceDetailsFav.setImageResource(R.drawable.ic_crd_favorite_off_21x21);
            }
        }

        // The favorite and account icons share one action; both send device, not masterDevice,
        // together with the nickname shown on screen.
        deviceDetailsFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalOauthValues.isLoggedIn()) {
                    favoriteButtonAction(device, deviceDetailsNickName.getText().toString());
                } else {
                    initiateLogin();
                }
            }
        });

        deviceDetailsAccountIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GlobalOauthValues.isLoggedIn()) {
                    favoriteButtonAction(device, deviceDetailsNickName.getText().toString());
                } else {
                    initiateLogin();
                }
            }
        });
        if (masterDevice.getLastDayService() != null) {
            // Every dash in the date becomes a slash; with no last service day the text is left as
            // it was.
            String serviceEnd = masterDevice.getLastDayService().replace("-", "/");
            serviceEndDate.setText(serviceEnd);
        }

        // Balance-only inquiries hide the plan toggle unless the device type is HOTSPOT or BYOT.
        // getDeviceType is called without a null check once the inquiry type is BALANCE.
        if (device.getInquiryType() != null && device.getInquiryType().equals("BALANCE") && (!device.getDeviceType().equals("HOTSPOT") && !device.getDeviceType().equals("BYOT"))) {
            planToggleDetailsLayout.setVisibility(View.GONE);
            planToggleDetailsLayoutDiv.setVisibility(View.GONE);
        }
        // The three strings are joined with no separator.
        planToggleDetailsLayout.setContentDescription(getResources().getString(R.string.current_plan) + getResources().getString(R.string.info) + getResources().getString(R.string.expand_collapse));
        planToggleDetailsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no service details loaded yet, the section stays collapsed, the user is
                // told data is loading, and a request is sent through HomeActivity; this cast
                // assumes the host is HomeActivity.
                if (servicesDetailList == null) {
                    planDescriptionLayout.setVisibility(View.GONE);
                    planDescriptionLayoutDiv.setVisibility(View.GONE);
                    planDescriptionToggleButton.setImageResource(R.drawable.ic_scr_arrow_down2_18x18);

                    CustomSnackBar.setSnackBar((Activity) mContext, mContext.getResources().getString(R.string.plan_details_data_toast), true);
                    ((HomeActivity) getActivity()).performServiceDetailsRequest(masterDevice.getDeviceEsn());
                } else if (planDescriptionLayout.getVisibility() == View.VISIBLE) {
                    // The FCC divider follows the plan description only while the FCC layout is on
                    // screen.
                    if (viewFCCLayout != null && viewFCCLayout.isShown())
                        fccDivider.setVisibility(View.GONE);

                    planDescriptionLayout.setVisibility(View.GONE);
                    planDescriptionLayoutDiv.setVisibility(View.GONE);
                    planDescriptionToggleButton.setImageResource(R.drawable.ic_scr_arrow_down2_18x18);

                    CommonUIUtilities.fireAccessibilityEvent(mContext, getResources().getString(R.string.current_plan) + getResources().getString(R.string.info) + getResources().getString(R.string.collapsed));
                } else {
                    if (viewFCCLayout != null && viewFCCLayout.isShown())
                        fccDivider.setVisibility(View.VISIBLE);

                    planDescriptionLayout.setVisibility(View.VISIBLE);
                    planDescriptionLayoutDiv.setVisibility(View.VISIBLE);
                    planDescriptionToggleButton.setImageResource(R.drawable.ic_scr_arrow_up2_18x18);

                    CommonUIUtilities.fireAccessibilityEvent(mContext, getResources().getString(R.string.current_plan) + getResources().getString(R.string.info) + getResources().getString(R.string.expanded));
                }
            }
        });

        // The reserve row appears only when cards are on reserve and the status allows reserve
        // actions.
        if (masterDevice.getReserveCount() > 0 && CommonUIUtilities.isReserveActionAllowed(masterDevice.getDeviceStatus(), masterDevice.getLifecycleStatus())) {
            cardReserveLayout.setVisibility(View.VISIBLE);
            cardReserveLayoutDiv.setVisibility(View.VISIBLE);
            numCardsOnReserve.setText(String.valueOf(masterDevice.getReserveCount()));
            cardReserveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalOauthValues.isLoggedIn()) {
                        // The count is checked again on tap because masterDevice may change after
                        // the listener is set.
                        if (masterDevice.getReserveCount() == 0) {
                            GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90025, null, null, getResources().getString(R.string.ok));
                            genericErrorDialogFragment.setCustomDialogFragmentListener(doNothingListener);
                            genericErrorDialogFragment.show(getParentFragmentManager(), "Request Failed");
                        } else {
                            Intent reupWithStashActivity = new Intent(getActivity().getApplicationContext(), ReUpWithStashActivity.class);
                            reupWithStashActivity.putExtra("PARENT_CLASS", getActivity().getClass().getName());
                            // Builds a single-item reserve purchase for masterDevice and passes it
                            // to ReUpWithStashActivity along with the calling activity's class
                            // name.
                            RedemptionRequestDataHolder dataHolder = new RedemptionRequestDataHolder();
                            ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<RedemptionRequestOrderItem>();
                            RedemptionRequestOrderItem orderItem = new RedemptionRequestOrderItem();
                            dataHolder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
                            orderItem.setDevice(masterDevice);
                            orderItems.add(orderItem);
                            dataHolder.setOrderItems(orderItems);
                            dataHolder.setPurchaseType("PurchaseReserve");
                            dataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
                            reupWithStashActivity.putExtra("DATA_HOLDER", dataHolder);
                            startActivity(reupWithStashActivity);
                        }
                    } else {
                        initiateLogin();
                    }
                }
            });
        } else {
            cardReserveLayout.setVisibility(View.GONE);
            cardReserveLayoutDiv.setVisibility(View.GONE);
        }

        checkEnrollmentEligibilityAndCheckRetailer();

        // For group details the lines row is only made visible when a group exists; otherwise its
        // visibility is left unchanged.
        if (isGroupDetails) {
            if (device.getGroup() != null) {
                availableLinesLayout.setVisibility(View.VISIBLE);
                // The empty-string concatenation turns the capacity into text.
                availableLines.setText("" + device.getGroup().getAvailableCapacity());
            }
        } else
            availableLinesLayout.setVisibility(View.GONE);

        // The auto refill row is tappable and expandable only on single-line accounts; on
        // multi-line it is collapsed and its arrow made INVISIBLE.
        if (!(CommonUIGlobalValues.isMultiLine())) {
            autoPayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GlobalOauthValues.isLoggedIn()) {
                        // Enrolled devices go to management; others log the enroll press and see
                        // the disclosure dialog first.
                        if (masterDevice.getAutoRefill()) {
                            manageInEnrollAutoRefill();
                        } else {
                            MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Dash_Enroll");
                            showAutoRefillDisclosureDialog();
                        }
                    } else {
                        initiateLogin();
                    }
                }
            });
            autoRefillExpandCollapse.setVisibility(View.VISIBLE);
        } else {
            doAutoRefillLayoutExpandCollapse(false);
            autoRefillExpandCollapse.setVisibility(View.INVISIBLE);
        }

        if (masterDevice.getAutoRefill()) {
            autoRefillStatusText.setText(R.string.auto_pay_enrollment_yes);
            autoRefillHelperText.setText(R.string.auto_pay_enrollment_yes_desc);
            // Single-line accounts start collapsed when already enrolled and expanded when not, so
            // the enroll hint is visible.
            if (!CommonUIGlobalValues.isMultiLine())
                doAutoRefillLayoutExpandCollapse(false);

            Utils.setContentDescriptionWithoutType(autoPayLayout, getResources().getString(R.string.auto_pay_enrollment_on));
        } else {
            autoRefillStatusText.setText(R.string.auto_pay_enrollment_no);
            autoRefillHelperText.setText(R.string.auto_pay_enrollment_no_desc);
            if (!CommonUIGlobalValues.isMultiLine())
                doAutoRefillLayoutExpandCollapse(true);

            Utils.setContentDescriptionWithoutType(autoPayLayout, getResources().getString(R.string.auto_pay_enrollment_off));
        }

        autoRefillExpandCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUIGlobalValues.isMultiLine()) {
                    // The tag holds the current state, and the listener passes it straight to
                    // doAutoRefillLayoutExpandCollapse, which sets the next state. The guard is
                    // repeated here because the arrow listener is set for both account types.
                    boolean isAutoRefillExpanded = "collapse".equals(autoRefillExpandCollapse.getTag());
                    doAutoRefillLayoutExpandCollapse(isAutoRefillExpanded);
                }
            }
        });
    }
}
