package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.content.Context;
import android.graphics.Color;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ui.ButtonCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;

/**
 * Shows the details screen of a device or a group, including rewards display,
 * join-rewards visibility and the status-based layout of a single device.
 */
public class DeviceOrGroupDetailsFragment extends Fragment implements ActionRecycleAdapter.RecycleViewListener, GroupDevicesSubListAdapter.RecycleViewListener {

    private Context mContext;
    private Device device;
    private Device masterDevice;
    private boolean isLoyaltyRewardsEnrolled;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private ButtonCustomFont joinRewardsLoginButton;
    private boolean isGroupDetails;
    private boolean initializeFlash = true;
    private View view;
    private RelativeLayout requestingData;
    private LinearLayout rewardsLayout;
    private LinearLayout rewardsDetailLayout;
    private TextView rewardsTotalPoints;
    private TextView rewardsAvailablePoints;
    private TextView rewardsPendingPoints;
    private TextView referAFriend;
    private ImageView rewardsDetailToggleButton;
    private View rewardsShadowView;
    private View joinRewardsChildTopLayout;
    private View joinRewardsLayout;
    private View rewardsSliderItemLayout;
    private View joinRewardsSliderItemLayout;
    private LinearLayout activationPendingLayout;
    private LinearLayout autoPayLayout;
    private Button flashDismiss;
    private LinearLayout flashLayout;
    private TextView flashMessage;
    private RecyclerView horizontal_recyclerView;
    private CardView ildCreditLayout;
    private LinearLayout inactiveLayout;
    private LinearLayout otaPendingLayout;
    private CardView planDetailsLayout;
    private LinearLayout riskAssessmentLayout;
    private LinearLayout stolenLayout;
    private LinearLayout usageDetailsLayout;
    private CardView usageDetailsLayoutCard;

