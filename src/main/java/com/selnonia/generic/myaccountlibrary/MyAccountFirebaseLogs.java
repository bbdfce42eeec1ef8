/*
 * Sends analytics events and crash-report data through Firebase, and holds the string constants
 * used as event names, item names and variants. Every event method except setPurchaseEventLogs
 * builds the analytics instance from appContext, and only initializeFirebaseAnalytics sets
 * appContext, so it should run before them. setEventLogs, setLocationEventLogs and
 * setCurrentScreenEventLog catch and drop any exception inside their try blocks.
 * setPurchaseEventLogs and the Crashlytics methods have no try, so their exceptions reach the
 * caller. The Crashlytics methods fetch their instance on every call and share no state with the
 * analytics side.
 */
package com.selnonia.generic.myaccountlibrary;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class MyAccountFirebaseLogs {

    /**
     * One analytics instance shared by all methods. Each event method creates it when it is null,
     * and initializeFirebaseAnalytics always replaces it.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Set only by initializeFirebaseAnalytics and null until then. The lazy creation in
     * setEventLogs, setLocationEventLogs and setCurrentScreenEventLog passes this context to
     * getInstance.
     */
    private static Context appContext;
    /**
     * setLocationEventLogs logs under this event name. The ITEM_LOCATION_* strings are item-name
     * values for it.
     */
    public static final String EVENT_LOCATION_PERMISSION = "Location_Permission";
    public static final String ITEM_LOCATION_DENIED = "DENIED";
    public static final String ITEM_LOCATION_FINE = "FINE_LOCATION";
    public static final String ITEM_LOCATION_BACKGROUND = "BACKGROUND_LOCATION";
    public static final String EVENT_LOG_REDEMPTION_PIN = "Redemption_Pin";
    public static final String ITEM_VARIANT_REDEMPITON_PIN = "Redemption_Pin";
    public static final String EVENT_LOG_REDEMPTION_LRP = "Redemption_LRP";
    public static final String ITEM_VARIANT_LRP_REDEMPTION = "LRP_Redemption";
    public static final String ITEM_VARIANT_LRP_MULTI_REDEMPTION = "LRP_Multi_Redemption";
    public static final String ITEM_VARIANT_PHONE_PROTECTION_PLAN = "Phone_Protection_Plan";

    /**
     * These variant strings are lowercase, unlike most constants here, so any report filter on
     * them has to match that case.
     */
    public static final String ITEM_VARIANT_USERNAME = "username";
    public static final String ITEM_VARIANT_PASSWORD = "password";
    public static final String ITEM_VARIANT_TOUCH = "touch";
    public static final String ITEM_VARIANT_FACE_RECOGNITION = "face";
    public static final String ITEM_VARIANT_AUTO = "auto";
    public static final String ITEM_VARIANT_USERNAME_RECOVERY = "username_recovery";

    public static final String ITEM_VARIANT_FETCH_TOKEN = "fetch_token";
    public static final String ITEM_VARIANT_PURCHASE = "Purchase";
    public static final String ITEM_VARIANT_PURCHASE_MULTI = "Purchase_Multi";
    public static final String ITEM_VARIANT_UPGRADE_PIN = "Upgrade_Pin";
    public static final String ITEM_VARIANT_ACTIVATION_PURCHASE = "Activation_Purchase";
    public static final String ITEM_VARIANT_ACTIVATION_PIN = "Activation_Pin";



    public static final String EVENT_MESSAGE_CENTER = "Viewed_Message_Center";
    public static final String EVENT_VIEWED_CHAT = "Viewed_Chat";
    public static final String EVENT_VIEWED_LOGIN = "Viewed_Login";

    public static final String EVENT_VIEWED_DASHBOARD_CCU = "Viewed_Dashboard_CCU";
    public static final String EVENT_VIEWED_DASHBOARD_RO = "Viewed_Dashboard_RO";

    public static final String USAGE_REQUEST_WIDGET = "Usage_Request_Widget";
    public static final String USAGE_REQUEST_DASHBOARD = "Usage_Request_Dashboard";

    public static final String EVENT_LOG_AUTOREFILL_ENROLL = "AutoRefill_Enrollment";

    public static final String MENU_lOGOUT = "Menu_Logout";
    public static final String MENU_LOGIN = "Menu_Login";
    public static final String MENU_ADD_DEVICE = "Menu_Add_Device";
    public static final String MENU_PIN_ON_TOP = "Menu_Pin_On_Top";
    public static final String MENU_ACTIVATE_DEVICE = "Menu_Activate_Device";
    public static final String MENU_ADD_AIR_TIME = "Menu_Add_Air_Time";
    public static final String MENU_MESSAGE = "Menu_Messages";
    public static final String MENU_MANAGE_CC = "Menu_Manage_CC";
    public static final String MENU_PAY_SERVICE = "Menu_Pay_Services";
    public static final String MENU_FEEDBACK = "Menu_Feedback";
    public static final String MENU_STORE_LOCATOR = "Menu_Store_Locator";
    public static final String MENU_DASHBOARD = "Menu_Dashboard";
    public static final String MENU_SUPPORT_MORE = "Menu_Support_More";

    public static final String FOOTER_DASHBOARD = "Footer_Dashboard";
    public static final String FOOTER_PLANS = "Footer_Plans";
    public static final String FOOTER_MESSAGE = "Footer_Messages";
    public static final String FOOTER_PROFILE = "Footer_Profile";

    public static final String DEVICE_DASH_ENROLL = "Device_Dash_Enroll";
    public static final String DEVICE_DASH_REWARDS = "Device_Dash_Rewards";
    public static final String DEVICE_DASH_REWARDS_REFER_FRIEND = "Device_Dash_Rewards_Refer_Friend";
    public static final String DEVICE_DASH_ENROLL_MANAGE = "Device_Dash_Enroll_Manage";
    public static final String DEVICE_DASH_GROUP_NICKNAME = "Device_Dash_Group_NickName";
    public static final String DEVICE_DASH_FAVORITE = "Device_Dash_Favorite";

    public static final String DEVICE_DASH_ = "Device_Dash_";
    public static final String DEVICE_DASH_NICKNAME = "Device_Dash_NickName";

    public static final String DEVICE_CAROUSEL_1_INT_CALL = "Device_Carousel_1_Int_call";
    public static final String DEVICE_CAROUSEL_1_ENROLL = "Device_Carousel_1_Enroll";
    public static final String DEVICE_CAROUSEL_1_ENROLL_MANAGE = "Device_Carousel_1_Enroll_manage";
    public static final String Device_Carousel_1_TW_DELETE_DEVICE = "Device_Carousel_1_TW_Delete_Device";
    public static final String Device_Carousel_1_TW_DELETE_FROM_GROUP = "Device_Carousel_1_Delete_From_Group";

    public static final String DEVICE_CAROUSEL_1_BUY = "Device_Carousel_1_Buy";
    public static final String DEVICE_CAROUSEL_1_BUY_ADD_ON = "Device_Carousel_1_Buy_Add_On";
    public static final String DEVICE_CAROUSEL_1_RESERVE = "Device_Carousel_1_Reserve";
    public static final String DEVICE_CAROUSEL_1_REFILL = "Device_Carousel_1_Refill";
    public static final String DEVICE_CAROUSEL_1_UPGRADE = "Device_Carousel_1_Upgrade";
    public static final String DEVICE_CAROUSEL_1_CHANGE_PLAN = "Device_Carousel_1_Change_plan";
    public static final String DEVICE_CAROUSEL_1_ACTIVATE_DEVICE = "Device_Carousel_1_Refill";
    public static final String DEVICE_CAROUSEL_1_PAYMENT_HISTORY = "Device_Carousel_1_Payment_history";
    public static final String DEVICE_CAROUSEL_1_TRANSACTION_HISTORY = "Device_Carousel_1_Transaction_history";
    public static final String DEVICE_CAROUSEL_1_CREDIT_CARD = "Device_Carousel_1_Credit_Card";

    public static final String DEVICE_CAROUSEL_2_ADD_DEVICE = "Device_Carousel_2_Add_Device";
    public static final String DEVICE_CAROUSEL_2_EXTRAS = "Device_Carousel_2_Extras";
    public static final String DEVICE_CAROUSEL_2_REWARDS = "Device_Carousel_2_Rewards";
    public static final String DEVICE_CAROUSEL_2_REWARDS_JOIN = "Device_Carousel_2_Rewards_Join";
    public static final String DEVICE_CAROUSEL_2_EARN_POINTS = "Device_Carousel_2_Earn_Points";
    public static final String DEVICE_CAROUSEL_2_APN_SETTINGS = "Device_Carousel_2_Apn_Settings";
    public static final String DEVICE_CAROUSEL_2_NETWORK_SETTINGS = "Device_Carousel_2_Network_Settings";
    public static final String DEVICE_CAROUSEL_2_STORE_LOCATOR = "Device_Carousel_2_Store_Locator";
    public static final String DEVICE_CAROUSEL_2_FAQ = "Device_Carousel_2_Faq";



    //===== Create Account and Login related tags
    public static final String CREATE_ACCOUNT_STARTED = "Create_Account_Started";
    public static final String CREATE_ACCOUNT_FAILED_VALIDATION = "Create_Account_Failed_Validation";
    public static final String CREATE_ACCOUNT_FAILED_SERVICE = "Create_Account_Failed_Service";
    public static final String CREATE_ACCOUNT_SUCCESSFUL = "Create_Account_Successful";
    public static final String LOGIN_USER_ENTRY_STARTED ="Login_User_Entry_Started";
    public static final String LOGIN_USER_ENTRY_FAILED_VALIDATION = "Login_User_Entry_Failed_Validation";
    public static final String LOGIN_USER_ENTRY_FAILED_SERVICE ="Login_User_Entry_Failed_Service";
    public static final String LOGIN_USER_ENTRY_SUCCESS = "Login_User_Entry_Success";
    public static final String ACTIVATION_FROM_LOGIN_SCREEN = "Activation_From_Login_Screen";
    public static final String ACTIVATION_USER_INITIATED = "Activation_User_Initiated";
    /**
     * The string value ends in "_v2" while the constant name does not, so events arrive under the
     * suffixed name.
     */
    public static final String ACTIVATION_SUCCESSFUL = "Activation_Successful_v2";


    /**
     * Logs an event named by appName rather than a fixed name, with the item name, id and variant
     * in the standard Firebase item params. For example, setEventLogs(EVENT_LOG_REDEMPTION_PIN, n,
     * i, ITEM_VARIANT_REDEMPITON_PIN) logs event "Redemption_Pin" with item_variant
     * "Redemption_Pin".
     */
    public static void setEventLogs(String appName, String itemName, String itemID, String itemVariant ){
        // The whole body is guarded. Any exception, including one from creating the instance, is
        // dropped and the event is lost without the caller knowing.
        try {
            if (mFirebaseAnalytics == null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
            }
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
            params.putString(FirebaseAnalytics.Param.ITEM_ID,itemID);
            params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant);
            mFirebaseAnalytics.logEvent(appName, params);
        } catch (Exception e) {
        }
    }

    /**
     * Logs a permission state only when it differs from the last stored one, then stores it, so
     * repeated calls with the same value log once. The trim and comparison run outside the try, so
     * item_name must not be null.
     */
    public static void setLocationEventLogs(String item_name){

        // The comparison uses trimmed values. With "FINE_LOCATION" stored, " FINE_LOCATION " logs
        // nothing, while "DENIED" is logged and then stored.
        if(!(GlobalLibraryValues.getLocPermission().trim().equals(item_name.trim())))
        {
            try {
                if (mFirebaseAnalytics == null) {
                    mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
                }
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, item_name);
                mFirebaseAnalytics.logEvent(EVENT_LOCATION_PERMISSION, params);
                // The state is stored only after logEvent returns. If logging throws, the state is
                // not updated, and the next call with the same value tries again.
                GlobalLibraryValues.setLocPermission(item_name);
            } catch (Exception e) {}
        }

    }
    /**
     * Logs the standard purchase event with totalAmountWithTax as VALUE, value under a custom
     * "price" key, and currency always USD. Unlike the other event methods it builds the instance
     * from the given context, not appContext.
     */
    public static void setPurchaseEventLogs(double totalAmountWithTax,String itemName, String itemVariant, String itemId,
                                            double value, Context context){


        if (mFirebaseAnalytics == null) {
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        // Sets the same user property on every purchase, so repeated calls only overwrite it.
        mFirebaseAnalytics.setUserProperty("android-purchase", "android");
        Bundle params = new Bundle();
        // For example, totalAmountWithTax 10.80 and value 10.00 send value 10.8 and price 10.0.
        params.putDouble(FirebaseAnalytics.Param.VALUE, totalAmountWithTax);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        params.putString(FirebaseAnalytics.Param.ITEM_VARIANT, itemVariant);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
        params.putDouble("price",value);
        params.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
        mFirebaseAnalytics.logEvent("purchase", params);


    }
    /**
     * Reports a screen view through the standard screen_view event, with the screen name and class
     * as params. Failures are dropped, as in setEventLogs.
     */
    public static void setCurrentScreenEventLog(String screenEventName, String ClassName){
        try {

            if (mFirebaseAnalytics == null) {
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(appContext);
            }
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenEventName);
            bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, ClassName);

            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        } catch (Exception e) {
        }
    }

    /**
     * Attaches a key and value to later crash reports. Setting the same key again overwrites the
     * earlier value.
     */
    public static void crashlyticsSetString(String key, String value) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey(key, value);

    }

    /**
     * Adds a line to the log that Crashlytics sends with the next crash or non-fatal report.
     */
    public static void crashlyticsLog(String message) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log(message);

    }


    /**
     * Formats the message in Android error-log style: tag "Login" and message "timeout" give
     * "E/Login: timeout". The "E/" prefix is fixed whatever the real severity.
     */
    public static void crashlyticsLog( String tag, String message ) {

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.log("E/"+tag+": "+message);

    }

    /**
     * Records e as a non-fatal issue without rethrowing it.
     */
    public static void crashlyticsLogException( Exception e ) {

        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.recordException( e );

    }

    /**
     * Stores ctx for later lazy creation, then always creates a fresh instance. Calling it again
     * replaces both values.
     */
    public static void initializeFirebaseAnalytics(Context ctx) {
        appContext = ctx;


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
        // 600000 ms is a 10-minute session timeout. It is set only here, so instances created
        // lazily by the other methods skip this call.
        mFirebaseAnalytics.setSessionTimeoutDuration(600000);
    }

}
