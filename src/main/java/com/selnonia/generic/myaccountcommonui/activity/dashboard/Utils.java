/*
 * Builds the per-device action menu titles for the dashboard and holds a few small view helpers.
 * getItemTitles takes exactly one branch of an if/else-if chain: a device-list child row, a home
 * internet device in an inactive-type status, multi-line mode, a master device in a group, or the
 * single-device default. Each branch appends titles in a fixed order. The entries are gated by
 * CommonUIUtilities status checks, the activation and multi-line flags in CommonUIGlobalValues,
 * and the brand from GlobalLibraryValues. fetchMasterDeviceList flattens a group list to its
 * master devices, setContentDescriptionWithoutType overrides a view's accessibility info, and
 * convertDpToPixel scales dp by screen density.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.GroupDeviceList;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static methods and no fields; results depend on the arguments plus the brand and
 * feature flags read again on each call.
 */
public class Utils {

    /**
     * Builds the dropdown menu options for a device.
     * <p>
     * Try to keep added menu options in the same relative location in their corresponding if/else
     * block. This helps to more easily see the differences for each type without needing to add extra
     * logic.
     */
    public static ArrayList<String> getItemTitles(Context mainContext, Device parent, Device child, boolean isDeviceListItem,
            int groupDeviceList, String groupDeviceStatus, boolean GlobalValues) {

        // Titles are appended in the order the checks run, so that order is the menu order.
        ArrayList<String> itemTitles = new ArrayList<String>();
        boolean isMasterDevice;
        // A master device needs a group with more than one line and a non-null, non-empty group
        // id. A group with two lines but an empty id gives false, and so does one line with an id.
        // The flag is only read if the three earlier branches are not taken.
        if (parent.getGroup() != null &&
                parent.getGroup().getNumberOfLines() > 1 && parent.getGroup().getGroupId() != null &&
                !parent.getGroup().getGroupId().isEmpty()) {
            isMasterDevice = true;
        } else {
            isMasterDevice = false;
        }
        // Exactly one branch runs, tested in this order: device-list child row, home internet
        // device that is inactive, past due, used or refurbished, multi-line mode, master device,
        // then the single-device default. parent is already dereferenced above, so it must not be
        // null. groupDeviceStatus must be non-null when isDeviceListItem is true.
        if (isDeviceListItem) {
            // Activate is offered when the group is new or the child line is not reserved, and the
            // group status is none of the five active or pending values. For TOTAL_WIRELESS it is
            // also offered, whatever the status, when the child has no group id. Example:
            // GROUP_ACTIVE with an unreserved child is excluded unless that brand rule holds. The
            // activation flag then gates the entry.
            if (((groupDeviceStatus.equals("GROUP_NEW") || !child.isReservedLine()) &&
                    (!groupDeviceStatus.equals("GROUP_ACTIVE") && !groupDeviceStatus.equals("GROUP_CARRIER_PENDING")
                            && !groupDeviceStatus.equals("GROUP_CASE_PENDING") && !groupDeviceStatus
                            .equals("GROUP_SIM_PENDING") && !groupDeviceStatus.equals("GROUP_PAYMENT_PENDING"))) ||
                    (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") && (child.getGroup() == null ||
                            child.getGroup().getGroupId() == null || child.getGroup().getGroupId().isEmpty()))) {
                if (CommonUIGlobalValues.isActivation()) {
                    itemTitles.add("Activate Device");
                }
            }
            // Checked with the child's status, lifecycle and reserved line, true as the third
            // argument and no flash message; both airtime entries are added together.
            if (CommonUIUtilities.isActionsAllowed(child.getDeviceStatus(), child.getLifecycleStatus(), true, child
                    .isReservedLine(), null)) {
                itemTitles.add("Add Airtime");
                itemTitles.add("Buy Airtime");
            }

            // Hidden when the retailer is EBB or the child is not enrollment-eligible. && binds
            // tighter than ||, so a null retailer with no eligibility still hides.
            boolean isSelectPlanAndReserveHidden =
                    ((child.getRetailerName() != null) && (child.getRetailerName().equals("EBB"))
                            || (!child.isEnrollmentEligibility()));

            if (CommonUIUtilities.isActionsAllowed(child.getDeviceStatus(), child.getLifecycleStatus(), true, child
                    .isReservedLine(), null)) {

                if (!isSelectPlanAndReserveHidden) {
                    // The group status is passed here, not the child's device status. The
                    // auto-refill flag picks Manage when true and Enroll when false, so at most
                    // one of the two appears.
                    if (CommonUIUtilities.isEnrollManageActionAllowed(groupDeviceStatus, child.getLifecycleStatus())) {
                        if (child.getAutoRefill()) {
                            itemTitles.add("Manage in Auto-Refill");
                        } else {
                            itemTitles.add("Enroll in Auto-Refill");
                        }
                    }
                }
                if (CommonUIUtilities.isReserveActionAllowed(groupDeviceStatus, child.getLifecycleStatus())) {
                    // Unlike the multi-line and single-device branches, this one also needs a
                    // positive reserve count, so a count of 0 omits the entry.
                    if (child.getReserveCount() > 0) {
                        itemTitles.add("Manage Reserve");
                    }
                }
            }
            // Added unconditionally in this branch, after every gated entry above it.
            itemTitles.add("Manage_CC");
            // Same allow check, but with the reserved-line argument fixed to false; it never
            // applies for TOTAL_WIRELESS.
            if (CommonUIUtilities.isActionsAllowed(child.getDeviceStatus(), child.getLifecycleStatus(), true, false, null)
                    && !GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
                itemTitles.add("Payment History");
            }
        } else if ((parent.getDeviceType().equals("HOME_INTERNET") && (parent.getDeviceStatus().equals("DEVICE_INACTIVE")
                || parent.getDeviceStatus().equals("DEVICE_PASTDUE") ||
                parent.getDeviceStatus().equals("DEVICE_USED") || parent.getDeviceStatus().equals("DEVICE_REFURBISH")))) {
            // The GlobalValues argument is read only here. With a reserved line it yields the two
            // airtime entries; otherwise it yields Activate Device without the activation flag
            // check. Both paths end with Manage_CC.
            if (GlobalValues && parent.isReservedLine()) {
                itemTitles.add("Add Airtime");
                itemTitles.add("Buy Airtime");
                itemTitles.add("Manage_CC");
            } else {
                itemTitles.add("Activate Device");
                itemTitles.add("Manage_CC");
            }
        } else if (CommonUIGlobalValues.isMultiLine()) {
            // Activate is offered for new, past-due, used or unreserved devices unless the status
            // is in the exclusion list. An unreserved DEVICE_ACTIVE device, for example, is
            // excluded.
            if ((parent.getDeviceStatus().equals("DEVICE_NEW") || parent.getDeviceStatus().equals("DEVICE_PASTDUE")
                    || parent.getDeviceStatus().equals("DEVICE_USED") || (!parent.isReservedLine()))
                    && (!parent.getDeviceStatus().equals("DEVICE_ACTIVE"))
                    && (!parent.getDeviceStatus().equals("DEVICE_PORT IN PROGRESS"))
                    && (!parent.getDeviceStatus().equals("DEVICE_OTA_PENDING"))
                    && (!parent.getDeviceStatus().equals("DEVICE_ACTIVATION_PROGRESS"))
                    && (!parent.getDeviceStatus().equals("DEVICE_PORT IN PROGRESS"))
                    && (!parent.getDeviceStatus().equals("DEVICE_RISK ASSESMENT"))
                    && (!parent.getDeviceStatus().equals("DEVICE_STOLEN"))) {
                if (CommonUIGlobalValues.isActivation()) {
                    itemTitles.add("Activate Device");
                }
            }
            // The parent's flash message is passed here and in the later branches; the device-list
            // branch passes null instead.
            if (CommonUIUtilities.isActionsAllowed(parent.getDeviceStatus(), parent.getLifecycleStatus(), false, parent
                    .isReservedLine(), parent.getDeviceFlashMessage())) {
                itemTitles.add("Add Airtime");
                itemTitles.add("Pay_Services_Multline");
                itemTitles.add("Buy Device Add On Plan");
                itemTitles.add("UPGRADE_PHONE");
                // There is no reserve-count check here; the entry depends only on the allow check
                // and the brand not being SELNONIA.
                if (CommonUIUtilities.isReserveActionAllowed(parent.getDeviceStatus(), parent.getLifecycleStatus())
                        && (!GlobalLibraryValues.getBrand().equals("SELNONIA"))) {
                    itemTitles.add("Manage Reserve");
                }
            }
            itemTitles.add("Manage_CC");

        } else if (isMasterDevice) {
            if (CommonUIUtilities.isActionsAllowed(parent.getDeviceStatus(), parent.getLifecycleStatus(), false, parent
                    .isReservedLine(), parent
                    .getDeviceFlashMessage())) {
                itemTitles.add("UPGRADE_PHONE");
            }
            // Three cases apply. A hot flash message adds nothing here, and a non-hot message adds
            // only the ILD add-on. No message adds Manage_CC, then the ILD add-on if actions are
            // allowed.
            if (parent.getDeviceFlashMessage() == null || !parent.getDeviceFlashMessage().getFlashHot()) {
                if (parent.getDeviceFlashMessage() != null) {
                    itemTitles.add("Buy Device ILD Add OnPlan");
                } else {
                    itemTitles.add("Manage_CC");
                    if (CommonUIUtilities.isActionsAllowed(parent.getDeviceStatus(), parent.getLifecycleStatus(), false,
                            parent.isReservedLine(), parent
                                    .getDeviceFlashMessage())) {
                        itemTitles.add("Buy Device ILD Add OnPlan");
                    }
                }
            }
        } else {

            // Check if the activate option should be added.
            if (((parent.getDeviceStatus().equals("DEVICE_NEW") || !parent.isReservedLine()) &&
                    (!parent.getDeviceStatus().equals("DEVICE_ACTIVE")
                            && !parent.getDeviceStatus().equals("DEVICE_PORT IN PROGRESS")
                            && !parent.getDeviceStatus().equals("DEVICE_OTA_PENDING")
                            && !parent.getDeviceStatus().equals("DEVICE_ACTIVATION_PROGRESS")
                            && !parent.getDeviceStatus().equals("DEVICE_PORT IN PROGRESS")
                            && !parent.getDeviceStatus().equals("DEVICE_RISK ASSESMENT")
                            && !parent.getDeviceStatus().equals("DEVICE_STOLEN"))) ||
                    (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") && (child.getGroup() == null ||
                            child.getGroup().getGroupId() == null || child.getGroup().getGroupId().isEmpty()))) {
                if (CommonUIGlobalValues.isActivation()) {
                    itemTitles.add("Activate Device");
                }
            }
            // Home internet devices in the statuses caught earlier never reach this branch; those
            // that do reach it get airtime but no UPGRADE_PHONE.
            if (CommonUIUtilities.isActionsAllowed(parent.getDeviceStatus(), parent.getLifecycleStatus(), false, parent
                    .isReservedLine(), parent
                    .getDeviceFlashMessage())) {
                itemTitles.add("Add Airtime");
                itemTitles.add("Buy Airtime");
                if (!parent.getDeviceType().equals("HOME_INTERNET")) {
                    itemTitles.add("UPGRADE_PHONE");
                }
            }
            boolean isSelectPlanAndReserveHidden =
                    ((parent.getRetailerName() != null) && (parent.getRetailerName().equals("EBB"))
                            || (!parent.isEnrollmentEligibility()));
            if (CommonUIUtilities.isActionsAllowed(parent.getDeviceStatus(), parent.getLifecycleStatus(), false, parent
                    .isReservedLine(), parent
                    .getDeviceFlashMessage())) {
                if (!isSelectPlanAndReserveHidden) {
                    // The parent's device status is passed where the device-list branch passes the
                    // group status.
                    if (CommonUIUtilities.isEnrollManageActionAllowed(parent.getDeviceStatus(),
                            parent.getLifecycleStatus())) {
                        if (parent.getAutoRefill()) {
                            itemTitles.add("Manage in Auto-Refill");
                        } else {
                            itemTitles.add("Enroll in Auto-Refill");
                        }
                    }
                }
                if (CommonUIUtilities.isReserveActionAllowed(parent.getDeviceStatus(), parent.getLifecycleStatus())
                        && (!GlobalLibraryValues.getBrand().equals("SELNONIA"))) {
                    itemTitles.add("Manage Reserve");
                }
            }

