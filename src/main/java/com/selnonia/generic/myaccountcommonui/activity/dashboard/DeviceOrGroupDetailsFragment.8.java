package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.activation.ActivateDeviceActivity;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.activity.rpe.AutoReUpManageActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.ReUpWithStashActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.RedemptionPinFlowControlActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.RedemptionPurchaseFlowControlActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.EditTextCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import java.util.ArrayList;

/**
 * Detail screen for one device or a device group; each action builds an Intent for another flow
 * and passes state through "DATA_HOLDER" and related extras. isGroupDetails picks whether the
 * shown nickname belongs to the device or to its group.
 */
public class DeviceOrGroupDetailsFragment extends Fragment implements ActionRecycleAdapter.RecycleViewListener, GroupDevicesSubListAdapter.RecycleViewListener {

    private CustomDialogFragment dialogFragment;
    private TextView deviceDetailsNickName;
    private Context mContext;
    private Device device;
    private Device masterDevice;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private CustomDialogFragment.CustomDialogFragmentListener doNothingListener;

    private boolean isGroupDetails;
    private boolean isCapacityReserved;
    private boolean isLoyaltyRewardsEnrolled;

    /**
     * Needs a logged-in user and a masterDevice with at least one reserved item; a reserve count
     * of zero shows error 90025 and does not open ReUpWithStashActivity. Without a login, the
     * login flow starts.
     */
    private void manageReserveAction() {
        RedemptionRequestDataHolder redemptionRequestDataHolder = new RedemptionRequestDataHolder();
        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem redemptionRequestOrderItem = new RedemptionRequestOrderItem();

        if (GlobalOauthValues.isLoggedIn()) {
            if (masterDevice.getReserveCount() == 0) {
                GenericErrorDialogFragment dialogFragment = new GenericErrorDialogFragment(90025, null, null, getResources().getString(R.string.ok));
                dialogFragment.setCustomDialogFragmentListener(doNothingListener);
                dialogFragment.show(getParentFragmentManager(), "Request Failed");
            } else {
                Intent intent = new Intent(mContext, ReUpWithStashActivity.class);
                intent.putExtra("PARENT_CLASS", mContext.getClass().getName());
                // The single order item always carries masterDevice, not device, so the stash flow
                // works on the master line even from a group member's screen.
                redemptionRequestOrderItem.setDevice(masterDevice);
                orderItems.add(redemptionRequestOrderItem);
                redemptionRequestDataHolder.setOrderItems(orderItems);
                redemptionRequestDataHolder.setPurchaseType("PurchaseReserve");
                redemptionRequestDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
                intent.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
                startActivity(intent);
            }
        } else {
            initiateLogin();
        }
    }

    /**
     * Unlike the other purchase actions, this one opens the PIN redemption flow without a login
     * check and without loyalty rewards details; only the enrolled flag is passed.
     */
    private void addAirtimeAction() {
        RedemptionRequestDataHolder holder = new RedemptionRequestDataHolder();
        Intent addAirtimeIntent = new Intent(mContext, RedemptionPinFlowControlActivity.class);
        addAirtimeIntent.putExtra("PARENT_CLASS",  mContext.getClass().getName());
        addAirtimeIntent.putExtra("Calling_Activity", "Home_Activity");
        addAirtimeIntent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem orderItem1 = new RedemptionRequestOrderItem();
        holder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
        orderItem1.setDevice(masterDevice);
        orderItems.add(orderItem1);
        holder.setOrderItems(orderItems);
        holder.setPurchaseType("PurchasePinCard");
        holder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
        addAirtimeIntent.putExtra("DATA_HOLDER", holder);
        startActivity(addAirtimeIntent);
    }

