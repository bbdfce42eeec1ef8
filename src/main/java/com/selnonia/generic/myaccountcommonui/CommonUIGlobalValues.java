/*
 * Keeps app-wide settings, remote-config links, feature flags and cached account data for the
 * shared UI layer. Most of it lives in one private SharedPreferences file named by PREFS_NAME; the
 * rest sits in plain static fields that last only as long as the process. Most accessors fetch
 * that file anew from GlobalLibraryValues.getAppContext() and read or write a single key, so that
 * context must exist before the first call. The nested DeviceIds holder carries a device's
 * identifiers between three stored slots (favorite, validated and account default), and
 * getDefaultDisplayIds picks among them in that order. Retry and cache getters clamp stored
 * numbers into fixed bounds, and the FCC helpers keep a zip code, its save time and a raw JSON
 * response that getSelectedFccCardByPlanPartNumber parses with Jackson on demand.
 */
package com.selnonia.generic.myaccountcommonui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.TagDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommonUIGlobalValues {
    /**
     * Holds the last SharedPreferences handle fetched. Every method reassigns it before use
     * instead of trusting an earlier call, so it needs no separate initialization and no method
     * reads it before assigning it.
     */
    private static SharedPreferences appwidePrefs;
    /**
     * Name of the private preferences file behind every persisted value in this class. Changing it
     * would leave all previously saved settings in the old file, which nothing here opens any
     * more.
     */
    public static final String PREFS_NAME = "APPWIDEPREFS";
    /**
     * Key under which getSimMdn and setSimMdn keep the MDN, whatever the key text suggests.
     */
    private static final String DEVICE_ID = "DEVICE_ID";
    /**
     * Key shared by the SIM serial accessors and by the favorite device's SIM slot.
     * setFavoriteDevice therefore overwrites what getSimSerialNumber returns, and
     * setSimSerialNumber changes the SIM that getFavoriteDevice reports.
     */
    private static final String SIM_SERIAL_NUM = "SIM_SERIAL_NUMBER";
    /**
     * Key for the ESN taken from the device itself, used only by getEsnFromDevice and
     * setEsnFromDevice.
     */
    private static final String DEVICE_SERIAL_NUM = "DEVICE_SERIAL_NUMBER";
    /**
     * Stored as the text "TRUE" rather than as a boolean, and getEndUserAgreementAccepted compares
     * against that exact text, so a different spelling would read as not accepted.
     */
    private static final String TERMS_ACCEPTED = "TERMS_ACCEPTED";
    private static final String FCM_SALT = "FCM_SALT";
    private static final String FAQ_LINK = "FAQ_LINK";
    private static final String EXTRAS_LINK = "EXTRAS";
    private static final String CHAT_LINK = "CHAT_LINK";
    private static final String ILD_CALL_LINK = "ILD_CALL_LINK";
    private static final String ILD_SUPPORT_LINK = "ILD_SUPPORT_LINK";
    private static final String FEEDBACK_LINK = "FEEDBACK_LINK";
    private static final String APPLICATION_LINK = "APPLICATION_LINK";
    private static final String PRODUCT_LINK = "PRODUCT_LINK";
    private static final String DEVICE_MANUAL_LINK = "DEVICE_MANUAL_LINK";
    private static final String WEBSITE_LINK = "WEBSITE_LINK";
    private static final String END_USER_AGREEMENT_LINK = "END_USER_AGREEMENT_LINK";
    private static final String PRIVACY_POLICY_LINK = "PRIVACY_POLICY_LINK";
    private static final String PORTABILITY_REQUIREMENT_LINK = "PORTABILITY_REQUIREMENT_LINK";
    private static final String CUSTOMER_SERVICE_PHONE_NUMBER = "CUSTOMER_SERVICE_PHONE_NUMBER";
    private static final String DIALER_APP_LINK = "DIALER_APP_LINK";
    private static final String MY_SERVICE_PLAN_LINK = "MY_SERVICE_PLAN_LINK";
    public static final String UAIR_ACCOUNT_ID = "UAIR_ACCOUNT_ID";
    private static final String STORE_LINK = "STORE_LINK";
    private static final String MULTILINE_CALCULATOR_URL = "MULTILINE_CALCULATOR_URL";
    private static final String PHONE_UPGRADE = "PHONE_UPGRADE";
    public static final String SAVE_POSITION_ESN = "SAVE_POSITION_ESN";
    public static final String SAVED_POSITION = "SAVED_POSITION";
    public static final int SAVED_POSITION_INVALID = -1;
    public static final String DO_NOT_ASK_ME_AGAIN = "DO_NOT_ASK_ME_AGAIN";
    private static final String PHONE_PROTECTION_SERVICE_PHONE_NUMBER = "PHONE_PROTECTION_SERVICE_PHONE_NUMBER";
    private static final String AUTO_REFILL_DISCLOSURE = "AUTO_REFILL_DISCLOSURE";
    private static final String TERMS_AND_CONDITIONS_LINK = "TERMS_AND_CONDITIONS_LINK";
    private static final String REWARDS_LINK = "REWARDS_LINK";
    private static final String REWARDS_LEARN_MORE_LINK = "REWARDS_LEARN_MORE_LINK";

    private static final String REWARDS_TERMS_AND_CONDITIONS_LINK = "REWARDS_TERMS_AND_CONDITIONS_LINK";

    private static final String SIM_PURCHASE_LINK = "SIM_PURCHASE_LINK";
    /**
     * The favorite, account-default and verified groups below each hold one DeviceIds slot as four
     * separate string keys. Only the favorite slot also stores a SIM, and it reuses SIM_SERIAL_NUM
     * for that.
     */
    private static final String DEVICE_ESN_FAVORITE = "DEVICE_ESN_FAVORITE";
    private static final String DEVICE_MIN_FAVORITE = "DEVICE_MIN_FAVORITE";
    private static final String DEVICE_NICKNAME_FAVORITE = "DEVICE_NICKNAME_FAVORITE";
    private static final String DEVICE_GROUP_FAVORITE = "DEVICE_GROUP_FAVORITE";
    private static final String DEVICE_ESN_ACCOUNT_DEFAULT = "DEVICE_ESN_ACCOUNT_DEFAULT";
    private static final String DEVICE_MIN_ACCOUNT_DEFAULT = "DEVICE_MIN_ACCOUNT_DEFAULT";
    private static final String DEVICE_NICKNAME_ACCOUNT_DEFAULT = "DEVICE_NICKNAME_ACCOUNT_DEFAULT";
    private static final String DEVICE_GROUP_ACCOUNT_DEFAULT = "DEVICE_GROUP_ACCOUNT_DEFAULT";
    private static final String VERIFIED_ESN = "VERIFIED_ESN";
    private static final String VERIFIED_MIN = "VERIFIED_MIN";
    private static final String VERIFIED_NICKNAME = "VERIFIED_NICKNAME";
    private static final String VERIFIED_GROUP = "VERIFIED_GROUP";
    public static final String USER_SELECTED_LOGIN_METHOD = "USER_SELECTED_LOGIN_METHOD";
    /**
     * Keys written by setDeviceAirship and read back by getDeviceAirShip. All four hold text, and
     * the days-remaining key is written only when the plan is flagged unlimited.
     */
    private static final String DEVICE_MIN_AIRSHIP = "DEVICE_MIN_AIRSHIP";
    private static final String DEVICE_PLAN_ID_AIRSHIP = "DEVICE_PLAN_ID_AIRSHIP";
    private static final String DEVICE_SERVICE_END_DATE_AIRSHIP = "DEVICE_SERVICE_END_DATE_AIRSHIP";
    private static final String DEVICE_DAYS_REMAINING_AIRSHIP = "DEVICE_DAYS_REMAINING_AIRSHIP";

    /**
     * Distinct from the DEVICE_*_AIRSHIP group: this key holds an int, and its getter returns -1
     * when nothing was stored.
     */
    private static final String AIRSHIP_DAYSREMAINING_TAG = "AIRSHIP_DAYSREMAINING_TAG";

    private static final String AIRSHIP_REMAINING_DATA_TAG = "AIRSHIP_REMAINING_DATA_TAG";

    /**
     * Read with a default of true, so these utilities count as enabled until a false is stored.
     */
    private static final String USER_ENABLED_DATA_STACS = "USER_ENABLED_DATA_STACS";
    private static final String MAINTENANCE_START_TIME = "MAINTENANCE_START_TIME";
    private static final String MAINTENANCE_END_TIME = "MAINTENANCE_END_TIME";
    private static final String IN_DUMMY_ACCOUNT_FLOW = "IN_DUMMY_ACCOUNT_FLOW";
    public static final String MULTI_LINE = "MULTI_LINE";
    public static final String TF_UNLIMITED = "TF_UNLIMITED";
    public static final String ACTIVATION = "ACTIVATION";
    /**
     * Cache and retry settings for ILD and UBI requests. Their setters store raw values, and the
     * getters apply defaults and clamp the stored numbers into fixed bounds when reading.
     */
    public static final String ILD_CACHE_DURATION_KEY = "ILD_CACHE_DURATION_KEY";
    public static final String ILD_RETRY_COUNT_KEY = "ILD_RETRY_COUNT_KEY";
    public static final String ILD_RETRY_DELAY_ONE_KEY = "ILD_RETRY_DELAY_ONE_KEY";
    public static final String ILD_RETRY_DELAY_TWO_KEY = "ILD_RETRY_DELAY_TWO_KEY";
    public static final String UBI_CACHE_DURATION_KEY = "UBI_CACHE_DURATION_KEY";
    public static final String UBI_RETRY_COUNT_KEY = "UBI_RETRY_COUNT_KEY";
    public static final String UBI_RETRY_DELAY_ONE_KEY = "UBI_RETRY_DELAY_ONE_KEY";
    public static final String UBI_RETRY_DELAY_TWO_KEY = "UBI_RETRY_DELAY_TWO_KEY";
    public static final String UBI_AUTO_RETRY_DISABLE_KEY = "UBI_AUTO_RETRY_DISABLE_KEY";
    public static final String UBI_RETRY_DELAY_THREE_KEY = "UBI_RETRY_DELAY_THREE_KEY";
    public static final String UBI_RETRY_DELAY_FOUR_KEY = "UBI_RETRY_DELAY_FOUR_KEY";
    /**
     * Feature-flag keys. Each getter supplies its own default when the key is missing: some
     * default to true, others to false, as noted at each getter.
     */
    public static final String OAUTH_ACCOUNT_ID = "OAUTH_ACCOUNT_ID";
    public static final String CROWD_X = "CROWD_X";
    public static final String QUALTRICS = "QUALTRICS";
    public static final String REWARD_PLAN = "REWARD_PLAN";
    public static final String OTHER_PRODUCTS = "OTHER_PRODUCTS";
    public static final String PROMO_CODES = "PROMO_CODES";

    public static final String BRAINTREE_VENMO = "BRAINTREE_VENMO";
    public static final String BRAINTREE_PAYPAL = "BRAINTREE_PAYPAL";
    /**
     * Persisted client token. Unlike the in-memory validity flag declared below, it survives a
     * process restart.
     */
    private static final String BRAINTREE_CLIENT_TOKEN = "BRAINTREE_CLIENT_TOKEN";
    private static final String USER_ENABLED_BAND_WIDTHX = "USER_ENABLED_BAND_WIDTHX";
    public static final String ANDROID_SUGGESTED_VERSION = "ANDROID_SUGGESTED_VERSION";
    public static final String ANDROID_LAST_SUGGESTED_VERSION = "ANDROID_SUGGESTED_VERSION";
    public static final String ANDROID_MINIMUM_VERSION = "ANDROID_MINIMUM_VERSION";
    public static final String TOTAL_NUMBER_LINES = "TOTAL_NUMBER_LINES";
    public static final String NOTIFICATION_PREFERENCES = "NOTIFICATION_PREFERENCES";
    public static final String NOTIFICATION_LIST = "NOTIFICATION_LIST";
    /**
     * Key for a URL whose getter falls back to a fixed built-in address instead of empty text when
     * nothing has been stored.
     */
    private static final String IMPERVA_KILL_SWITCH_LINK = "IMPERVA_KILL_SWITCH_LINK";

    /**
     * Survey interval key; getSurveyInterval returns 45 when the key is missing.
     */
    public static final String SURVEY_INTERVAL = "SURVEY_INTERVAL";
    private static final String TMO_SIM_KIT = "TMO_SIM_KIT";
    private static final String VZ_SIM_KIT = "VZ_SIM_KIT";


    /**
     * Public and held only in memory. getUaDeviceId and setUaDeviceId wrap it, but any caller can
     * also assign it directly and bypass them.
     */
    public static String uaDeviceId ="";

    /**
     * Tag list handed over by setPrefMap. The reference is kept as given, so later changes to the
     * caller's list show up here. It stays null until setPrefMap runs.
     */
    private static ArrayList<TagDetails> prefTagDetails;
    /**
     * The static fields from here on hold session state only in memory. They return to their
     * initial values when the process restarts and are not written to preferences.
     */
    private static boolean isBrainTreeTokenValid;
    private static String bxLibraryKey = "";
    private static String selectedServicePlan = "";
    private static String transactionType = "";
    private static String eSIMFaq = "";
    private static boolean autoRefillStatus;
    private static long lastClickTIme;
    private static Date timeStamp;
    /**
     * Public and starting as true, so smart-lock behaviour counts as on until something sets it
     * false.
     */
    public static boolean smartLockEnable = true;
    public static String credentials = "";
    private static String californiaPrivacyPolicyUrl= "";
    private static String privacyCentralPolicyUrl= "";
    private static Bundle profileBundle;
    private static boolean sentDeviceAnalytics = false;
    private static String fcmToken;

    /**
     * Default that getBxUserPref returns while no "BX_USER_PREF" value is stored.
     */
    private static String bxUserPrefInit = "N/A";
    private static String bxUserPrefMaximized = "SCREEN_ON_OFF";
    private static String bxUserPrefOptimized = "SCREEN_OFF_ONLY";
    private static String bxUserPrefDisabled = "BX_DISABLE";

    /**
     * Replaces the whole tag list. Passing null makes getPrefMap return null again.
     */
    public static void setPrefMap(ArrayList<TagDetails> prefTagDetails) {
        CommonUIGlobalValues.prefTagDetails = prefTagDetails;
    }

    public static ArrayList<TagDetails> getPrefMap() {
        return prefTagDetails;
    }

    /**
     * Reads the phone-protection number from preferences on every call and copies it into the
     * static field, so that field only mirrors the last read. Returns empty text when nothing is
     * stored.
     */
    public static String getPhoneProtectionServicePhoneNumber(){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        phoneProtectionServicePhoneNumber = appwidePrefs.getString(PHONE_PROTECTION_SERVICE_PHONE_NUMBER,"");
        return phoneProtectionServicePhoneNumber;
    }

    /**
     * Uses apply(): the in-memory value changes at once, so the next getter call sees it, while
     * the disk write finishes in the background.
     */
    public static void setPhoneProtectionServicePhoneNumber(String protectionServicePhoneNumber){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(PHONE_PROTECTION_SERVICE_PHONE_NUMBER, protectionServicePhoneNumber);
        editor.apply();
    }

    /**
     * Same read-and-mirror pattern as the phone-protection getter. Returns empty text when the key
     * is missing.
     */
    public static String getCustomerServicePhoneNumber(){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        customerServicePhoneNumber = appwidePrefs.getString(CUSTOMER_SERVICE_PHONE_NUMBER,"");
        return customerServicePhoneNumber;
    }

    /**
     * Stores the number that getCustomerServicePhoneNumber returns, using apply().
     */
    public static void setCustomerServicePhoneNumber(String whitelistedPhoneNumber){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(CUSTOMER_SERVICE_PHONE_NUMBER, whitelistedPhoneNumber);
        editor.apply();
    }

    /**
     * Mirrors of the last values read by the two phone-number getters. They are declared below the
     * methods that use them, which Java allows for static fields.
     */
    private static String customerServicePhoneNumber;
    private static String phoneProtectionServicePhoneNumber;
    /**
     * Public copies refreshed by getAndroidSuggestedVersion and getAndroidMinimumVersion. Code
     * reading these fields directly sees 0 until one of those getters has run in this process.
     */
    public static int suggestedVersion;
    public static int androidMinVersion;

    /**
     * In-memory validity flags for cached lists. They start false, so every cache counts as
     * invalid after a process restart until a setter marks it valid.
     */
    private static boolean deviceListValid;
    private static boolean creditCardListValid;
    private static boolean paymentMethodListValid;
    /**
     * Device currently being viewed, held by reference in memory. It is null until setViewedDevice
     * runs.
     */
    private static Device viewedDevice;
    private static String simMdn = "";
    private static String simSerialNumber = "";
    private static String esnFromDevice = "";
    private static String userSelectedLoginMethod = "";
    /**
     * Low and very-low thresholds for data, SMS, minutes and service days. They live only in
     * memory and are 0 until their setters run. Nothing here checks that a very-low value stays
     * below its low value.
     */
    private static int dataLowThreshold;
    private static int dataVeryLowThreshold;
    private static int smsLowThreshold;
    private static int smsVeryLowThreshold;
    private static int minutesLowThreshold;
    private static int minutesVeryLowThreshold;
    private static int serviceDaysLowThreshold;
    private static int serviceDaysVeryLowThreshold;
    /**
     * Mirrors for values that the feature-flag and id getters read. Each getter refreshes its
     * field from preferences before returning it, so assigning the field has no lasting effect.
     */
    private static String oauthAccountDeviceID;
    private static boolean crowdX;
    private static String multiLineBillingAccountId;
    private static boolean loyaltyRewards;
    private static boolean promoCodes;
    private static boolean otherProducts;
    private static boolean activation;
    private static boolean mIsUnlimited;


    private static boolean tfServicePlan;
    private static String pulseAppChannelID;

    private static String pulseAppContentResolverAccessKey;

    /**
     * surveyInterval's 45 matches the default getSurveyInterval uses, but that getter reads
     * preferences and never this field.
     */
    private static String autoRefillDisclosure = "";
    private static String privacyPolicyUrl = "";
    private static int surveyInterval = 45;

    public static String packageName = "";
    /**
     * Mirrors of the last link read by each getter. The getters always go back to preferences, so
     * these fields hold nothing that preferences do not.
     */
    private static String euaLink = "";
    private static String faqLink = "";
    private static String websiteLink = "";
    private static String feedbackLink = "";
    private static String applicationsLink = "";
    private static String productsLink = "";
    private static String deviceManualLink = "";
    private static String termsAndConditionsLink = "";
    private static String simPurchaseLink = "";
    private static String rewardsTermsAndConditionsLink = "";
    private static String rewardsLink = "";
    private static String rewardsLearnMoreLink = "";
    private static String fcmSalt = "";
    private static String dialerAppLink = "";
    private static String portabilityRequirementsLink = "";
    private static String storeLink = "";
    private static String myServicePlanLink = "";
    private static String chatLink = "";
    private static String ildSupportLink = "";
    private static String ildCallLink = "";

    public static Device getViewedDevice() {
        return viewedDevice;
    }

    public static void setViewedDevice(Device viewedDevice) {
        CommonUIGlobalValues.viewedDevice = viewedDevice;
    }

    public static String getPackageName() {
        return packageName;
    }

    public static void setPackageName(String packageName) {
        CommonUIGlobalValues.packageName = packageName;
    }

    /**
     * Reports whether the cached account device list is still usable. The overload below that
     * takes a boolean is the setter, despite its "is" prefix.
     */
    public static boolean isAccountCacheValid() {
        return deviceListValid;
    }

    /**
     * Setter overload that shares the getter's name. It only changes the in-memory flag, which is
     * lost on restart.
     */
    public static void isAccountCacheValid(boolean deviceListValid) {
        CommonUIGlobalValues.deviceListValid = deviceListValid;
    }

    /**
     * In-memory flag, false until setCreditCardListValid(true) runs in this process.
     */
    public static boolean getCreditCardListValid() {
        return creditCardListValid;
    }

    public static void setCreditCardListValid(boolean creditCardListValid) {
        CommonUIGlobalValues.creditCardListValid = creditCardListValid;
    }

    public static boolean isPaymentMethodListValid() {
        return paymentMethodListValid;
    }

    public static void setPaymentMethodListValid(boolean paymentMethodListValid) {
        CommonUIGlobalValues.paymentMethodListValid = paymentMethodListValid;
    }
    /**
     * In-memory validity flag for the payment client token. The token itself is persisted
     * separately through setBrainTreeClientToken.
     */
    public static boolean isBrainTreeTokenValid() {
        return isBrainTreeTokenValid;
    }

    public static void setIsBrainTreeTokenValid(boolean isValid) {
        CommonUIGlobalValues.isBrainTreeTokenValid = isValid;
    }
    /**
     * Reads the stored UAIR account id, or empty text if there is none. Unlike most getters here,
     * it leaves no mirror field behind.
     */
    public static String getUAirshipAccountId() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);

        String accountId = appwidePrefs.getString(UAIR_ACCOUNT_ID,"");
        return accountId;
    }

    /**
     * Writes with commit(), which blocks the calling thread until the value reaches disk. The
     * success result commit() returns is ignored.
     */
    public static void setUAirshipAccountId(String strName) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = appwidePrefs.edit();

        editor.putString(UAIR_ACCOUNT_ID, strName);
        editor.commit();
    }

    /**
     * Reads the MDN from the DEVICE_ID key, giving empty text when unset, and mirrors it into
     * simMdn.
     */
    public static String getSimMdn() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        simMdn = appwidePrefs.getString(DEVICE_ID,"");
        return simMdn;
    }

    /**
     * Persists the MDN with a blocking commit, then updates the mirror field. The next getSimMdn
     * reads preferences again regardless of the mirror.
     */
    public static void setSimMdn(String mdn) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(DEVICE_ID, mdn);
        editor.commit();
        simMdn = mdn;
    }

    /**
     * Returns the shared SIM serial, which setFavoriteDevice may also have written.
     */
    public static String getSimSerialNumber() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        simSerialNumber = appwidePrefs.getString(SIM_SERIAL_NUM,"");
        return simSerialNumber;
    }

    /**
     * Commits the serial under the key the favorite slot also uses, so this changes the SIM
     * reported by getFavoriteDevice too.
     */
    public static void setSimSerialNumber(String serialNumber) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(SIM_SERIAL_NUM, serialNumber);
        editor.commit();
        simSerialNumber = serialNumber;
    }

    /**
     * Reads the device-reported ESN, which has its own key separate from the favorite and verified
     * ESNs.
     */
    public static String getEsnFromDevice() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        esnFromDevice = appwidePrefs.getString(DEVICE_SERIAL_NUM,"");
        return esnFromDevice;
    }

    /**
     * Commits the device ESN and updates the mirror field.
     */
    public static void setEsnFromDevice(String serialNumber) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(DEVICE_SERIAL_NUM, serialNumber);
        editor.commit();
        esnFromDevice = serialNumber;
    }

    /**
     * Returns the stored login method, or empty text when none has been chosen.
     */
    public static String getUserSelectedLoginMethod() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        userSelectedLoginMethod = appwidePrefs.getString(USER_SELECTED_LOGIN_METHOD,"");
        return userSelectedLoginMethod;
    }

    /**
     * Stores the login method with commit(). Unlike the other setters in this group, it does not
     * update the mirror field; the getter refreshes it on the next read.
     */
    public static void setUserSelectedLoginMethod(String loginMethod) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(USER_SELECTED_LOGIN_METHOD, loginMethod);
        editor.commit();
    }

    /**
     * Uses the caller's dialogName itself as the preference key and only ever stores true, so this
     * class offers no way to clear the flag. A name equal to another key in this file, such as
     * MULTI_LINE, would overwrite that setting.
     */
    public static void setDoNotDisplayPermissionsStatus(String dialogName){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(dialogName, true);
        editor.apply();
    }

    /**
     * Returns false for any dialog name that was never passed to setDoNotDisplayPermissionsStatus.
     */
    public static boolean getDoNotDisplayPermissionsStatus(String dialogName){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getBoolean(dialogName, false);
    }

    /**
     * Plain mutable holder for one device's identifiers. A new instance starts with all five
     * fields null until they are set or cleared, so its getters can return null.
     */
    public static class DeviceIds {

        private String deviceMin;
        private String deviceEsn;
        private String deviceNickName;
        private String deviceGroupId;
        private String deviceSim;

        /**
         * Sets every field to empty text rather than null, which lets callers use isEmpty() or
         * length() without a null check.
         */
        public void clearIds() {
            this.deviceMin = "";
            this.deviceEsn = "";
            this.deviceNickName = "";
            this.deviceGroupId = "";
            this.deviceSim = "";
        }
        public void setDeviceMin(String min) {
            this.deviceMin = min;
        }

        public String getDeviceMin() {
            return deviceMin;
        }

        public void setDeviceEsn(String esn) {
            this.deviceEsn = esn;
        }

        public String getDeviceEsn() {
            return deviceEsn;
        }

        public void setDeviceNickName(String nick) {
            this.deviceNickName = nick;
        }

        public String getDeviceNickName() {
            return deviceNickName;
        }

        public void setDeviceGroupId(String groupId) {
            this.deviceGroupId = groupId;
        }

        public String getDeviceGroupId() {
            return deviceGroupId;
        }

        /**
         * A device counts as grouped only when its group id is non-null and non-empty. A group id
         * made of spaces still counts as a group.
         */
        public boolean isInGroup() {
            return (deviceGroupId != null && !deviceGroupId.isEmpty());
        }

        /**
         * Only the favorite slot fills this field. Holders built from the verified or
         * account-default keys leave it null.
         */
        public String getDeviceSim() {
            return deviceSim;
        }

        public void setDeviceSim(String deviceSim) {
            this.deviceSim = deviceSim;
        }
    }

    /**
     * Builds a fresh holder from the favorite keys, with empty text for any missing key. The SIM
     * comes from the shared SIM_SERIAL_NUM key, so it reflects setSimSerialNumber as well as
     * setFavoriteDevice.
     */
    public static DeviceIds getFavoriteDevice() {
        DeviceIds ids = new DeviceIds();
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String favoriteMin = appwidePrefs.getString(DEVICE_MIN_FAVORITE, "");
        ids.setDeviceMin(favoriteMin);
        String favoriteEsn = appwidePrefs.getString(DEVICE_ESN_FAVORITE, "");
        ids.setDeviceEsn(favoriteEsn);
        String favoriteNickname = appwidePrefs.getString(DEVICE_NICKNAME_FAVORITE, "");
        ids.setDeviceNickName(favoriteNickname);
        String favoriteGroupId = appwidePrefs.getString(DEVICE_GROUP_FAVORITE, "");
        ids.setDeviceGroupId(favoriteGroupId);
        String favoriteSim = appwidePrefs.getString(SIM_SERIAL_NUM, "");
        ids.setDeviceSim(favoriteSim);

        return ids;
    }

    /**
     * Stores the device's MIN, plan id and last service day, and keeps isUnlimitedPlan in memory.
     * daysRemaining is written only for unlimited plans, so for other plans an earlier stored
     * count stays in place. Example: (device, 12, true) stores "12"; (device, 12, false) leaves
     * any old count untouched.
     */
    public static void setDeviceAirship(Device device, int daysRemaining, boolean isUnlimitedPlan) {
        mIsUnlimited = isUnlimitedPlan;
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = appwidePrefs.edit();

        editor.putString(DEVICE_MIN_AIRSHIP, device.getDeviceMin());
        // String.valueOf turns the plan id into text because every key in this group is stored as
        // a string, and getDeviceAirShip reads it back as one.
        editor.putString(DEVICE_PLAN_ID_AIRSHIP, String.valueOf(device.getServicePlanId()));
        editor.putString(DEVICE_SERVICE_END_DATE_AIRSHIP, device.getLastDayService());
        if (mIsUnlimited) {
            editor.putString(DEVICE_DAYS_REMAINING_AIRSHIP, String.valueOf(daysRemaining));
        }

        editor.apply();
    }

    /**
     * Rebuilds a Device from the stored keys, using empty text for missing ones. Days remaining is
     * copied only while the in-memory mIsUnlimited flag is true. That flag starts false in a new
     * process, so until setDeviceAirship runs again the stored count is not read.
     */
    public static Device getDeviceAirShip() {

        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        Device device = new Device();
        device.setDeviceMin(appwidePrefs.getString(DEVICE_MIN_AIRSHIP, ""));
        device.setServicePlanId(appwidePrefs.getString(DEVICE_PLAN_ID_AIRSHIP, ""));
        device.setCurrentPlanEndDate(appwidePrefs.getString(DEVICE_SERVICE_END_DATE_AIRSHIP, ""));
        if (mIsUnlimited) {
            device.setDaysRemaining(appwidePrefs.getString(DEVICE_DAYS_REMAINING_AIRSHIP, ""));
        }

        return device;
    }

    /**
     * Writes all five identifiers in one editor batch with apply(), so the in-memory values change
     * together. A null argument throws a NullPointerException at the first getter call, before
     * anything is written.
     */
    public static void setFavoriteDevice(DeviceIds favorite) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = appwidePrefs.edit();

        editor.putString(DEVICE_MIN_FAVORITE, favorite.getDeviceMin());
        editor.putString(DEVICE_ESN_FAVORITE, favorite.getDeviceEsn());
        editor.putString(DEVICE_NICKNAME_FAVORITE, favorite.getDeviceNickName());
        editor.putString(DEVICE_GROUP_FAVORITE, favorite.getDeviceGroupId());
        editor.putString(SIM_SERIAL_NUM, favorite.getDeviceSim());

        editor.apply();
    }

    /**
     * Reads the account-default slot, with empty text for missing keys. This slot has no SIM key,
     * so the returned holder's getDeviceSim() stays null.
     */
    public static DeviceIds getAccountDefaultIds() {
        DeviceIds ids = new DeviceIds();
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String accountDefaultMin = appwidePrefs.getString(DEVICE_MIN_ACCOUNT_DEFAULT, "");
        ids.setDeviceMin(accountDefaultMin);
        String accountDefaultEsn = appwidePrefs.getString(DEVICE_ESN_ACCOUNT_DEFAULT, "");
        ids.setDeviceEsn(accountDefaultEsn);
        String accountDefaultNickname = appwidePrefs.getString(DEVICE_NICKNAME_ACCOUNT_DEFAULT, "");
        ids.setDeviceNickName(accountDefaultNickname);
        String accountDefaultGroupId = appwidePrefs.getString(DEVICE_GROUP_ACCOUNT_DEFAULT, "");
        ids.setDeviceGroupId(accountDefaultGroupId);

        return ids;
    }

    /**
     * Stores the account-default slot with a blocking commit(). The argument's SIM field is
     * ignored.
     */
    public static void setAccountDefaultIds(DeviceIds favorite) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = appwidePrefs.edit();

        editor.putString(DEVICE_MIN_ACCOUNT_DEFAULT, favorite.getDeviceMin());
        editor.putString(DEVICE_ESN_ACCOUNT_DEFAULT, favorite.getDeviceEsn());
        editor.putString(DEVICE_NICKNAME_ACCOUNT_DEFAULT, favorite.getDeviceNickName());
        editor.putString(DEVICE_GROUP_ACCOUNT_DEFAULT, favorite.getDeviceGroupId());

        editor.commit();
    }

    /**
     * Reads the verified slot the same way as the account default: four keys, empty text when
     * missing, and the SIM left null.
     */
    public static DeviceIds getValidatedIds() {
        DeviceIds ids = new DeviceIds();
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String validatedMin = appwidePrefs.getString(VERIFIED_MIN, "");
        ids.setDeviceMin(validatedMin);
        String validateEsn = appwidePrefs.getString(VERIFIED_ESN, "");
        ids.setDeviceEsn(validateEsn);
        String validateNickname = appwidePrefs.getString(VERIFIED_NICKNAME, "");
        ids.setDeviceNickName(validateNickname);
        String validateGroupId = appwidePrefs.getString(VERIFIED_GROUP, "");
        ids.setDeviceGroupId(validateGroupId);

        return ids;
    }

    /**
     * Commits the four verified identifiers. As with the account default, the SIM is not stored.
     */
    public static void setValidatedIds(DeviceIds favorite) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = appwidePrefs.edit();

        editor.putString(VERIFIED_MIN, favorite.getDeviceMin());
        editor.putString(VERIFIED_ESN, favorite.getDeviceEsn());
        editor.putString(VERIFIED_NICKNAME, favorite.getDeviceNickName());
        editor.putString(VERIFIED_GROUP, favorite.getDeviceGroupId());

        editor.commit();
    }

    /**
     * Picks the device to show, in priority order: favorite, then validated ids, then account
     * default. A slot qualifies when its MIN is exactly 10 characters long or its ESN is
     * non-empty. Example: favorite MIN "12345" with an empty ESN fails, and a validated ten-digit
     * MIN then wins. If no slot qualifies, the result is a cleared holder whose fields are all
     * empty text.
     */
    public static DeviceIds getDefaultDisplayIds() {
        DeviceIds defaultDisplay = new DeviceIds();

        // Each condition calls the getter again, so preferences are read and a new holder is built
        // several times in one call. The values match because nothing writes in between.
        if (getFavoriteDevice().getDeviceMin().length() == 10 || !getFavoriteDevice().getDeviceEsn().isEmpty()) {
            defaultDisplay = getFavoriteDevice();
        } else {
            // Clearing first makes the fallback result hold empty text instead of null fields when
            // neither later slot qualifies.
            defaultDisplay.clearIds();
            if (getValidatedIds().getDeviceMin().length() == 10 || !getValidatedIds().getDeviceEsn().isEmpty()) {
                defaultDisplay = getValidatedIds();
            } else if (getAccountDefaultIds().getDeviceMin().length() == 10 || !getAccountDefaultIds().getDeviceEsn().isEmpty()) {
                defaultDisplay = getAccountDefaultIds();
            }
        }

        return defaultDisplay;
    }

    /**
     * Defaults to true, so the utilities count as enabled until a false is stored.
     */
    public static boolean getUserPreferenceToEnableDataStacsUtilities() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getBoolean(USER_ENABLED_DATA_STACS,true);
    }

    public static void setUserPreferenceToEnableDataStacsUtilities(boolean isEnabled) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(USER_ENABLED_DATA_STACS, isEnabled);
        editor.apply();
    }

    /**
     * Counts as accepted only when the stored text is exactly "TRUE". A missing key yields empty
     * text and therefore false.
     */
    public static boolean getEndUserAgreementAccepted() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String accepted = appwidePrefs.getString(TERMS_ACCEPTED, "");
        return accepted.equals("TRUE");
    }

    /**
     * Can only store "TRUE", and it does so with a blocking commit, so acceptance can't be revoked
     * through this class.
     */
    public static void setEndUserAgreementAccepted() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(TERMS_ACCEPTED, "TRUE");
        editor.commit();
    }

    /**
     * Uses the literal key "TOUCH_ENABLE" and returns false when it is unset.
     */
    public static boolean getIsTouchEnable() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        boolean accepted = appwidePrefs.getBoolean("TOUCH_ENABLE", false);
        return accepted;
    }

    /**
     * Commits under the same literal key the getter reads, so the two strings must change
     * together.
     */
    public static void setIsTouchEnable(boolean accepted) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean("TOUCH_ENABLE", accepted);
        editor.commit();
    }
    /**
     * Literal key "FIRSTIME_ENABLE", false until something stores true.
     */
    public static boolean getcheckFingerprintEnableInitially() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        boolean accepted = appwidePrefs.getBoolean("FIRSTIME_ENABLE", false);
        return accepted;
    }

    public static void setcheckFingerprintEnableInitially(boolean accepted) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean("FIRSTIME_ENABLE", accepted);
        editor.commit();
    }

    /**
     * Reads the end-user agreement link and mirrors it into euaLink. Returns empty text when
     * unset.
     */
    public static String getEndUserAgreementLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        euaLink = appwidePrefs.getString(END_USER_AGREEMENT_LINK,"");
        return euaLink;
    }

    public static void setEndUserAgreementLink(String euaLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(END_USER_AGREEMENT_LINK, euaLink);
        editor.apply();
    }

    /**
     * Same read-and-mirror pattern for the privacy policy link, empty when unset.
     */
    public static String getPrivacyPolicyUrl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        privacyPolicyUrl = appwidePrefs.getString(PRIVACY_POLICY_LINK,"");
        return privacyPolicyUrl;
    }

    public static void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(PRIVACY_POLICY_LINK, privacyPolicyUrl);
        editor.apply();
    }

    public static String getFAQLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        faqLink = appwidePrefs.getString(FAQ_LINK,"");
        return faqLink;
    }

    public static void setFAQLink(String faqLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(FAQ_LINK, faqLink);
        editor.apply();
    }

    /**
     * Reads the extras URL straight into a local variable with no mirror field. Returns empty text
     * when unset.
     */
    public static String getExtrasUrl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String extrasUrl = appwidePrefs.getString(EXTRAS_LINK,"");
        return extrasUrl;
    }

    public static void setExtrasUrl(String extrasUrl) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(EXTRAS_LINK, extrasUrl);
        editor.apply();
    }


    /**
     * Falls back to a fixed built-in URL rather than empty text when nothing has been stored.
     * Storing empty text replaces that fallback with empty text.
     */
    public static String getImpervaKillSwitchsUrl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String impervaKillSwitchsUrl = appwidePrefs.getString(IMPERVA_KILL_SWITCH_LINK,"https://assets.example/api/request");
        return impervaKillSwitchsUrl;
    }

    public static void setImpervaKillSwitchUrl(String impervaKillSwitchUrl) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(IMPERVA_KILL_SWITCH_LINK, impervaKillSwitchUrl);
        editor.apply();
    }

    /**
     * Reads the applications link, empty when unset, and mirrors it.
     */
    public static String getApplicationsLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        applicationsLink = appwidePrefs.getString(APPLICATION_LINK,"");
        return applicationsLink;
    }

    public static void setApplicationsLink(String applicationsLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(APPLICATION_LINK, applicationsLink);
        editor.apply();
    }

    public static String getProductsLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        productsLink = appwidePrefs.getString(PRODUCT_LINK,"");
        return productsLink;
    }

    public static void setProductsLink(String productsLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(PRODUCT_LINK, productsLink);
        editor.apply();
    }

    public static String getDeviceManualLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        deviceManualLink = appwidePrefs.getString(DEVICE_MANUAL_LINK,"");
        return deviceManualLink;
    }

    public static void setDeviceManualLink(String deviceManualLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(DEVICE_MANUAL_LINK, deviceManualLink);
        editor.apply();
    }

    /**
     * Reads the terms link and mirrors it. The rewards terms link below uses a separate key.
     */
    public static String getTermsAndConditionsLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        termsAndConditionsLink = appwidePrefs.getString(TERMS_AND_CONDITIONS_LINK,"");
        return termsAndConditionsLink;
    }

    public static void setTermsAndConditionsLink(String termsAndConditionsLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(TERMS_AND_CONDITIONS_LINK, termsAndConditionsLink);
        editor.apply();
    }

    public static String getSimPurchaseLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        simPurchaseLink = appwidePrefs.getString(SIM_PURCHASE_LINK,"");
        return simPurchaseLink;
    }

    public static void setSimPurchaseLink(String simPurchaseLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(SIM_PURCHASE_LINK,simPurchaseLink);
        editor.apply();
    }

    public static String getRewardsTermsAndConditionsLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        rewardsTermsAndConditionsLink = appwidePrefs.getString(REWARDS_TERMS_AND_CONDITIONS_LINK,"");
        return rewardsTermsAndConditionsLink;
    }

    public static void setRewardsTermsAndConditionsLink(String rewardsTermsAndConditionsLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(REWARDS_TERMS_AND_CONDITIONS_LINK, rewardsTermsAndConditionsLink);
        editor.apply();
    }

    /**
     * Reads the rewards link. The learn-more and rewards-terms links have their own keys below.
     */
    public static String getRewardsLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        rewardsLink = appwidePrefs.getString(REWARDS_LINK,"");
        return rewardsLink;
    }

    public static void setRewardsLink(String rewardsLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(REWARDS_LINK, rewardsLink);
        editor.apply();
    }

    public static String getRewardsLearnMoreLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        rewardsLearnMoreLink = appwidePrefs.getString(REWARDS_LEARN_MORE_LINK,"");
        return rewardsLearnMoreLink;
    }

    public static void setRewardsLearnMoreLink(String rewardsLearnMoreLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(REWARDS_LEARN_MORE_LINK, rewardsLearnMoreLink);
        editor.apply();
    }


    /**
     * Reads the FCM salt from preferences each time. The mirror field set by setFCMSalt is
     * overwritten here by what is stored.
     */
    public static String getFCMSalt() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        fcmSalt = appwidePrefs.getString(FCM_SALT,"");
        return fcmSalt;
    }

    /**
     * Updates the mirror field first, then stores the value with apply(). The next getter call
     * sees the new value either way.
     */
    public static void setFCMSalt(String fcmSalt) {
        CommonUIGlobalValues.fcmSalt = fcmSalt;
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(FCM_SALT, fcmSalt);
        editor.apply();
    }


    /**
     * Returns the multiline calculator URL, or empty text when unset.
     */
    public static String getMultilineSavingCalculatorUrl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String multilineSavingCalculatorUrl = appwidePrefs.getString(MULTILINE_CALCULATOR_URL,"");
        return multilineSavingCalculatorUrl;
    }

    public static void setMultilineSavingCalculatorUrl(String fcmSalt) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(MULTILINE_CALCULATOR_URL, fcmSalt);
        editor.apply();
    }

    /**
     * Returns the phone-upgrade URL, or empty text when unset.
     */
    public static String getPhoneUpgradeUrl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String phoneUpgradeUrl = appwidePrefs.getString(PHONE_UPGRADE,"");
        return phoneUpgradeUrl;
    }

    public static void setPhoneUpgradeUrl(String phoneUpgradeUrl) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(PHONE_UPGRADE, phoneUpgradeUrl);
        editor.apply();
    }


    public static String getStoreLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        storeLink = appwidePrefs.getString(STORE_LINK,"");
        return storeLink;
    }

    /**
     * Package-private, like the setters for the portability, dialer and service-plan links below.
     * Only this package can write these links, while their getters are public.
     */
    static void setStoreLink(String storeLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(STORE_LINK, storeLink);
        editor.apply();
    }

    public static String getPortabilityRequirementsLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        portabilityRequirementsLink = appwidePrefs.getString(PORTABILITY_REQUIREMENT_LINK,"");
        return portabilityRequirementsLink;
    }

    static void setPortabilityRequirementsLink(String portabilityRequirementsLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(PORTABILITY_REQUIREMENT_LINK, portabilityRequirementsLink);
        editor.apply();
    }

    public static String getDialerAppLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        dialerAppLink = appwidePrefs.getString(DIALER_APP_LINK,"");
        return dialerAppLink;
    }

    static void setDialerAppLink(String dialerAppLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(DIALER_APP_LINK, dialerAppLink);
        editor.apply();
    }

    public static String getMyServicePlanLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        myServicePlanLink = appwidePrefs.getString(MY_SERVICE_PLAN_LINK,"");
        return myServicePlanLink;
    }

    static void setMyServicePlanLink(String myServicePlanLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(MY_SERVICE_PLAN_LINK, myServicePlanLink);
        editor.apply();
    }

    /**
     * Reads the chat link, empty when unset, and mirrors it.
     */
    public static String getChatLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        chatLink = appwidePrefs.getString(CHAT_LINK,"");
        return chatLink;
    }

    public static void setChatLink(String chatLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(CHAT_LINK, chatLink);
        editor.apply();
    }

    public static String getFeedbackLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        feedbackLink = appwidePrefs.getString(FEEDBACK_LINK,"");
        return feedbackLink;
    }

    /**
     * Stores the value the feedback getter reads, with apply().
     */
    public static void setFeedbackLinkLink(String feedbackLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(FEEDBACK_LINK, feedbackLink);
        editor.apply();
    }

    /**
     * The ILD support and call links use separate keys, so setting one does not affect the other.
     */
    public static String getILDSupportLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        ildSupportLink = appwidePrefs.getString(ILD_SUPPORT_LINK,"");
        return ildSupportLink;
    }

    public static void setILDSupportLink(String ildLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(ILD_SUPPORT_LINK, ildLink);
        editor.apply();
    }

    public static String getILDCallLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        ildCallLink = appwidePrefs.getString(ILD_CALL_LINK,"");
        return ildCallLink;
    }

    public static void setILDCallLink(String ildCall) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(ILD_CALL_LINK, ildCall);
        editor.apply();
    }

    /**
     * Reads the website link, empty when unset, and mirrors it.
     */
    public static String getWebsiteLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        websiteLink = appwidePrefs.getString(WEBSITE_LINK,"");
        return websiteLink;
    }

    public static void setWebsiteLink(String websiteLink) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(WEBSITE_LINK, websiteLink);
        editor.apply();
    }


    /**
     * Returns the value from the last setter call in this process, or 0 if there was none. The
     * same holds for every threshold getter below.
     */
    public static int getDataLowThreshold() {
        return dataLowThreshold;
    }

    public static void setDataLowThreshold(int dataLowThreshold) {
        CommonUIGlobalValues.dataLowThreshold = dataLowThreshold;
    }

    public static int getDataVeryLowThreshold() {
        return dataVeryLowThreshold;
    }

    public static void setDataVeryLowThreshold(int dataVeryLowThreshold) {
        CommonUIGlobalValues.dataVeryLowThreshold = dataVeryLowThreshold;
    }

    public static int getSMSLowThreshold() {
        return smsLowThreshold;
    }

    public static void setSMSLowThreshold(int smsLowThreshold) {
        CommonUIGlobalValues.smsLowThreshold = smsLowThreshold;
    }

    public static int getSMSVeryLowThreshold() {
        return smsVeryLowThreshold;
    }

    public static void setSMSVeryLowThreshold(int smsVeryLowThreshold) {
        CommonUIGlobalValues.smsVeryLowThreshold = smsVeryLowThreshold;
    }

    public static int getMinutesLowThreshold() {
        return minutesLowThreshold;
    }

    public static void setMinutesLowThreshold(int minutesLowThreshold) {
        CommonUIGlobalValues.minutesLowThreshold = minutesLowThreshold;
    }

    public static int getMinutesVeryLowThreshold() {
        return minutesVeryLowThreshold;
    }

    public static void setMinutesVeryLowThreshold(int minutesVeryLowThreshold) {
        CommonUIGlobalValues.minutesVeryLowThreshold = minutesVeryLowThreshold;
    }

    public static int getServiceDaysLowThreshold() {
        return serviceDaysLowThreshold;
    }

    public static void setServiceDaysLowThreshold(int serviceDaysLowThreshold) {
        CommonUIGlobalValues.serviceDaysLowThreshold = serviceDaysLowThreshold;
    }

    public static int getServiceDaysVeryLowThreshold() {
        return serviceDaysVeryLowThreshold;
    }

    public static void setServiceDaysVeryLowThreshold(int serviceDaysVeryLowThreshold) {
        CommonUIGlobalValues.serviceDaysVeryLowThreshold = serviceDaysVeryLowThreshold;
    }

    /**
     * Reads the stored account id, empty when unset, into the oauthAccountDeviceID mirror.
     */
    public static String getOauthAccountID() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        oauthAccountDeviceID = appwidePrefs.getString(OAUTH_ACCOUNT_ID,"");
        return oauthAccountDeviceID;
    }
    public static void setOauthAccountID(String accountId) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(OAUTH_ACCOUNT_ID, accountId);
        editor.apply();
    }

    /**
     * Defaults to true, so this feature counts as on until a false is stored. The result is also
     * copied into the crowdX field.
     */
    public static boolean isCrowdX() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        crowdX = appwidePrefs.getBoolean(CROWD_X, true);
        return crowdX;
    }

    public static void setCrowdX(boolean crowdX) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(CROWD_X, crowdX);
        editor.commit();
    }

    /**
     * Defaults to true when unset, like the CrowdX flag.
     */
    public static boolean isPromoCodes() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        promoCodes = appwidePrefs.getBoolean(PROMO_CODES, true);
        return promoCodes;
    }

    public static void setPromoCodes(boolean promoCodes) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(PROMO_CODES, promoCodes);
        editor.commit();
    }
    /**
     * Returns the disclosure text stored by the setter below, or empty text.
     */
    public static String getAutoRefillDisclosure() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        autoRefillDisclosure = appwidePrefs.getString(AUTO_REFILL_DISCLOSURE, "");
        return autoRefillDisclosure;
    }

    public static void setAutoRefillDisclosure(String autoRefillDisclosure) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(AUTO_REFILL_DISCLOSURE, autoRefillDisclosure);
        editor.apply();
    }

    /**
     * Defaults to true when unset.
     */
    public static boolean isOtherProducts() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        otherProducts = appwidePrefs.getBoolean(OTHER_PRODUCTS, true);
        return otherProducts;
    }

    public static void setOtherProducts(boolean otherProducts) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(OTHER_PRODUCTS, otherProducts);
        editor.commit();
    }

    /**
     * Defaults to false, unlike the promo-code and other-products flags.
     */
    public static boolean isLoyaltyRewards() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        loyaltyRewards = appwidePrefs.getBoolean(REWARD_PLAN, false);
        return loyaltyRewards;
    }

    /**
     * Returns the constant false without consulting any stored flag.
     */
    public static boolean isBlockLoyaltyRewardsRedemption() {
        return false;
    }

    /**
     * Commits the rewards flag under REWARD_PLAN, which is the key isLoyaltyRewards reads.
     */
    public static void setLoyaltyRewards(boolean promoCodes) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(REWARD_PLAN, promoCodes);
        editor.commit();
    }

    /**
     * Defaults to false when unset and mirrors the result into activation.
     */
    public static boolean isActivation() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        activation = appwidePrefs.getBoolean(ACTIVATION, false);
        return activation;
    }

    public static void setActivation(boolean activation) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(ACTIVATION, activation);
        editor.commit();
    }

    /**
     * Reads straight from preferences with no mirror field; false when unset.
     */
    public static boolean isMultiLine() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getBoolean(MULTI_LINE, false);
    }

    public static void setMultiLine(boolean multiLine) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(MULTI_LINE, multiLine);
        editor.commit();
    }

    /**
     * Defaults to true when unset, so the survey feature counts as on until a false is stored.
     */
    public static boolean isQualtrics() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getBoolean(QUALTRICS, true);
    }

    public static void setQualtrics(boolean qualtrics) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(QUALTRICS, qualtrics);
        editor.commit();
    }

    /**
     * Defaults to false and mirrors the result into tfServicePlan.
     */
    public static boolean isTFUnlimitedServicePlan() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        tfServicePlan = appwidePrefs.getBoolean(TF_UNLIMITED, false);
        return tfServicePlan;
    }

    public static void setTFUnlimitedServicePlan(boolean tfServicePlan) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(TF_UNLIMITED, tfServicePlan);
        editor.commit();
    }


    /**
     * Declared next to its accessors. getAddonPriorityType falls back to "DATA_ADDON" when nothing
     * has been stored.
     */
    public static final String ADDON_PRIORITY_TYPE = "ADD_ON_PRIORITY_TYPE";
    public static String getAddonPriorityType() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String addonPriorityType = appwidePrefs.getString(ADDON_PRIORITY_TYPE, "DATA_ADDON");
        return addonPriorityType;
    }

    public static void setAddonPriorityType(String addonPriorityType) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(ADDON_PRIORITY_TYPE, addonPriorityType);
        editor.commit();
    }

    /**
     * Returns the stored flag only when GlobalLibraryValues.getBrand() equals one of the five
     * listed brand codes. For any other brand it returns false whatever is stored. getBrand() must
     * not return null, because equals is called on its result.
     */
    public static boolean isBraintreeVenmo() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean enable = appwidePrefs.getBoolean(BRAINTREE_VENMO, false);
        if(GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")
                || GlobalLibraryValues.getBrand().equals("SELNONIA")
                || GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")
                || GlobalLibraryValues.getBrand().equals("NET10")
                || GlobalLibraryValues.getBrand().equals("STRAIGHT_TALK")){
            return enable;
        }else {
            return false;
        }
    }

    public static void setBraintreeVenmo(boolean enable) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(BRAINTREE_VENMO, enable);
        editor.commit();
    }

    /**
     * Uses the same five-brand gate as isBraintreeVenmo, listed in a different order; the order
     * does not change the result. An unset key reads as false.
     */
    public static boolean isBraintreePaypal() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean enable = appwidePrefs.getBoolean(BRAINTREE_PAYPAL, false);
        if(GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")
                || GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")
                || GlobalLibraryValues.getBrand().equals("SELNONIA")
                || GlobalLibraryValues.getBrand().equals("NET10")
                || GlobalLibraryValues.getBrand().equals("STRAIGHT_TALK")){
            return enable;
        }else {
            return false;
        }
    }

    public static void setBraintreePaypal(boolean enable) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(BRAINTREE_PAYPAL, enable);
        editor.commit();
    }


        /**
         * Defaults to 2400 when unset and copies the result into the public suggestedVersion
         * field.
         */
        public static int getAndroidSuggestedVersion() {
            appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            suggestedVersion = appwidePrefs.getInt(ANDROID_SUGGESTED_VERSION, 2400);
            return suggestedVersion;
        }

        public static void setAndroidSuggestedVersion(int version) {
            appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = appwidePrefs.edit();
            editor.putInt(ANDROID_SUGGESTED_VERSION, version);
            editor.apply();
     }

    /**
     * Returns 0 when no value has been stored.
     */
    public static int getAndroidLastSuggestedVersion() {

        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int lastVersion = appwidePrefs.getInt(ANDROID_SUGGESTED_VERSION, 0);
        return lastVersion;
    }

    public static void setAndroidLastSuggestedVersion(int version) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(ANDROID_SUGGESTED_VERSION, version);
        editor.apply();
    }
    /**
     * False until setDoNotAskMeAgainCheckBox stores true.
     */
    public static boolean getDoNotAskMeCheckBox() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean check = appwidePrefs.getBoolean(DO_NOT_ASK_ME_AGAIN, false);
        return check;
    }

    public static void setDoNotAskMeAgainCheckBox(boolean checkBox) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(DO_NOT_ASK_ME_AGAIN, checkBox);
        editor.apply();
    }

    /**
     * Defaults to 2400 when unset and refreshes the public androidMinVersion field.
     */
    public static int getAndroidMinimumVersion() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        androidMinVersion = appwidePrefs.getInt(ANDROID_MINIMUM_VERSION, 2400);
        return androidMinVersion;
    }

    public static void setAndroidMinimumVersion(int version) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(ANDROID_MINIMUM_VERSION, version);
        editor.apply();
    }

    /**
     * Returns 0 when no line count has been stored.
     */
    public static int getTotalNumberLines() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        int totalLines = appwidePrefs.getInt(TOTAL_NUMBER_LINES, 0);
        return totalLines;
    }

    public static void setTotalNumberLines(int totalLines) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(TOTAL_NUMBER_LINES, totalLines);
        editor.commit();
    }

    /**
     * Stores the raw value. Bounds are applied only when the value is read back, so an
     * out-of-range number persists unchanged in preferences.
     */
    public static void setUbiCacheDuration(int duration){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(UBI_CACHE_DURATION_KEY, duration);
        editor.apply();
    }

    public static void setUbiRetryOneDelay(int retryOneDelay){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(UBI_RETRY_DELAY_ONE_KEY, retryOneDelay);
        editor.apply();
    }

    public static void setUbiRetryTwoDelay(int retryTwoDelay){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(UBI_RETRY_DELAY_TWO_KEY, retryTwoDelay);
        editor.apply();
    }

    public static void setUbiRetryThreeDelay(int retryThreeDelay){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(UBI_RETRY_DELAY_THREE_KEY, retryThreeDelay);
        editor.apply();
    }

    public static void setUbiRetryFourDelay(int retryFourDelay){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(UBI_RETRY_DELAY_FOUR_KEY, retryFourDelay);
        editor.apply();
    }

    public static void setUbiRetryCount(int retryCount){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(UBI_RETRY_COUNT_KEY, retryCount);
        editor.apply();
    }

    /**
     * Commits synchronously, unlike the other UBI setters, which use apply().
     */
    public static void setUbiAutoRequestDisable(boolean checked){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(UBI_AUTO_RETRY_DISABLE_KEY, checked);
        editor.commit();
    }

    /**
     * Never returns less than 15. An unset key yields 15, a stored 10 is raised to 15, and a
     * stored 30 comes back as 30.
     */
    public static int getUbiCacheDuration() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int duration = appwidePrefs.getInt(UBI_CACHE_DURATION_KEY, 15);
        if (duration < 15) {
            return 15;
        }
        return duration;
    }

    /**
     * Defaults to 15 when unset, and any stored value below 2 reads back as 2. Example: a stored 0
     * or -5 returns 2.
     */
    public static int getUbiRetryOneDelay() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int duration = appwidePrefs.getInt(UBI_RETRY_DELAY_ONE_KEY, 15);
        if (duration < 2) {
            return 2;
        }
        return duration;
    }

    /**
     * Defaults to 8, with the same floor of 2 as the first delay.
     */
    public static int getUbiRetryTwoDelay() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int duration = appwidePrefs.getInt(UBI_RETRY_DELAY_TWO_KEY, 8);
        if (duration < 2) {
            return 2;
        }
        return duration;
    }

    /**
     * Defaults to 7, with a floor of 2.
     */
    public static int getUbiRetryThreeDelay() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int duration = appwidePrefs.getInt(UBI_RETRY_DELAY_THREE_KEY, 7);
        if (duration < 2) {
            return 2;
        }
        return duration;
    }

    /**
     * Defaults to 7, with a floor of 2, matching the third delay.
     */
    public static int getUbiRetryFourDelay() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int duration = appwidePrefs.getInt(UBI_RETRY_DELAY_FOUR_KEY, 7);
        if (duration < 2) {
            return 2;
        }
        return duration;
    }

    /**
     * Caps the count at 6 but sets no lower bound. Unset gives 5, a stored 9 gives 6, and a stored
     * -1 comes back as -1.
     */
    public static int getUbiRetryCount() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int retryCount = appwidePrefs.getInt(UBI_RETRY_COUNT_KEY, 5);
        if (retryCount > 6) {
            return 6;
        }
        return retryCount;
    }

    /**
     * False when unset, so automatic requests stay allowed until the flag is stored as true.
     */
    public static boolean isUbiAutoRequestDiable() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean requestDisabled = appwidePrefs.getBoolean(UBI_AUTO_RETRY_DISABLE_KEY, false);
        return requestDisabled;
    }

    /**
     * Like the UBI setters, the ILD setters store raw values and leave clamping to the getters.
     */
    public static void setIldCacheDuration(int duration){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(ILD_CACHE_DURATION_KEY, duration);
        editor.apply();
    }

    public static void setIldRetryOneDelay(int retryOneDelay){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(ILD_RETRY_DELAY_ONE_KEY, retryOneDelay);
        editor.apply();
    }

    public static void setIldRetryTwoDelay(int retryTwoDelay){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(ILD_RETRY_DELAY_TWO_KEY, retryTwoDelay);
        editor.apply();
    }

    public static void setIldRetryCount(int retryCount){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(ILD_RETRY_COUNT_KEY, retryCount);
        editor.apply();
    }

    /**
     * Never returns less than 15. Unset gives 15, and a stored 5 is raised to 15.
     */
    public static int getIldCacheDuration() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int duration = appwidePrefs.getInt(ILD_CACHE_DURATION_KEY, 15);
        if (duration < 15) {
            return 15;
        }
        return duration;
    }

    /**
     * Defaults to 3, and any value below 2 reads back as 2.
     */
    public static int getIldRetryOneDelay() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int duration = appwidePrefs.getInt(ILD_RETRY_DELAY_ONE_KEY, 3);
        if (duration < 2) {
            return 2;
        }
        return duration;
    }

    /**
     * Defaults to 3, with the same floor of 2 as the first ILD delay.
     */
    public static int getIldRetryTwoDelay() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int duration = appwidePrefs.getInt(ILD_RETRY_DELAY_TWO_KEY, 3);
        if (duration < 2) {
            return 2;
        }
        return duration;
    }

    /**
     * Capped at 4 with a default of 2. As with the UBI count, values below zero pass through
     * unchanged.
     */
    public static int getIldRetryCount() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int retryCount = appwidePrefs.getInt(ILD_RETRY_COUNT_KEY, 2);
        if (retryCount > 4) {
            return 4;
        }
        return retryCount;
    }

    /**
     * Commits under the literal key "LASTSYNC_BIOMETRIC", which the getter below must match.
     */
    public static void setLastBiometricStatus(boolean status){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean("LASTSYNC_BIOMETRIC", status);
        editor.commit();
    }

    public static boolean getLastBiometricStatus() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);

        return appwidePrefs.getBoolean("LASTSYNC_BIOMETRIC",false);
    }

    /**
     * Held only in memory. get2FATimeStamp returns null until this is called, and the Date
     * reference is kept as given, so changing that object later changes what the getter returns.
     */
    public static void set2FATimeStamp(Date setTimeStamp) {
        timeStamp = setTimeStamp;
    }

    public static Date get2FATimeStamp() {
        return timeStamp;
    }

    /**
     * Kept by reference in memory and null until set.
     */
    public static Bundle getProfileBundle() {
        return profileBundle;
    }

    public static void setProfileBundle(Bundle profileBundle) {
        CommonUIGlobalValues.profileBundle = profileBundle;
    }

    /**
     * Null until setFCMToken runs in this process. The token is not persisted.
     */
    public static String getFCMToken() {
        return fcmToken;
    }

    public static void setFCMToken(String fcmToken) {
        CommonUIGlobalValues.fcmToken = fcmToken;
    }

    /**
     * Never returns null: a null field, whether never set or cleared, is replaced by empty text,
     * which is also stored back into the field.
     */
    public static String getMultiLineBillingAccountId() {
        if(multiLineBillingAccountId == null)
            multiLineBillingAccountId = "";
        return multiLineBillingAccountId;
    }

    /**
     * Sets the field to null rather than empty text. The getter turns it back into empty text on
     * the next read.
     */
    public static void clearMultiLineBillingAccountId() {
        multiLineBillingAccountId = null;
    }

    public static void setMultiLineBillingAccountId(String multiLineBillingAccountId) {
        CommonUIGlobalValues.multiLineBillingAccountId = multiLineBillingAccountId;
    }

    public static boolean isSentDeviceAnalytics() {
        return sentDeviceAnalytics;
    }

    public static void setSentDeviceAnalytics(boolean sentDeviceAnalytics) {
        CommonUIGlobalValues.sentDeviceAnalytics = sentDeviceAnalytics;
    }

    public static String getBxLibraryKey() {
        return bxLibraryKey;
    }

    public static void setBxLibraryKey(String bxLibraryKey) {
        CommonUIGlobalValues.bxLibraryKey = bxLibraryKey;
    }

    /**
     * 0 until the first setLastClickTIme call in this process.
     */
    public static long getLastClickTIme() {
        return lastClickTIme;
    }

    public static void setLastClickTIme(long lastClickTIme) {
        CommonUIGlobalValues.lastClickTIme = lastClickTIme;
    }

    public static String getUaDeviceId() {
        return uaDeviceId;
    }

    public static void setUaDeviceId(String uaDeviceId) {
        CommonUIGlobalValues.uaDeviceId = uaDeviceId;
    }

    public static String getSelectedServicePlan() {return selectedServicePlan;}

    public static void setSelectedServicePlan(String selectedServicePlan) {CommonUIGlobalValues.selectedServicePlan = selectedServicePlan;}

    public static String getTransactionType() {
        return transactionType;
    }

    public static void setTransactionType(String transactionType) {
        CommonUIGlobalValues.transactionType = transactionType;
    }

    /**
     * In-memory only, and false after a restart until set again.
     */
    public static boolean isAutoRefillStatus() {
        return autoRefillStatus;
    }

    public static void setAutoRefillStatus(boolean autoRefillStatus) {
        CommonUIGlobalValues.autoRefillStatus = autoRefillStatus;
    }

    /**
     * Returns empty text when no token has been stored.
     */
    public static String getBrainTreeClientToken(){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(BRAINTREE_CLIENT_TOKEN, "");
    }

    /**
     * Writes through the chained editor with apply(), so the new token is visible to
     * getBrainTreeClientToken at once.
     */
    public static void setBrainTreeClientToken(String clientToken){
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        appwidePrefs.edit().putString(BRAINTREE_CLIENT_TOKEN, clientToken).apply();
    }

    /**
     * Reads the literal key "BX_USER_PREF" and falls back to bxUserPrefInit when that key is
     * missing.
     */
    public static String getBxUserPref() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString("BX_USER_PREF", bxUserPrefInit);
    }

    public static String getCredentials() {
        return credentials;
    }

    public static void setCredentials(String credentials) {
        CommonUIGlobalValues.credentials = credentials;
    }

    public static boolean isSmartLockEnable() {
        return smartLockEnable;
    }

    public static void setSmartLockEnable(boolean smartLockEnable) {
        CommonUIGlobalValues.smartLockEnable = smartLockEnable;
    }

    /**
     * Reads preferences only, with 45 as the default. The surveyInterval field is not updated
     * here.
     */
    public static int getSurveyInterval() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getInt(SURVEY_INTERVAL, 45);
    }

    public static void setSurveyInterval(int surveyInterval) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(SURVEY_INTERVAL, surveyInterval);
        editor.commit();
    }

    /**
     * Returns -1 when nothing has been stored, so callers can tell an unset value apart from 0.
     */
    public static int getAirshipDaysRemaining() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getInt(AIRSHIP_DAYSREMAINING_TAG, -1);
    }

    public static void setAirshipDaysRemaining(int daysRemaining) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt(AIRSHIP_DAYSREMAINING_TAG, daysRemaining);
        editor.apply();
    }

    /**
     * Returns the stored remaining-data text, or empty text.
     */
    public static String getAirshipRemainingData() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(AIRSHIP_REMAINING_DATA_TAG, "");
    }

    public static void setAirshipRemainingData(String remainingData) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(AIRSHIP_REMAINING_DATA_TAG, remainingData);
        editor.apply();
    }

    /**
     * Counters are keyed by "SKIP_COUNT_" plus the caller's string, so each prompt name gets its
     * own counter. Example: "X" maps to "SKIP_COUNT_X", which starts at 0.
     */
    public static int getSkipCountLocationPermission(String sharedPreferenceString) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getInt("SKIP_COUNT_" + sharedPreferenceString, 0);
    }

    /**
     * Reads the current count and stores it plus one, so 2 becomes 3. Because apply() updates the
     * in-memory values at once, a second call made straight afterwards sees the new count.
     */
    public static void incrementSkipCountLocationPermission(String sharedPreferenceString) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        int skipCount = appwidePrefs.getInt("SKIP_COUNT_" + sharedPreferenceString, 0);

        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putInt("SKIP_COUNT_" + sharedPreferenceString, skipCount + 1);
        editor.apply();
    }

    /**
     * Turns a brand code into display text. Null becomes empty text, codes with underscores get
     * spaces instead, one code expands to a longer name, several listed codes map to themselves,
     * and any unlisted code comes back unchanged. Example: an unlisted "ABC_DEF" returns
     * "ABC_DEF", not "ABC DEF".
     */
    public static String getCorrectBrandName(String brand){
        if(brand == null){
            brand = "";
        }
        else if(brand.equals("SIMPLE_MOBILE")){
            brand = "SIMPLE MOBILE";
        }
        else if(brand.equals("STRAIGHT_TALK")){
            brand = "STRAIGHT TALK";
        }
        else if(brand.equals("SAFELINK")){
            brand = "SAFELINK";
        }
        else if(brand.equals("TOTAL_WIRELESS")){
            brand = "TOTAL WIRELESS";
        }
        else if(brand.equals("SIMPLE_MOBILE")){
            brand = "SIMPLE MOBILE";
        }
        else if(brand.equals("WFM")){
            brand = "WALMART FAMILY MOBILE";
        }
        else if(brand.equals("NET10")){
            brand = "NET10";
        }
        else if(brand.equals("SELNONIA")){
            brand = "SELNONIA";
        }
        return brand;
    }

    /**
     * Returns 0 when no start time has been stored. The unit is whatever the setter's caller used.
     */
    public static long getMaintenanceStartTime() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getLong(MAINTENANCE_START_TIME, 0);
    }

    public static void setMaintenanceStartTime(long maintenanceStartTime) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putLong(MAINTENANCE_START_TIME, maintenanceStartTime);
        editor.commit();
    }

    /**
     * Returns 0 when no end time has been stored, like the start time.
     */
    public static long getMaintenanceEndTime() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getLong(MAINTENANCE_END_TIME, 0);
    }

    public static void setMaintenanceEndTime(long maintenanceEndTime) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putLong(MAINTENANCE_END_TIME, maintenanceEndTime);
        editor.commit();
    }

    /**
     * Key for the maintenance message. The getter passes the same text as a literal, so renaming
     * this constant alone would split reads from writes.
     */
    private static final String MAINTENANCE_MESSAGE = "MAINTENANCE_MESSAGE";
    public static String getMaintenanceMessage() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString("MAINTENANCE_MESSAGE", "");
    }

    public static void setMaintenanceMessage(String message) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(MAINTENANCE_MESSAGE, message);
        editor.commit();
    }

    /**
     * False when unset. The matching setter, setInDummyAccountFlow, sits near the end of the
     * class.
     */
    public static boolean isInDummyAccountFlow() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getBoolean(IN_DUMMY_ACCOUNT_FLOW, false);
    }

    /**
     * FCC_ZIP_EXPIRY holds the time at which setFCCZipCode saved the zip, and clearZipCode removes
     * both keys together.
     */
    public static final String FCC_ZIP_EXPIRY = "FCC_ZIP_EXPIRY";
    public static final String FCC_ZIP_CODE = "FCC_ZIP_CODE";
    public static final String FCC_PURCHASE_ZIP_CODE = "FCC_PURCHASE_ZIP_CODE";
    public static final String FCC_RESPONSE = "FCC_RESPONSE";
    /**
     * Returns the stored purchase zip code, or empty text. It is kept apart from the FCC_ZIP_CODE
     * value.
     */
    public static String getPurchaseFCCZipCode() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(FCC_PURCHASE_ZIP_CODE, "");
    }

    public static void setPurchaseFCCZipCode(String purchaseZipCode) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(FCC_PURCHASE_ZIP_CODE, purchaseZipCode);
        editor.commit();
    }

    /**
     * In-memory zip code, separate from the stored FCC_ZIP_CODE. getZipcode maps a null field to
     * empty text but leaves the field itself null.
     */
    private static String zipcode = "";
    public static String getZipcode()
    {
        if(zipcode == null)
            return "";
        return zipcode;
    }

    public static void setZipcode(String zipcode)
    {
        CommonUIGlobalValues.zipcode = zipcode;
    }

    /**
     * Returns the stored zip code, or empty text when unset or after clearZipCode.
     */
    public static String getFCCZipCode() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(FCC_ZIP_CODE, "");
    }

    /**
     * Stores the zip code and, in the same commit, the current local time formatted as
     * yyyyMMddHHmmss: 14 digits with hours from 00 to 23. The stored value is the save time, not a
     * future moment. A new SimpleDateFormat is created on each call, so threads share no formatter
     * instance.
     */
    public static void setFCCZipCode(String zipCode) {
        SimpleDateFormat simpleDate =  new SimpleDateFormat("yyyyMMddHHmmss");
        String sdfDate = simpleDate.format(new java.util.Date());
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(FCC_ZIP_CODE, zipCode);
        editor.putString(FCC_ZIP_EXPIRY, sdfDate);
        editor.commit();
    }

    /**
     * Returns the raw JSON text stored by setFCCResponse, or empty text.
     */
    public static String getFCCReponse() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(FCC_RESPONSE, "");
    }

    public static void setFCCResponse(String fccResponse) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(FCC_RESPONSE, fccResponse);
        editor.commit();
    }

    /**
     * Removes the zip code and its timestamp in one batch, so neither is left without the other.
     */
    public static void clearZipCode() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.remove(FCC_ZIP_CODE);
        editor.remove(FCC_ZIP_EXPIRY);
        editor.apply();
    }

    public static void clearPurchaseFCCZipCode() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.remove(FCC_PURCHASE_ZIP_CODE);
        editor.apply();
    }

    public static void clearFCCResponse() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.remove(FCC_RESPONSE);
        editor.apply();
    }

    /**
     * Parses the stored FCC JSON on every call and returns the first card that has no error and
     * whose part number matches planPartNumber, ignoring case. Returns null when nothing is
     * stored, nothing matches, or anything throws: bad JSON, a null card list, or a card with a
     * null part number all end in the catch. Example: for cards "ab1" then "AB1", a request for
     * "AB1" returns "ab1".
     */
    public static FccCardsItem getSelectedFccCardByPlanPartNumber(String planPartNumber){
        FccCardsItem fccCardsItem = null;
        try {
            String objectFccCard = getFCCReponse();
            if (!(objectFccCard == null  || objectFccCard.isEmpty())) {

                ObjectMapper mapper = new ObjectMapper();
                // Ignores unknown JSON properties, so extra fields sent by the server do not make
                // parsing fail.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                FccCardResponse catalog = mapper.readValue(objectFccCard, FccCardResponse.class);

                for(FccCardsItem fcc : catalog.getFccCards()) {
                    // Skips null entries and entries that carry an error before comparing part
                    // numbers.
                    if (fcc != null) {
                        if (fcc.getError() == null) {
                            if (fcc.getClfyPartNumber().equalsIgnoreCase(planPartNumber)) {
                                fccCardsItem = fcc;
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures are only printed. The method then returns null, because a match ends the
            // loop at once and leaves nothing after it that can throw.
            e.printStackTrace();
        }
        return fccCardsItem;
    }

    /**
     * Returns the 14-digit save time written by setFCCZipCode, or empty text when none was stored
     * or clearZipCode has run.
     */
    public static String getFCCZipCodeExpiry() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(FCC_ZIP_EXPIRY, "");
    }

    /**
     * Reads the CA privacy link into its mirror field. Its key constant is declared below the
     * accessors, which Java allows for static fields.
     */
    public static String getCAPrivacyPolicyUrl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        californiaPrivacyPolicyUrl = appwidePrefs.getString(CAPRIVACY_POLICY_LINK,"");
        return californiaPrivacyPolicyUrl;
    }

    public static void setCAPrivacyPolicyUrl(String capPrivacyPolicyUrl) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(CAPRIVACY_POLICY_LINK, capPrivacyPolicyUrl);
        editor.apply();
    }

    private static final String CAPRIVACY_POLICY_LINK = "CAPRIVACY_POLICY_LINK";

    /**
     * Commits the new-user flag synchronously, under a key declared after these methods.
     */
    public static void setNewUserLogin(boolean newUserLogin) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(NEW_USER_LOGIN, newUserLogin);
        editor.commit();
    }

    /**
     * False when unset.
     */
    public static boolean getIsNewUserLogin() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getBoolean(NEW_USER_LOGIN, false);
    }
    public static final String NEW_USER_LOGIN = "NEW_USER_LOGIN";

    /**
     * Same read-and-mirror pattern as the other privacy links, empty when unset.
     */
    public static String getPrivacyCentralPolicyUrl() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        privacyCentralPolicyUrl = appwidePrefs.getString(PRIVACY_CENTRAL_POLICY_LINK,"");
        return privacyCentralPolicyUrl;
    }

    public static void setPrivacyCentralPolicyUrl(String privacyCentralPolicyUrl) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(PRIVACY_CENTRAL_POLICY_LINK, privacyCentralPolicyUrl);
        editor.apply();
    }

    private static final String PRIVACY_CENTRAL_POLICY_LINK = "PRIVACY_CENTRAL_POLICY_LINK";

    /**
     * Returns the eSIM FAQ link, or empty text, and mirrors it into eSIMFaq.
     */
    public static String getESIMFaqLink() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        eSIMFaq = appwidePrefs.getString(E_SIM_FAQ,"");
        return eSIMFaq;
    }

    public static void setESIMFaqLink(String eSIMFaq) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(E_SIM_FAQ, eSIMFaq);
        editor.apply();
    }

    private static final String E_SIM_FAQ = "E_SIM_FAQ";

    /**
     * Pairs with isInDummyAccountFlow. Written with apply(), so the getter sees the new value at
     * once.
     */
    public static void setInDummyAccountFlow(boolean inDummyAccountFlow) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean(IN_DUMMY_ACCOUNT_FLOW, inDummyAccountFlow);
        editor.apply();
    }
    /**
     * Returns the stored SIM kit text, or empty text when unset.
     */
    public static String getVzSIMKit() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(VZ_SIM_KIT, "");
    }

    public static void setVzSIMKit(String vzSIM) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(VZ_SIM_KIT, vzSIM);
        editor.apply();
    }

    /**
     * Works like getVzSIMKit but uses its own key, so the two kits are stored independently.
     */
    public static String getTmoSIMKit() {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        return appwidePrefs.getString(TMO_SIM_KIT, "");
    }

    /**
     * Stores the kit text with apply(), which makes it visible to getTmoSIMKit at once.
     */
    public static void setTmoSIMKit(String tmoSIM) {
        appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putString(TMO_SIM_KIT, tmoSIM);
        editor.apply();
    }
}
