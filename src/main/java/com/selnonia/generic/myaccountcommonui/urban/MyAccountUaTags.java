/*
 * Holds the string constants used as Airship tag groups, tags, custom event names, screen names
 * and event property keys. It also provides two helpers that add or remove one tag in a channel
 * tag group. Each helper edits the channel of UAirship.shared() and calls apply() right away, so
 * the shared Airship instance must exist before either is called. The constants are sent exactly
 * as written, so any reporting on them has to match their case and punctuation.
 */
package com.selnonia.generic.myaccountcommonui.urban;

import com.urbanairship.UAirship;

public class MyAccountUaTags {
    public static final String CHANNEL_GROUP_DEVICE_INFO = "device_info";
    public static final String FIRST_TIME_USER = "first_time_user";
    public static final String FIRST_INSTALL = "first_install";
    public static final String REWARDS_MEMBER = "rewards_member";
    public static final String NOT_REWARDS_MEMBER = "not_rewards_member";
    public static final String ENROLLED_AUTO_REFILL = "enrolled_auto_refill";
    public static final String NOT_ENROLLED_AUTO_REFILL = "not_enrolled_auto_refill";
    public static final String WIFI_OPT_ENABLED = "wifi_opt_enabled";
    public static final String WIFI_OPT_DISABLED = "wifi_opt_disabled";


    public static final String NAMED_USER_GROUP_ACCOUNT_INFO = "account_info";
    public static final String AIRSHIP_EVENT_NAME_NETWORK_SCREEN = "Viewed_Network_Settings";
    public static final String AIRSHIP_EVENT_NAME_PROFILE_SCREEN = "Viewed_Profile";
    public static final String AIRSHIP_EVENT_NAME_SERVICE_PLAN_SCREEN = "Viewed_Service_Plans";
    public static final String AIRSHIP_EVENT_NAME_PURCHASE = "Purchase";
    public static final String AIRSHIP_EVENT_NAME_MANAGE_CC_SCREEN = "Viewed_Manage_CredidCard";
    public static final String AIRSHIP_EVENT_NAME_CURRENT_PLAN_USAGE = "Current_Plan_Usage";
    public static final String AIRSHIP_EVENT_NAME_CURRENT_PLAN_DETAILS = "Current_Plan_Details";

    public static final String AIRSHIP_DASHBOARD_SCREEN = "Dashboard_Screen";
    public static final String AIRSHIP_PROFILE_SCREEN = "Profile_Screen";
    public static final String AIRSHIP_NETWORK_SETTINGS_SCREEN = "Network_Settings_Screen";
    public static final String AIRSHIP_PLANS_SCREEN = "Plans_Screen";
    public static final String AIRSHIP_MANAGE_PAYMENT_SCREEN  = "Manage_Payment_Screen";
    public static final String AIRSHIP_TRANSACTION_SUMMARY_SCREEN  = "Transaction_Summary_Screen";


    /**
     * These two screen names differ only in their suffix, which the caller picks according to the
     * auto-refill choice.
     */
    public static final String REUP_SERVICE_PLAN_ARY_SCREEN = "AutoRefill_Yes";
    public static final String REUP_SERVICE_PLAN_ARN_SCREEN = "AutoRefill_No";

    public static final String AIRSHIP_ITEM_VARIANT_TAG = "ITEM_VARIANT";

    /**
     * plan details: remaining data & days, end date and plan id
     * */
    public static final String ITEM_VARIANT_SERVICE_END_DATE = "service_end_date";
    /**
     * The keys mix upper and lower case, and one of them contains parentheses. Events carry them
     * unchanged.
     */
    public static final String ITEM_VARIANT_REMAINING_DAYS = "Days_Remaining";
    public static final String ITEM_VARIANT_SERVICE_PLAN_ID = "plan_id";
    public static final String ITEM_VARIANT_REMAINING_DATA = "REMAINING_DATA(MB)";


    /**
     * ATTRIBUTE is the tag added within TAG_GROUP, and the edit is applied as soon as it is built.
     */
    public static void setChannelTagGroup(String TAG_GROUP, String ATTRIBUTE) {
        UAirship.shared().getChannel().editTagGroups()
                .addTag(TAG_GROUP,
                        ATTRIBUTE)
                .apply();

    }

    /**
     * Removes only the given tag from the given group. No other channel or user data is changed.
     */
    public static void setRemoveChannelUser(String TAG_GROUP, String ATTRIBUTE) {
        UAirship.shared().getChannel().editTagGroups()
                .removeTag(TAG_GROUP,
                        ATTRIBUTE)
                .apply();

    }
}
