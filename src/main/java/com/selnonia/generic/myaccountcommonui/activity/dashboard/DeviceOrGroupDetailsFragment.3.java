package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.GroupDeviceList;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.ContactInfoProfileActivity;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.activity.notifications.NotificationHistoryActivity;
import com.selnonia.generic.myaccountcommonui.ui.ButtonCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification;
import com.selnonia.generic.myaccountcommonui.urban.AirshipCustomEvents;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse;

/**
 * Shows the details of a single device or of a group of devices on the dashboard.
 */
public class DeviceOrGroupDetailsFragment extends Fragment implements ActionRecycleAdapter.RecycleViewListener, GroupDevicesSubListAdapter.RecycleViewListener {

    protected SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
    private View view;
    private boolean isViewCreated = false;
    private ActionRecycleAdapter adapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private Context mContext;
    private Device device, masterDevice;
    private GroupDeviceList groupDeviceList;
    private boolean isLoyaltyRewardsEnrolled;
    private RecyclerView horizontal_recyclerView;
    private RelativeLayout requestingData;
    private ButtonCustomFont updateUbiButton;
    private CardView usageDetailsLayoutCard;
    private boolean isGroupDetails;
    private RecyclerView groupSublistRecyclerView;
    private GroupDevicesSubListAdapter groupDevicesSublistAdapter;
    private String virtualGroupStatus = "";
    private UBIGlobalResponse ubiGlobalResponse;
    private DeepLink deepLink = new DeepLink();
    private LinearLayout autoPayLayout, earnPointsLayout;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private View footerPlans;
    private boolean isFirstLaunch = true;
    private Device fccDevice;
    private boolean isCapacityReserved;

    private void onFccZipCodeClick(View v) {
        // Snapshots the current device so the request after the zip code dialog uses the device
        // shown when the click happened.
        fccDevice = device;

        boolean isZipCodeExpired = CommonUIUtilities.isZipCodeExpired();
        String currentFccZipCode = CommonUIGlobalValues.getPurchaseFCCZipCode();
        String inputZipCode = CommonUIGlobalValues.getFCCZipCode();

        // A stored purchase zip code means the entered zip code must match it (case-insensitively)
        // and be unexpired before the broadband facts request runs; otherwise the zip code dialog
        // is shown again.
        if (!currentFccZipCode.equalsIgnoreCase("")) {
            if (inputZipCode.equalsIgnoreCase("") || isZipCodeExpired || !inputZipCode.equalsIgnoreCase(currentFccZipCode)) {
                showZipCodeDialog();
            } else {
                if (fccDevice != null)
                    performBBFactsListRequest(fccDevice, inputZipCode);
            }
        } else {
            // Without a purchase zip code only a non-empty, unexpired entered zip code is needed,
            // and the request is sent with an empty zip code rather than the entered one.
            if (inputZipCode.equalsIgnoreCase("") || isZipCodeExpired) {
                showZipCodeDialog();
            } else {
                if (fccDevice != null)
                    performBBFactsListRequest(fccDevice, "");
            }
        }

    }

    private void hideEarnPointsLayout() {
        if (GlobalLibraryValues.getBrand().equals("NET10"))
            earnPointsLayout.setVisibility(View.GONE);
    }

    private void displayCardOptions() {
        adapter = new ActionRecycleAdapter(mContext, this,
                device, masterDevice, isGroupDetails, groupDeviceList.getGroupOrDeviceList().size(), isGroupDetails ? virtualGroupStatus : null, isCapacityReserved);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recyclerView.setHasFixedSize(true);
        horizontal_recyclerView.setLayoutManager(mLayoutManager);
        horizontal_recyclerView.setAdapter(adapter);

        // The plans footer is shown only when capacity is reserved.
        if(!isCapacityReserved)
            footerPlans.setVisibility(View.GONE);
    }

