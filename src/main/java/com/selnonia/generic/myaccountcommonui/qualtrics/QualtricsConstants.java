package com.selnonia.generic.myaccountcommonui.qualtrics;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

/**
 * Metadata keys, transaction type values and Qualtrics survey identifiers. The identifiers live in
 * the "APPWIDEPREFS" shared preferences, with built-in defaults returned when nothing has been
 * stored.
 */
public class QualtricsConstants {
    //META
    static final String META_ACCOUNT_STATUS = "LOGIN_FLAG";
    /**
     * Each META_ value below is a key name sent as survey metadata, so changing one breaks any
     * targeting logic that matches on it.
     */
    static final String META_AUTO_REFILL_STATUS = "AUTO_REFILL_FLAG";
    static final String META_LOYALTY_STATUS = "REWARDS_FLAG";
    static final String META_IMEI = "ESN";
    static final String META_ICCID = "SIM";
    static final String META_SELECTED_SERVICE_PLAN = "SERVICE_PLAN_ID";
    static final String META_PHONE_NUMBER = "CELLNUM";
    static final String META_APP_VERSION = "APP_VERSION";
    static final String META_DEVICE_MANUFACTURER = "HANDSET_MANUFACTURER";
    static final String META_DEVICE_MODEL = "HANDSET_TOSS_MODEL_PARENT";
    static final String META_CHANNEL = "CHANNEL";
    static final String META_SURVEY_TYPE = "SURVEY_TYPE";
    static final String META_TRANSACTION_TYPE = "TRANSACTION_TYPE";
    static final String META_BRAND= "BRAND";
    static final String META_HANDSET_OS = "HANDSET_OS_VERSION";
    static final String META_HANDSET_OPERATING_SYSTEM = "HANDSET_OPERATING_SYSTEM";
    static final String META_CHECKOUT_SURVEY = "CHECKOUT_SURVEY";
    static final String META_FEEDBACK_SURVEY = "FEEDBACK_SURVEY";
    static final String META_DAYS_FROM_FIRST_INSTALL = "DAYS_FROM_FIRST_INSTALL";
    static final String META_FIRST_PURCHASE_REDEM = "META_FIRST_PURCHASE_REDEM";

    static final String META_LAST_REDEM_PURCHASE_DATE = "META_LAST_REDEM_PURCHASE_DATE";

    public static final String QUALTRICS_DEVICE="qualtrics_device";
    /**
     * The transaction values below are identifiers; a rename has to match whatever reads them.
     */
    public static final String QUALTRICS_TRANSACTION_TYPE="QUALTRICS_TRANSACTION_TYPE";
    public static final String LRP_PURCHASE_TRANSACTION="LRP_PURCHASE";
    public static final String PURCHASE_TRANSACTION="PURCHASE";
    public static final String PURCHASE_MULTI_TRANSACTION="PURCHASE_MULTI";
    public static final String LRP_MULTI_REDEMPTION_TRANSACTION="LRP_MULTI_REDEMPTION";
    public static final String REDEMPTION_PIN_TRANSACTION="REDEMPTION_PIN";
    public static final String ACTIVATION_PURCHASE_TRANSACTION="ACTIVATION_PURCHASE";
    public static final String ACTIVATION_PIN_TRANSACTION="ACTIVATION_PIN";
    public static final String PHONE_PROTECTION_PLAN_TRANSACTION="PHONE_PROTECTION_PLAN";

    /**
     * Brand ID provided by Qualtrics. For example: 21398f89dkj28.
     */
    private static String FEEDBACK_BRAND_ID = "YOUR_QUALTRICS_BRAND_ID";
    /**
     * Project Id provided by Qualtrics. For example: SV_21398f89dkj28.
     */
    private static String FEEDBACK_PROJECT_ID = "YOUR_QUALTRICS_PROJECT_ID";
    /**
     * Intercept Id provided by Qualtrics. For example: SV2_21398f89dkj28.
     */
    private static String FEEDBACK_INTERCEPT_ID = "YOUR_FEEDBACK_INTERCEPT_ID";


    /**
     * Brand ID provided by Qualtrics. For example: 21398f89dkj28.
     */
    private static String CHECKOUT_BRAND_ID = "YOUR_QUALTRICS_BRAND_ID";
    /**
     * Project Id provided by Qualtrics. For example: SV_21398f89dkj28.
     */
    private static String CHECKOUT_PROJECT_ID = "YOUR_QUALTRICS_PROJECT_ID";
    /**
     * Intercept Id provided by Qualtrics. For example: SV2_21398f89dkj28.
     */
    private static String CHECKOUT_INTERCEPT_ID = "YOUR_CHECKOUT_INTERCEPT_ID";


    //Qualtrics Shared Prefs Constants
    private static String FEEDBACK_BRAND = "FEEDBACK_BRAND";
    /**
     * These are preference key names, not the ids themselves; renaming one orphans any id already
     * saved under the old key.
     */
    private static String FEEDBACK_PROJECT = "FEEDBACK_PROJECT";
    private static String FEEDBACK_INTERCEPT = "FEEDBACK_INTERCEPT";

    /**
     * Checkout keys are kept apart from the feedback keys so each survey can have its own brand,
     * project and intercept.
     */
    private static String CHECKOUT_BRAND = "CHECKOUT_BRAND";
    private static String CHECKOUT_PROJECT = "CHECKOUT_PROJECT";
    private static String CHECKOUT_INTERCEPT = "CHECKOUT_INTERCEPT";


    /**
     * The package name is appended directly, giving a Play Store details page for this app.
     */
    private static String STORE_LINK_BASE = "https://play.google.com/store/apps/details?id=";