    /**
     * Buying airtime targets masterDevice, and setGroupPlanOnly follows whether that device is in
     * a group, so a grouped line is offered group plans only. The nickname extra still comes from
     * device, so the title can name a member while the order is for the master.
     */
    private void buyAirtimeAction(DeepLink deepLink) {
        RedemptionRequestDataHolder holder = new RedemptionRequestDataHolder();
        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem orderItemPurchaseAirtime = new RedemptionRequestOrderItem();
        Intent purchaseAirtimeIntent = new Intent(mContext, RedemptionPurchaseFlowControlActivity.class);
        purchaseAirtimeIntent.putExtra("PARENT_CLASS", mContext.getClass().getName());
        purchaseAirtimeIntent.putExtra("Calling_Activity", "Home_Activity");
        purchaseAirtimeIntent.putExtra("Nickname", CommonUIUtilities.getNickname(device, isGroupDetails));
        holder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
        holder.setPurchaseType("PurchaseReUpCC");
        holder.setPurchaseTypeOriginal("PurchaseReUpCC");

        orderItemPurchaseAirtime.setDevice(masterDevice);
        orderItems.add(orderItemPurchaseAirtime);
        holder.setOrderItems(orderItems);
        // masterDevice must be non-null here; it is dereferenced without a check.
        holder.setGroupPlanOnly(masterDevice.isInGroup());
        holder.setAddOnPlansOnly(false);
        holder.setLoyaltyRewardsInfo(loyaltyRewardsInfo);
        holder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
        purchaseAirtimeIntent.putExtra("DATA_HOLDER", holder);
        purchaseAirtimeIntent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
        purchaseAirtimeIntent.putExtra("deep_link", deepLink);
        startActivity(purchaseAirtimeIntent);
    }

    /**
     * Restarts HomeActivity with NEW_TASK and CLEAR_TOP, so any activities above it are cleared,
     * and passes a deep link so the existing home screen opens the multi-line plan editor instead
     * of a separate screen.
     */
    private void payServicesAction() {
        if (GlobalOauthValues.isLoggedIn()) {
            Intent payServicesIntent = new Intent(mContext, HomeActivity.class);
            payServicesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            DeepLink deepLink = new DeepLink();
            deepLink.setAction("deep_link_nav_action_multiline_edit_plans");
            payServicesIntent.putExtra("deep_link", deepLink);
            startActivity(payServicesIntent);
        } else {
            initiateLogin();
        }
    }

    /**
     * Add-ons are bought for device itself, not masterDevice, because an add-on belongs to a
     * single line. addOnPlansOnly is true and groupPlanOnly is false, the reverse of the airtime
     * flow.
     */
    private void buyAddOnAction(DeepLink deepLink) {
        RedemptionRequestDataHolder holder = new RedemptionRequestDataHolder();
        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem orderItem1 = new RedemptionRequestOrderItem();
        Intent addOnActionIntent = new Intent(mContext, RedemptionPurchaseFlowControlActivity.class);
        addOnActionIntent.putExtra("PARENT_CLASS", mContext.getClass().getName());
        addOnActionIntent.putExtra("Calling_Activity", "Home_Activity");
        addOnActionIntent.putExtra("Nickname", CommonUIUtilities.getNickname(device, isGroupDetails));
        holder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
        holder.setPurchaseType("PurchaseReUpCC");
        holder.setPurchaseTypeOriginal("PurchaseReUpCC");
        orderItem1.setDevice(device);
        orderItems.add(orderItem1);
        holder.setLoyaltyRewardsInfo(loyaltyRewardsInfo);
        holder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
        holder.setOrderItems(orderItems);
        holder.setGroupPlanOnly(false);
        holder.setAddOnPlansOnly(true);
        addOnActionIntent.putExtra("DATA_HOLDER", holder);
        addOnActionIntent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
        addOnActionIntent.putExtra("deep_link", deepLink);
        startActivity(addOnActionIntent);
    }

    /**
     * The manage screen gets purchase type "PurchaseManageReUp" with no original purchase type and
     * no loyalty rewards info, unlike the enroll flow.
     */
    private void manageEnrollAction() {
        if (GlobalOauthValues.isLoggedIn()) {
        RedemptionRequestDataHolder holder = new RedemptionRequestDataHolder();
        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem orderItem1 = new RedemptionRequestOrderItem();
        Intent manageAutoenrollIntent = new Intent(mContext, AutoReUpManageActivity.class);
        manageAutoenrollIntent.putExtra("PARENT_CLASS", mContext.getClass().getName());
        manageAutoenrollIntent.putExtra("Calling_Activity", "Home_Activity");
        manageAutoenrollIntent.putExtra("Nickname", CommonUIUtilities.getNickname(device, isGroupDetails));
        holder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
        holder.setPurchaseType("PurchaseManageReUp");
        orderItem1.setDevice(masterDevice);
        orderItems.add(orderItem1);
        holder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
        holder.setOrderItems(orderItems);
        holder.setGroupPlanOnly(masterDevice.isInGroup());
        holder.setAddOnPlansOnly(false);
        manageAutoenrollIntent.putExtra("DATA_HOLDER", holder);
        startActivity(manageAutoenrollIntent);
        } else {
            initiateLogin();
        }
    }


