/*
 * String keys for deep-link routing: one intent extra key, action identifiers grouped by a root
 * prefix (ua, augeo, nav, generic), and two plan-type values.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

public final class ConstantsDeepLink {

    /**
     * Intent extra key under which FirebaseDeepLinkActivity.goHome passes the DeepLink to
     * HomeActivity.
     */
    public static final String DEEP_LINK = "deep_link";
    public static final String DEEP_LINK_ADD_CREDIT_CARD = "deep_link_add_credit_card";
    public static final String DEEP_LINK_UPDATE_CREDIT_CARD = "deep_link_update_credit_card";
    /**
     * Root value of the ua group; each ua action constant below shares the deep_link_ua_action_
     * prefix.
     */
    public static final String DEEP_LINK_UA_ROOT = "deep_link_ua";
    public static final String DEEP_LINK_UA_ACTION_MANAGE_CC = "deep_link_ua_action_manage_cc";
    public static final String DEEP_LINK_UA_ACTION_PROFILE = "deep_link_ua_action_profile";
    public static final String DEEP_LINK_UA_ACTION_MULTILINE_EDIT_PLANS = "deep_link_ua_action_multiline_edit_plans";
    public static final String DEEP_LINK_UA_ACTION_ENROLL = "deep_link_ua_action_enroll";
    public static final String DEEP_LINK_UA_ACTION_ENROLL_REWARDS = "deep_link_ua_action_enroll_rewards";
    public static final String DEEP_LINK_UA_ACTION_PURCHASE_ADD_ON = "deep_link_ua_action_purchase_add_on";
    public static final String DEEP_LINK_UA_ACTION_PURCHASE = "deep_link_ua_action_purchase";
    public static final String DEEP_LINK_UA_ACTION_ADD_AIRTIME = "deep_link_ua_action_add_airtime";
    /**
     * The value drops the word manage that the constant name carries, so compare against the
     * constant rather than a string built from the name.
     */
    public static final String DEEP_LINK_UA_ACTION_MANAGE_DATA_MANAGER = "deep_link_ua_action_data_manager";
    public static final String DEEP_LINK_UA_ACTION_MESSAGE_CENTER = "deep_link_ua_action_message_center";
    public static final String DEEP_LINK_UA_ACTION_STORE_LOCATOR = "deep_link_ua_action_store_locator";
    /**
     * The value ends in augeo_web while the name ends in AUGEO, another case where name and value
     * differ.
     */
    public static final String DEEP_LINK_UA_ACTION_AUGEO = "deep_link_ua_action_augeo_web";
    public static final String DEEP_LINK_AUGEO_ROOT = "deep_link_augeo";
    public static final String DEEP_LINK_AUGEO_ACTION_FREE_PLAN = "deep_link_augeo_action_free_plan";
    public static final String DEEP_LINK_AUGEO_ACTION_FREE_ADD_ON = "deep_link_augeo_action_free_add_on";
    public static final String DEEP_LINK_AUGEO_ACTION_FREE_ACCOUNT_RENEWAL = "deep_link_augeo_action_free_account_renewal";
    /**
     * Part of a nav group that has no root constant of its own.
     */
    public static final String DEEP_LINK_NAV_ACTION_MULTILINE_EDIT_PLANS = "deep_link_nav_action_multiline_edit_plans";
    public static final String DEEP_LINK_UA_ACTION_GO_TO_DASHBOARD = "deep_link_ua_action_go_to_dashboard";
    /**
     * The value ends in support_more, without the manage in the constant name.
     */
    public static final String DEEP_LINK_UA_ACTION_MANAGE_SUPPORT_MORE = "deep_link_ua_action_support_more";

    public static final String DEEP_LINK_GENERIC_ROOT = "deep_link_generic";
    /**
     * GenericDeepLinkActivity maps the nativebrowser path segment to this value; unlike the ua and
     * augeo actions, it has no _action_ infix.
     */
    public static final String DEEP_LINK_GENERIC_ACTION_NATIVE_BROWSER = "deep_link_generic_nativebrowser";
    /**
     * Unlike the keys above, these two carry no deep_link_ prefix and read as plain plan-type
     * values.
     */
    public static final String DEEP_LINK_PLAN_TYPE_ADD_ON_ILD = "ADD_ON_ILD";
    public static final String DEEP_LINK_PLAN_TYPE_ADD_ON_DATA = "ADD_ON_DATA";
}