    /**
     * Reassigned on every access rather than cached once, so the first call need not come from a
     * set-up step.
     */
    private static SharedPreferences appwidePrefs;

    static String getStoreLink() {
        return STORE_LINK_BASE + CommonUIGlobalValues.getPackageName();
    }

    /**
     * Setter for survey brand ID to the app-wide shared preferences
     *
     * @param [surveyId] Survey brand ID (e.g. "21398f89dkj28")
     */
    public static void setFeedbackBrandId(String surveyId) {
        // apply() writes asynchronously; a read in the same process right after still sees the new
        // value.
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor updateEditor = appwidePrefs.edit();
        updateEditor.putString(FEEDBACK_BRAND, surveyId);
        updateEditor.apply();
    }

    /**
     * Getter for survey brand ID from the app-wide shared preferences
     *
     * @return [String] Brand ID for survey from the app-wide shared preferences
     */
    static String getFeedbackBrandId() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Falls back to the built-in default brand id when none has been stored yet.
        return appwidePrefs.getString(FEEDBACK_BRAND, FEEDBACK_BRAND_ID);
    }

    /**
     * Setter for survey project ID to the app-wide shared preferences
     *
     * @param [projectID] Survey project ID (e.g. "SV_21398f89dkj28")
     */
    public static void setFeedbackProjectId(String projectID) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor updateEditor = appwidePrefs.edit();
        updateEditor.putString(FEEDBACK_PROJECT, projectID);
        updateEditor.apply();
    }

    /**
     * Getter for survey project ID from the app-wide shared preferences
     *
     * @return [String] Project ID for survey from the app-wide shared preferences
     */
    static String getFeedbackProjectId() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Falls back to the built-in default project id when none has been stored yet.
        return appwidePrefs.getString(FEEDBACK_PROJECT, FEEDBACK_PROJECT_ID);
    }

    /**
     * Setter for survey intercept ID to the app-wide shared preferences
     *
     * @param [interceptID] Survey intercept ID (e.g. "SV2_21398f89dkj28")
     */
    public static void setFeedbackInterceptId(String interceptID) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor updateEditor = appwidePrefs.edit();
        updateEditor.putString(FEEDBACK_INTERCEPT, interceptID);
        updateEditor.apply();
    }

    /**
     * Getter for survey intercept ID from the app-wide shared preferences
     *
     * @return [String] Intercept ID for survey from the app-wide shared preferences
     */
    static String getFeedbackInterceptId() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Falls back to the built-in default intercept id when none has been stored yet.
        return appwidePrefs.getString(FEEDBACK_INTERCEPT, FEEDBACK_INTERCEPT_ID);
    }




    /**
     * Setter for survey brand ID to the app-wide shared preferences
     *
     * @param [surveyId] Survey brand ID (e.g. "21398f89dkj28")
     */
    public static void setCheckoutBrandId(String surveyId) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor updateEditor = appwidePrefs.edit();
        updateEditor.putString(CHECKOUT_BRAND, surveyId);
        updateEditor.apply();
    }

    /**
     * Getter for survey brand ID from the app-wide shared preferences
     *
     * @return [String] Brand ID for survey from the app-wide shared preferences
     */
    static String getCheckoutBrandId() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Returns the checkout default when no checkout brand id has been stored.
        return appwidePrefs.getString(CHECKOUT_BRAND, CHECKOUT_BRAND_ID);
    }

    /**
     * Setter for survey project ID to the app-wide shared preferences
     *
     * @param [projectID] Survey project ID (e.g. "SV_21398f89dkj28")
     */
    public static void setCheckoutProjectId(String projectID) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor updateEditor = appwidePrefs.edit();
        updateEditor.putString(CHECKOUT_PROJECT, projectID);
        updateEditor.apply();
    }

    /**
     * Getter for checkout project ID from the app-wide shared preferences
     *
     * @return [String] Project ID for survey from the app-wide shared preferences
     */
    static String getCheckoutProjectId() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Returns the checkout default when no checkout project id has been stored.
        return appwidePrefs.getString(CHECKOUT_PROJECT, CHECKOUT_PROJECT_ID);
    }

    /**
     * Setter for checkout intercept ID to the app-wide shared preferences
     *
     * @param [interceptID] Survey intercept ID (e.g. "SV2_21398f89dkj28")
     */
    public static void setCheckoutInterceptId(String interceptID) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor updateEditor = appwidePrefs.edit();
        updateEditor.putString(CHECKOUT_INTERCEPT, interceptID);
        updateEditor.apply();
    }

    /**
     * Getter for checkout intercept ID from the app-wide shared preferences
     *
     * @return [String] Intercept ID for survey from the app-wide shared preferences
     */
    static String getCheckoutInterceptId() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        // Returns the checkout default when no checkout intercept id has been stored.
        return appwidePrefs.getString(CHECKOUT_INTERCEPT, CHECKOUT_INTERCEPT_ID);
    }

    /**
     * Reads the "FIRSTIME_ENABLE" flag from the same preferences file; false when it was never
     * set.
     */
    public static boolean getcheckFingerprintEnableInitially() {
        boolean checkValue = false;
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        checkValue = appwidePrefs.getBoolean("FIRSTIME_ENABLE", false);
        return checkValue;
    }

    /**
     * Writes the flag read above, asynchronously through apply().
     */
    public static void setcheckFingerprintEnableInitially(boolean firstTime) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE);
        SharedPreferences.Editor updateEditor = appwidePrefs.edit();
        updateEditor.putBoolean("FIRSTIME_ENABLE", firstTime);
        updateEditor.apply();
    }
}