            itemTitles.add("Manage_CC");
            // Payment History is excluded for four brands here, whereas the device-list branch
            // excludes only TOTAL_WIRELESS.
            if (!GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")
                    && !GlobalLibraryValues.getBrand().equals("SELNONIA")
                    && !GlobalLibraryValues.getBrand().equals("NET10")
                    && !GlobalLibraryValues.getBrand().equals("STRAIGHT_TALK")) {
                itemTitles.add("Payment History");
            }
        }
        return itemTitles;
    }


    /**
     * Returns one entry per element of getGroupOrDeviceList(), in the same order, each being that
     * element's master device; an empty list yields an empty result.
     */
    public static List<Device> fetchMasterDeviceList(GroupDeviceList newGroup) {
        List<Device> masterDeviceList = new ArrayList<>();
        for (int i = 0; i < newGroup.getGroupOrDeviceList().size(); i++) {
            masterDeviceList.add(newGroup.getGroupOrDeviceList().get(i).getMasterDevice());
        }

        return masterDeviceList;
    }

    /**
     * Replaces any accessibility delegate already on the view. Each time node info is built, the
     * default population runs first. The class name is then blanked so no role derived from it is
     * announced, and the given description is set.
     */
    public static void setContentDescriptionWithoutType(View view, String description) {
        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName("");
                info.setContentDescription(description);
            }
        });
    }

    /**
     * Scales by densityDpi over DENSITY_DEFAULT (160). The float cast avoids integer division: 240
     * dpi gives 1.5, so 16 dp becomes 24 px rather than 16.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }


}