    /**
     * Reuses the purchase flow activity. The separate title and
     * setIsEnrollInAutoRefillAction(true) make it an auto-refill enrollment rather than a one-time
     * purchase. Both purchase type fields are set to the same value, so the flow can return to the
     * enroll type after any change.
     */
    private void enrollAutoReupAction(DeepLink deepLink) {
        if (GlobalOauthValues.isLoggedIn()) {
        RedemptionRequestDataHolder holder = new RedemptionRequestDataHolder();
        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem orderItem1 = new RedemptionRequestOrderItem();
        Intent purchaseAirtimeIntent = new Intent(mContext, RedemptionPurchaseFlowControlActivity.class);
        purchaseAirtimeIntent.putExtra("PARENT_CLASS", mContext.getClass().getName());
        purchaseAirtimeIntent.putExtra("Calling_Activity", "Home_Activity");
        purchaseAirtimeIntent.putExtra("Title", getResources().getString(R.string.autoreupenroll_activity_title));
        purchaseAirtimeIntent.putExtra("Nickname", CommonUIUtilities.getNickname(device, isGroupDetails));
        holder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
        holder.setPurchaseType("PurchaseEnrollReUp");
        holder.setPurchaseTypeOriginal("PurchaseEnrollReUp");
        orderItem1.setDevice(masterDevice);
        orderItems.add(orderItem1);
        holder.setOrderItems(orderItems);
        holder.setGroupPlanOnly(masterDevice.isInGroup());
        holder.setAddOnPlansOnly(false);
        holder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
        holder.setIsEnrollInAutoRefillAction(true);
        purchaseAirtimeIntent.putExtra("DATA_HOLDER", holder);
        purchaseAirtimeIntent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
        purchaseAirtimeIntent.putExtra("deep_link", deepLink);
        startActivity(purchaseAirtimeIntent);
        } else {
            initiateLogin();
        }
    }