    private void refreshPegaOffer() {
        try {
            if (GlobalLibraryValues.isPega()) {
                // requireActivity throws IllegalStateException when detached, which is caught
                // below; a ClassCastException from a non-HomeActivity host is not caught.
                HomeActivity homeActivity = (HomeActivity) requireActivity();
                homeActivity.refreshPegaOffer(device);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void profileScreen() {
        if (GlobalOauthValues.isLoggedIn()) {
            Intent intent = new Intent(getActivity(), ContactInfoProfileActivity.class);
            intent.putExtra("Calling_Activity", "ContactInfoProfileActivity");
            intent.putExtra("PARENT_CLASS", getActivity().getClass().getName());
            intent.putExtra("is_launched_form_footer", true);
            intent.putExtra("groupordevice", groupDeviceList);
            getActivity().startActivity(intent);
        } else {
            initiateLogin();
        }
    }

    private void notificationHistory() {
        MyAccountFirebaseLogs.setEventLogs("Viewed_Message_Center","","","");
        Intent intent = new Intent(getActivity(), NotificationHistoryActivity.class);
        intent.putExtra("PARENT_CLASS", getActivity().getClass().getName());
        getActivity().startActivity(intent);
    }

    private void addDevice() {
        if (GlobalOauthValues.isLoggedIn()) {
            LoyaltyRewardsInfo lprInfo = null;
            boolean isLoyaltyRewardsMember = false;
            if (getActivity() instanceof HomeActivity) {
                lprInfo = ((HomeActivity) getActivity()).getLprData();
                isLoyaltyRewardsMember = ((HomeActivity) getActivity()).isLoyaltyRewardsEnrolled();
            }
            // Multi-line accounts may add a device only while qualifying lines exceed active
            // devices; otherwise error 90500 is shown. This branch casts to HomeActivity without
            // the instanceof check used above.
            if (CommonUIGlobalValues.isMultiLine()) { //to cover multiLine addLine
                int qualLines = CommonUIGlobalValues.getTotalNumberLines();
                if (qualLines > ((HomeActivity) getActivity()).getTotalActiveDevices()) {
                    Intent intent = new Intent(getActivity(), CommonTwoStepVerification.class);
                    intent.putExtra("IsFilteredByQualifiedLines", true);
                    intent.putExtra("groupordevice", HomeActivity.groupDeviceList);
                    intent.putExtra("TwoFactorAuthActivity", "AddDeviceActivity");
                    // Loyalty extras are sent only when the host is a HomeActivity that returned
                    // reward info.
                    if (lprInfo != null) {
                        intent.putExtra("loyaltyRewardsInfo", lprInfo);
                        intent.putExtra("isLoyaltyRewardsEnrolled", isLoyaltyRewardsMember);
                    }
                    getActivity().startActivity(intent);
                } else {
                    ((BaseUIActivity) (getActivity())).doNothingErrorDialog(90500);
                }
            } else {
                Intent intent = new Intent(getActivity(), CommonTwoStepVerification.class);
                intent.putExtra("IsFilteredByQualifiedLines", true);
                intent.putExtra("groupordevice", HomeActivity.groupDeviceList);
                intent.putExtra("TwoFactorAuthActivity", "AddDeviceActivity");
                if (lprInfo != null) {
                    intent.putExtra("loyaltyRewardsInfo", lprInfo);
                    intent.putExtra("isLoyaltyRewardsEnrolled", isLoyaltyRewardsMember);
                }
                getActivity().startActivity(intent);
            }
        } else {
            initiateLogin();
        }
    }

    private void storeLocator() {
        if (getActivity() instanceof LoginPopupActivity) {
            ((LoginPopupActivity) getActivity()).checkPermissionForMaps();
        } else if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).checkPermissionForMaps();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows view creation, which already loaded the data, so only later
        // resumes (returning from another screen) refresh usage and the ILD add-on.
        if(isFirstLaunch){
            isFirstLaunch = false;
        } else {
            updateDataUsages();
            displayIldAddOn(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The logger is closed here, so it must not be used after destruction.
        tfLogger.close();
    }

    private void checkEnrollmentEligibilityAndCheckRetailer() {
        if (isGroupDetails) {
            // In group mode only the first entry's master device decides; an EBB retailer or lack
            // of enrollment eligibility hides auto-pay. Throws if the group list is empty.
            if ((groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().getRetailerName() != null
                    && groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().getRetailerName().equals("EBB"))
                    || !groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().isEnrollmentEligibility() ) {
                autoPayLayout.setVisibility(View.GONE);
            }
        } else {
            if ((device.getRetailerName() != null && device.getRetailerName().equals("EBB"))
                    || !device.isEnrollmentEligibility()) {
                autoPayLayout.setVisibility(View.GONE);
            }
        }
    }

    private void checkRetailer() {
        if (isGroupDetails) {
            if (groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().getRetailerName() != null
                    && groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().getRetailerName().equals("EBB")) {
                autoPayLayout.setVisibility(View.GONE);
            }
        } else {
            if ((device.getRetailerName() != null && device.getRetailerName().equals("EBB"))) {
                autoPayLayout.setVisibility(View.GONE);
            }
        }
    }

    private void checkEnrollmentEligibility() {
        if (isGroupDetails) {
            if (!groupDeviceList.getGroupOrDeviceList().get(0).getMasterDevice().isEnrollmentEligibility()) {
                autoPayLayout.setVisibility(View.GONE);
            }
        } else {
            if (!device.isEnrollmentEligibility()) {
                autoPayLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateDataUsages() {
        // Group views always refresh service details for the master device; a single device
        // refreshes only when it is outside a group, has an inquiry type other than BALANCE and is
        // not inactive.
        if (isGroupDetails ||
                (!device.isInGroup() && device.getInquiryType() != null && !(device.getInquiryType().equals("BALANCE")) && !device.getDeviceStatus().equals("DEVICE_INACTIVE"))) {
            ((HomeActivity) getActivity()).performServiceDetailsRequest(masterDevice.getDeviceEsn());
        }
        if (!isGroupDetails && device.getDeviceStatus().equals("DEVICE_ACTIVE")) {
            ((HomeActivity) getActivity()).performIldUsageRequest(device.getDeviceMin(), device.getDeviceEsn());
        }

        // The third refreshDataUsage argument carries the auto-request-disabled setting; when it
        // is true the user triggers the usage request through the update button instead.
        if (device.getDeviceStatus().equals("DEVICE_ACTIVE") && (isGroupDetails || !device.isInGroup()) && CommonUIUtilities.deviceTypeAllowedForUbi(device.getDeviceType())) {
            if (CommonUIGlobalValues.isUbiAutoRequestDiable()) {
                ((HomeActivity) getActivity()).refreshDataUsage(device, true, true);
            } else {
                ((HomeActivity) getActivity()).refreshDataUsage(device, true, false);
            }
        }
    }

    private void setUbiUpdateButton() {
        if (CommonUIGlobalValues.isUbiAutoRequestDiable()) {
            updateUbiButton.setVisibility(View.VISIBLE);
            // Hides the existing layouts and shows the loading view before the request so stale
            // usage is not shown while it runs; the button stays hidden until the next setup.
            updateUbiButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAllLayouts();
                    requestingData.setVisibility(View.VISIBLE);
                    updateUbiButton.setVisibility(View.GONE);
                    HomeActivity activity = (HomeActivity) getActivity();
                    // Null when the fragment is detached between click and handling, so the
                    // refresh is skipped.
                    if (activity != null)
                        activity.refreshDataUsage(device, true, false);
                }
            });
        } else {
            updateUbiButton.setVisibility(View.GONE);
        }
    }

    public boolean hasOnCreateViewBeenCalled() {
        return isViewCreated;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Every key written here must match the keys read back when the fragment is recreated, or
        // the state is lost.
        outState.putParcelable("DEVICE_FRAG_DEVICE", device);
        outState.putParcelable("DEVICE_FRAG_MASTER_DEVICE", masterDevice);
        outState.putParcelable("DEVICE_FRAG_GROUP_OR_DEVICE_LIST", groupDeviceList);
        outState.putParcelable("DEVICE_FRAG_LOYALTY_REWARDS_INFO", loyaltyRewardsInfo);
        outState.putBoolean("DEVICE_FRAG_IS_LOYALTY_REWARDS_ENROLLED", isLoyaltyRewardsEnrolled);
        outState.putBoolean("DEVICE_FRAG_IS_GROUP_DETAILS", isGroupDetails);
        outState.putParcelable("DEVICE_FRAG_USAGE_BALANCE_STORE", ubiGlobalResponse);
    }

    private void initializeGroupSubList() {
        if (isGroupDetails && masterDevice.isInGroup()) {
            MyAccountFirebaseLogs.setEventLogs("Viewed_Dashboard_RO", "", "", "Group");
            AirshipCustomEvents.createCustomEvent("Viewed_Dashboard_RO", "ITEM_VARIANT", "Group");
            // Assumes the master device's group is present in the list; a negative position here
            // throws, unlike updateGroupSubList, which range-checks it.
            int groupPosition = groupDeviceList.getGroupPosition(masterDevice.getGroup().getGroupId());
            groupDevicesSublistAdapter = new GroupDevicesSubListAdapter(mContext, groupDeviceList.getGroupOrDeviceList().get(groupPosition).getDeviceList(), this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            groupSublistRecyclerView.setLayoutManager(layoutManager);
            groupSublistRecyclerView.setAdapter(groupDevicesSublistAdapter);
        } else {
            if (GlobalOauthValues.isLoggedIn()) {
                MyAccountFirebaseLogs.setEventLogs("Viewed_Dashboard_RO", "", "", "Device");
                AirshipCustomEvents.createCustomEvent("Viewed_Dashboard_RO", "ITEM_VARIANT", "Device");
            } else {
                MyAccountFirebaseLogs.setEventLogs("Viewed_Dashboard_CCU", "", "", "Device");
                AirshipCustomEvents.createCustomEvent("Viewed_Dashboard_CCU", "ITEM_VARIANT", "Device");
            }
        }
    }

    private void updateGroupSubList() {
        try {
            if (isGroupDetails && masterDevice.isInGroup()) {
                int groupPosition = groupDeviceList.getGroupPosition(masterDevice.getGroup().getGroupId());
                // Guards against the group having left the list since the adapter was built; in
                // that case the sub-list stays unchanged.
                if (groupPosition >= 0 && groupPosition < groupDeviceList.getGroupOrDeviceList().size()) {
                    groupDevicesSublistAdapter.updateDeviceList(groupDeviceList.getGroupOrDeviceList().get(groupPosition).getDeviceList());
                    groupDevicesSublistAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            tfLogger.add(this.getClass().toString(), "updateGroupSubList", e.toString());
            MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
            MyAccountFirebaseLogs.crashlyticsLogException(e);
        }
    }

    private void initializeLayoutsAndViews(boolean isIldRefresh, boolean isServiceDetailsRefresh) {
        setRewardDetails();
        setLayouts(isIldRefresh, isServiceDetailsRefresh);
        if ((!isGroupDetails && device.getDeviceStatus().equals("DEVICE_ACTIVE")) || (isGroupDetails && virtualGroupStatus.equals("GROUP_ACTIVE"))) {
            // Reduces to !isIldRefresh: the inner "!isIldRefresh ||" is always false once
            // isIldRefresh is true. So any ILD refresh hides the usage card, and the flash-message
            // null check never changes the outcome.
            if (!(isIldRefresh && (!isIldRefresh || device.getDeviceFlashMessage() != null))) {
                setUsageBalanceDisplay(isServiceDetailsRefresh);
            } else {
                usageDetailsLayoutCard.setVisibility(View.GONE);
            }
        } else { //device is inactive
            usageDetailsLayoutCard.setVisibility(View.GONE);
        }
    }

    public void executeDeepLink() {
        // Each handled action resets deepLink so the same link does not run again on a later call;
        // unknown actions leave it in place. Multi-line accounts skip purchase and enroll links
        // but still clear them.
        switch (deepLink.getAction()) {
            case "deep_link_ua_action_add_airtime":
                addAirtimeDeepLink();
                deepLink = new DeepLink();
                break;
            case "deep_link_ua_action_purchase":
                if (!CommonUIGlobalValues.isMultiLine()) {
                    purchaseDeepLink(deepLink);
                }
                deepLink = new DeepLink();
                break;
            case "deep_link_ua_action_purchase_add_on":
                purchaseAddOnDeepLink(deepLink);
                deepLink = new DeepLink();
                break;
            case "deep_link_augeo_action_free_plan":
                purchaseDeepLink(deepLink);
                deepLink = new DeepLink();
                break;
            case "deep_link_augeo_action_free_add_on":
                // On TOTAL_WIRELESS a free data add-on goes through the plan purchase flow instead
                // of the add-on flow.
                if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") && deepLink.getPlanType().equals("ADD_ON_DATA"))
                    purchaseDeepLink(deepLink);
                else
                    purchaseAddOnDeepLink(deepLink);
                deepLink = new DeepLink();
                break;
            case "deep_link_ua_action_enroll":
                if (!CommonUIGlobalValues.isMultiLine()) {
                    enrollDeepLink(deepLink);
                }
                deepLink = new DeepLink();
                break;
        }
    }

}