    /**
     * Chooses between the rewards summary, the join-rewards prompt or neither. The choice depends
     * on login state, the loyalty feature flag, enrollment and whether rewards info has been
     * loaded.
     */
    private void setRewardDetails() {
        if (GlobalOauthValues.isLoggedIn()) {
            // Details are shown only when the feature is on, the user is enrolled and the info is
            // loaded. If any of these fails but the feature is on, the join prompt is shown
            // instead.
            if (CommonUIGlobalValues.isLoyaltyRewards() && isLoyaltyRewardsEnrolled && (loyaltyRewardsInfo != null)) {
                if (loyaltyRewardsInfo == null) {
                    return;
                }

                // Despite its name, this variable holds the formatted total points.
                String availablePointsStr = CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getTotalPoints());
                rewardsTotalPoints.setText(availablePointsStr);
                rewardsLayout.setVisibility(View.VISIBLE);
                hideEarnPointsLayout();
                joinRewardsLayout.setVisibility(View.GONE);

                rewardsAvailablePoints.setText(CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getAvailablePoints()));
                rewardsPendingPoints.setText(CommonUIUtilities.getFormatedInteger(loyaltyRewardsInfo.getPendingPoints()));
                referAFriend.setClickable(true);
                referAFriend.setLinkTextColor(Color.rgb(160, 195, 250));
                // Tapping "refer a friend" retrieves a reward token for the "/refer" path.
                // mContext must be a HomeActivity, or the cast throws.
                referAFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((HomeActivity) mContext).performRewardTokenRetrieval("/refer");
                    }
                });
                // Announces the expanded state to accessibility services when the rewards section
                // is set up.
                CommonUIUtilities.fireAccessibilityEvent(mContext, getResources().getString(R.string.current_plan) +
                        getResources().getString(R.string.info) + getResources().getString(R.string.expanded));
                rewardsDetailToggleButton.setContentDescription(getResources().getString(R.string.menu_rewards)
                        + getResources().getString(R.string.info) + getResources().getString(R.string.expand_collapse));
                // Tapping the rewards header toggles the detail panel, its shadow and the arrow
                // icon, and announces the new state. Setting the listener again replaces the old
                // one, so repeated calls do not stack handlers.
                rewardsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (rewardsDetailLayout.getVisibility() == View.VISIBLE) {
                            rewardsDetailLayout.setVisibility(View.GONE);
                            rewardsShadowView.setVisibility(View.GONE);
                            rewardsDetailToggleButton.setImageResource(R.drawable.ic_scr_arrow_down_18x18);
                            CommonUIUtilities.fireAccessibilityEvent(getActivity(), getResources().getString(R.string.collapsed));
                        } else {
                            rewardsDetailLayout.setVisibility(View.VISIBLE);
                            rewardsShadowView.setVisibility(View.VISIBLE);
                            rewardsDetailToggleButton.setImageResource(R.drawable.ic_scr_arrow_up_18x18);
                            CommonUIUtilities.fireAccessibilityEvent(getActivity(), getResources().getString(R.string.expanded));
                        }
                    }
                });
                // The rewards slider item and the join slider item are kept mutually exclusive in
                // every branch of this method.
                rewardsSliderItemLayout.setVisibility(View.VISIBLE);
                joinRewardsSliderItemLayout.setVisibility(View.GONE);
            } else if (CommonUIGlobalValues.isLoyaltyRewards()) {
                joinRewardsLayout.setVisibility(View.VISIBLE);
                rewardsLayout.setVisibility(View.GONE);
                joinRewardsLoginButton.setText(R.string.easyExchangeLearnMoreButton);
                rewardsSliderItemLayout.setVisibility(View.GONE);
                joinRewardsSliderItemLayout.setVisibility(View.VISIBLE);
                hideJoinRewardsLayouts();
            } else {
                rewardsLayout.setVisibility(View.GONE);
                joinRewardsLayout.setVisibility(View.GONE);
                rewardsSliderItemLayout.setVisibility(View.GONE);
                joinRewardsSliderItemLayout.setVisibility(View.GONE);
            }
        } else {
            // When logged out, the join button always reads "login". The text is set even when the
            // join layout ends up hidden.
            joinRewardsLoginButton.setText(R.string.login_btn);
            if (CommonUIGlobalValues.isLoyaltyRewards()) {
                rewardsLayout.setVisibility(View.GONE);
                joinRewardsLayout.setVisibility(View.VISIBLE);
                rewardsSliderItemLayout.setVisibility(View.GONE);
                joinRewardsSliderItemLayout.setVisibility(View.VISIBLE);
            } else {
                rewardsLayout.setVisibility(View.GONE);
                joinRewardsLayout.setVisibility(View.GONE);
                rewardsSliderItemLayout.setVisibility(View.GONE);
                joinRewardsSliderItemLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For NET10, the join top section and slider are shown only to enrolled users. Every other
     * brand always shows the slider. getBrand() must not be null, or equals throws.
     */
    private void hideJoinRewardsLayouts() {
        if (GlobalLibraryValues.getBrand().equals("NET10")) {
            if (isLoyaltyRewardsEnrolled) {
                joinRewardsChildTopLayout.setVisibility(View.VISIBLE);
                joinRewardsSliderItemLayout.setVisibility(View.VISIBLE);
            } else {
                joinRewardsChildTopLayout.setVisibility(View.GONE);
                joinRewardsSliderItemLayout.setVisibility(View.GONE);
            }
        } else {
            joinRewardsSliderItemLayout.setVisibility(View.VISIBLE);
        }
    }

    // Shows the layouts matching the device status and flash message, then checks enrollment eligibility
    private void setSingleDeviceLayout(boolean checkFlash, boolean hideDetails, final boolean initialLayout) {
        // getDeviceStatus() must not be null, or this throws. Each branch sets the visibility of
        // the status layouts explicitly, so nothing is left over from a previous status.
        if (device.getDeviceStatus().equalsIgnoreCase("DEVICE_INACTIVE")
                || device.getDeviceStatus().equalsIgnoreCase("DEVICE_PASTDUE")) {
            planDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayoutCard.setVisibility(View.GONE);
            ildCreditLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.VISIBLE);
            stolenLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
            horizontal_recyclerView.setVisibility(View.VISIBLE);
        } else if (device.getDeviceStatus().equalsIgnoreCase("DEVICE_ACTIVE")) {
            // With hideDetails set, the plan and usage views are hidden. Auto-pay is also made
            // unclickable and disabled as well as hidden, so it cannot be triggered.
            if (hideDetails) {
                planDetailsLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                usageDetailsLayoutCard.setVisibility(View.GONE);
                autoPayLayout.setClickable(false);
                autoPayLayout.setEnabled(false);
                autoPayLayout.setVisibility(View.GONE);
            } else {
                planDetailsLayout.setVisibility(View.VISIBLE);
                requestingData.setVisibility(View.VISIBLE);
                usageDetailsLayoutCard.setVisibility(View.VISIBLE);
                // Auto-pay is offered only when isActionsAllowed accepts the device status,
                // lifecycle status, group mode, reserved-line flag and flash message together.
                if (!CommonUIUtilities.isActionsAllowed(device.getDeviceStatus(), device.getLifecycleStatus(), isGroupDetails, device.isReservedLine(), device.getDeviceFlashMessage())) {
                    autoPayLayout.setClickable(false);
                    autoPayLayout.setEnabled(false);
                    autoPayLayout.setVisibility(View.GONE);
                } else {
                    autoPayLayout.setClickable(true);
                    autoPayLayout.setEnabled(true);
                    autoPayLayout.setVisibility(View.VISIBLE);
                }
            }
            ildCreditLayout.setVisibility(View.VISIBLE);
            inactiveLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
            horizontal_recyclerView.setVisibility(View.VISIBLE);
        } else if (device.getDeviceStatus().equalsIgnoreCase("DEVICE_OTA_PENDING")) {
            planDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayoutCard.setVisibility(View.GONE);
            ildCreditLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.VISIBLE);
            // The listener is set again each time this branch runs, replacing the earlier one. The
            // OTA request uses masterDevice's MIN and ESN rather than device's. getActivity() must
            // be a HomeActivity, or the cast throws.
            Button otaPendingButton = view.findViewById(R.id.ota_pending_button);
            otaPendingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((HomeActivity)getActivity()).performOTAPendingRequest(masterDevice.getDeviceMin(), masterDevice.getDeviceEsn());
                    CustomDialogFragment ddFragment = new CustomDialogFragment();
                    ddFragment.setCustomDialogFields(getResources().getString(R.string.ota_pending_sent_title), getResources().getString(R.string.ota_pending_sent_1),
                            getResources().getString(R.string.ota_pending_sent_2),
                            true, null, null, null, null, null,
                            false, null, null, null, getResources().getString(R.string.ok), null, null, null);
                    ddFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                        @Override
                        public void onDialogLeftNegativeClick(DialogFragment dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onDialogRightPositiveClick(DialogFragment dialog) {
                            dialog.dismiss();
                        }
                    });
                    // Both dialog buttons only dismiss it, so the dialog serves purely as a
                    // confirmation that the request was sent.
                    ddFragment.show(getParentFragmentManager(), null);
                }
            });
            stolenLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
            horizontal_recyclerView.setVisibility(View.VISIBLE);
        } else if (device.getDeviceStatus().equalsIgnoreCase("DEVICE_STOLEN")) {
            planDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayoutCard.setVisibility(View.GONE);
            ildCreditLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.VISIBLE);
            TextView stolenText = view.findViewById(R.id.stolen_text);
            // The customer service phone number fills the placeholder in the stolen message.
            stolenText.setText(String.format(getResources().getString(R.string.stolen_message), CommonUIGlobalValues.getCustomerServicePhoneNumber()));
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
            // Only the stolen and risk branches hide the action list. The other statuses keep it
            // visible.
            horizontal_recyclerView.setVisibility(View.GONE);
        } else if (device.getDeviceStatus().equalsIgnoreCase("DEVICE_RISK ASSESMENT")) {
            planDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayoutCard.setVisibility(View.GONE);
            ildCreditLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.VISIBLE);
            TextView riskAssessmentText = view.findViewById(R.id.risk_assessment_text);
            riskAssessmentText.setText(String.format(getResources().getString(R.string.risk_assessment), CommonUIGlobalValues.getCustomerServicePhoneNumber()));
            activationPendingLayout.setVisibility(View.GONE);
            horizontal_recyclerView.setVisibility(View.GONE);
        } else if (device.getDeviceStatus().equalsIgnoreCase("DEVICE_ACTIVATION_PROGRESS")
                || device.getDeviceStatus().equals("DEVICE_PORT IN PROGRESS")) {
            planDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayoutCard.setVisibility(View.GONE);
            ildCreditLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            // This message also embeds the customer service phone number.
            activationPendingLayout.setVisibility(View.VISIBLE);
            TextView activationText = view.findViewById(R.id.activation_pending_text);
            activationText.setText(String.format(getResources().getString(R.string.activation_pending_message), CommonUIGlobalValues.getCustomerServicePhoneNumber()));
            activationText.setAutoLinkMask(Linkify.PHONE_NUMBERS);
            horizontal_recyclerView.setVisibility(View.VISIBLE);
        } else if (device.getDeviceStatus().equalsIgnoreCase("DEVICE_NEW")
                || device.getDeviceStatus().equalsIgnoreCase("DEVICE_USED")
                || device.getDeviceStatus().equalsIgnoreCase("DEVICE_REFURBISH")) {
            planDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            ildCreditLayout.setVisibility(View.GONE);
            usageDetailsLayoutCard.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.VISIBLE);
            otaPendingLayout.setVisibility(View.GONE);
            stolenLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
            horizontal_recyclerView.setVisibility(View.VISIBLE);
        } else {
            planDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayout.setVisibility(View.GONE);
            usageDetailsLayoutCard.setVisibility(View.GONE);
            ildCreditLayout.setVisibility(View.GONE);
            otaPendingLayout.setVisibility(View.GONE);
            inactiveLayout.setVisibility(View.VISIBLE);
            stolenLayout.setVisibility(View.GONE);
            riskAssessmentLayout.setVisibility(View.GONE);
            activationPendingLayout.setVisibility(View.GONE);
            horizontal_recyclerView.setVisibility(View.VISIBLE);
        }
        // This block runs after the status branch on purpose. When a flash message is present it
        // hides the layouts that branch just showed, so the flash replaces the status view. Moving
        // it earlier would let those status layouts show again.
        if (checkFlash) {
            // A non-hot flash can be dismissed. Its text is parsed with fromHtml and then turned
            // into a plain string, so markup is dropped and only the text is shown.
            if (device.getDeviceFlashMessage() != null && !device.getDeviceFlashMessage().getFlashHot()) {
                inactiveLayout.setVisibility(View.GONE);
                planDetailsLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                usageDetailsLayoutCard.setVisibility(View.GONE);
                ildCreditLayout.setVisibility(View.GONE);
                otaPendingLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.GONE);
                riskAssessmentLayout.setVisibility(View.GONE);
                horizontal_recyclerView.setVisibility(View.GONE);
                flashLayout.setVisibility(View.VISIBLE);
                flashMessage.setText(CommonUIUtilities.fromHtml(device.getDeviceFlashMessage().getFlashText()).toString());
                flashDismiss.setVisibility(View.VISIBLE);
                flashDismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dismiss handler clears initializeFlash before rebuilding, so that
                        // rebuild does not show the same flash again. initialLayout is the value
                        // captured from this call, which is why the parameter is final.
                        initializeFlash = false;
                        initializeLayoutsAndViews(initializeFlash, initialLayout);
                        displayIldAddOn(null);
                    }
                });
            } else if (device.getDeviceFlashMessage() != null && device.getDeviceFlashMessage().getFlashHot()) {
                inactiveLayout.setVisibility(View.GONE);
                planDetailsLayout.setVisibility(View.GONE);
                usageDetailsLayout.setVisibility(View.GONE);
                usageDetailsLayoutCard.setVisibility(View.GONE);
                ildCreditLayout.setVisibility(View.GONE);
                otaPendingLayout.setVisibility(View.GONE);
                stolenLayout.setVisibility(View.GONE);
                riskAssessmentLayout.setVisibility(View.GONE);
                horizontal_recyclerView.setVisibility(View.GONE);
                flashLayout.setVisibility(View.VISIBLE);
                flashDismiss.setVisibility(View.GONE);
                flashMessage.setText(CommonUIUtilities.fromHtml(device.getDeviceFlashMessage().getFlashText()).toString());
            }
        } else {
            // When the flash is not checked, initializeFlash is cleared as well, so later rebuilds
            // that pass it also keep the flash hidden.
            initializeFlash = false;
            flashLayout.setVisibility(View.GONE);
        }
        // This runs on every path, after both the status layouts and the flash state have been
        // applied.
        checkEnrollmentEligibilityAndCheckRetailer();
    }
}