    /**
     * The serial number comes from masterDevice while Device_Type comes from device, so both must
     * be set before this runs. CAPACITY_RESERVED is passed through to the activation screen.
     */
    private void activateDeviceAction() {
        MyAccountFirebaseLogs.setEventLogs("Activation_User_Initiated", "ACTION BUTTON", "", "");
        Intent activateIntent = new Intent(mContext, ActivateDeviceActivity.class);
        ActivationRequestDataHolder activationRequestDataHolder = new ActivationRequestDataHolder();
        activationRequestDataHolder.setActivationElectronicSerialNumber(masterDevice.getDeviceEsn());
        activateIntent.putExtra("PARENT_CLASS", mContext.getClass().getName());
        activateIntent.putExtra("Calling_Activity", "Home_Activity");
        activateIntent.putExtra("IS_LAYOUT_REQUIRED", false);
        activateIntent.putExtra("Device_Type", device.getDeviceType());
        activateIntent.putExtra("CAPACITY_RESERVED", isCapacityReserved);
        activationRequestDataHolder.setLoyaltyRewardsInfo(loyaltyRewardsInfo);
        activationRequestDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);
        activateIntent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        startActivity(activateIntent);
    }

    private void nickNameButtonAction(String esn, String min, String nickName) {

        MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Dash_NickName");

        String editDialogTitle = getResources().getString(R.string.edit_dialog_title);
        // The final argument 20 is passed as the dialog's input limit. The click handler below
        // cuts text to 20 characters anyway, so the two limits must stay the same.
        dialogFragment = new CustomDialogFragment(editDialogTitle, null, null, false, getResources().getString(R.string.enter_nick_name), nickName, null, null, null, false, null, null, null, getResources().getString(R.string.cancel), getResources().getString(R.string.save), null, null, 20);
        dialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
                // The entered text is read from the dialog's own EditText by id. The dialog must
                // be showing at this point, or getDialog() gives no view.
                String newNickname = ((EditTextCustomFont) dialogFragment.getDialog().findViewById(R.id.custom_dialog_body_et)).getText().toString();
                // Truncation example: a 25-character entry keeps characters 0 to 19, so 20 are
                // sent and shown.
                if (newNickname.length() > 20) {
                    newNickname = newNickname.substring(0, 20);
                }
                ((HomeActivity) getActivity()).performEditNickNameRequest(esn, min, newNickname);
                deviceDetailsNickName.setText(newNickname);
                dialogFragment.dismiss();
            }
        });
        dialogFragment.show(getParentFragmentManager(), "EditNickNameFrag");
    }

    private void groupNickNameButtonAction(String nickName, String groupId) {

        MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Device_Dash_Group_NickName");

        String editDialogTitle = getResources().getString(R.string.edit_group_dialog_title);
        // A single space is passed as the hint, where the device dialog passes a hint string. The
        // same 20-character limit and the same fragment tag as the device dialog are used.
        dialogFragment = new CustomDialogFragment(editDialogTitle, null, null, false, " ", nickName, null, null, null, false, null, null, null, getResources().getString(R.string.cancel), getResources().getString(R.string.save), null, null, 20);
        dialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
                String newNickname = ((EditTextCustomFont) dialogFragment.getDialog().findViewById(R.id.custom_dialog_body_et)).getText().toString();
                if (newNickname.length() > 20) {
                    newNickname = newNickname.substring(0, 20);
                }
                ((HomeActivity) getActivity()).performEditGroupNickNameRequest(newNickname, groupId);
                deviceDetailsNickName.setText(newNickname);
                dialogFragment.dismiss();
            }
        });
        dialogFragment.show(getParentFragmentManager(), "EditNickNameFrag");
    }

    private void deleteButtonAction(String esn) {
        String deleteDialogTitle = getResources().getString(R.string.delete_dialog_title);
        String dialogMessage = getResources().getString(R.string.delete_dialog_message);
        // -1 is passed as the last argument where the nickname dialogs pass their 20-character
        // input limit, because this confirmation has no text entry.
        dialogFragment = new CustomDialogFragment(deleteDialogTitle, dialogMessage, null, false, null, null, null, null, null, false, null, null, null, getResources().getString(R.string.cancel), getResources().getString(R.string.delete_dialog_delete_button), null, null, -1);
        dialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
                // Here the host is taken from mContext rather than getActivity(); both must be the
                // HomeActivity.
                HomeActivity activity = (HomeActivity) mContext;
                // The false flag marks a full device delete. The group removal below passes true.
                activity.performDeleteDeviceRequest(esn, GlobalOauthValues.getAccountId(), false);
                dialogFragment.dismiss();
                // After the request is sent, the back stack is popped so the user leaves the
                // details screen for a device that is being removed. The screen does not wait for
                // the response.
                activity.getSupportFragmentManager().popBackStack();
            }
        });
        dialogFragment.show(getParentFragmentManager(), "DeleteFrag");
    }

    /**
     * Same confirmation flow as deleteButtonAction, but the title and button are for removing the
     * device from its group, and the delete request is sent with the group flag set to true.
     */
    private void deleteGroupButtonAction(String esn) {
        String deleteDialogTitle = getResources().getString(R.string.remove_from_group);
        String dialogMessage = getResources().getString(R.string.delete_dialog_message);
        dialogFragment = new CustomDialogFragment(deleteDialogTitle, dialogMessage, null, false, null, null, null, null, null, false, null, null, null,
                getResources().getString(R.string.cancel), getResources().getString(R.string.remove_dialog_remove_button), null, null, -1);
        dialogFragment.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
                dialogFragment.dismiss();
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
                HomeActivity activity = (HomeActivity) mContext;
                activity.performDeleteDeviceRequest(esn, GlobalOauthValues.getAccountId(), true);
                dialogFragment.dismiss();
                activity.getSupportFragmentManager().popBackStack();
            }
        });
        dialogFragment.show(getParentFragmentManager(), "DeleteFrag");
    }
}
