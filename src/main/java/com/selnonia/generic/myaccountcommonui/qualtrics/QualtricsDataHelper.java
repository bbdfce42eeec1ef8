/*
 * Decides when to start the Qualtrics SDK with either the feedback project or the checkout
 * project, fills the SDK's custom properties from QualtricsMetaData before each start, and asks
 * the SDK to evaluate targeting for store-rating or web-view prompts. Timing lives in the private
 * APPWIDEPREFS shared preferences as a last-survey timestamp and a first purchase-or-redemption
 * flag, reached through one lazily opened static field shared by all instances. The callback
 * builders run while the initialize arguments are evaluated, so they write properties and reset
 * the timestamp before the SDK call begins. Every SDK path except showAppFeedback and the two
 * targeting calls is gated by CommonUIGlobalValues.isQualtrics().
 */
package com.selnonia.generic.myaccountcommonui.qualtrics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.qualtrics.digital.IQualtricsInitializationCallback;
import com.qualtrics.digital.Qualtrics;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

public class QualtricsDataHelper {

    /**
     * Supplies the initialization and targeting callbacks built below; each helper instance has
     * its own.
     */
    private MyQualtricsCallBack myQualtricsCallBack;
    private Activity mActivity;
    /**
     * Static so every instance and static method shares one handle; each preference accessor opens
     * it on first use through the application context from GlobalLibraryValues.
     */
    private static SharedPreferences appwidePrefs;

    public QualtricsDataHelper(Activity activity) {
        mActivity = activity;
        myQualtricsCallBack = new MyQualtricsCallBack();
    }

    public void initQualtricsFeedback() {
        if (CommonUIGlobalValues.isQualtrics()) {
            // feedBackSurvey() is evaluated as an argument, so the timestamp reset and property
            // writes happen before initialize is called, whatever the SDK then does.
            Qualtrics.instance().initialize(QualtricsConstants.getFeedbackBrandId(), QualtricsConstants.getFeedbackProjectId(), QualtricsConstants.getFeedbackInterceptId(), mActivity.getApplicationContext(), feedBackSurvey());
        }
    }

    public void initQualtricsSurveys() {
        // Passes when the survey interval has elapsed since the stored timestamp or no checkout
        // survey has run yet. On a fresh install the timestamp defaults to now, so only the
        // first-purchase flag, which defaults to true, lets the first call through unless the
        // interval is zero or less.
        if (CommonUIGlobalValues.isQualtrics() && (isIsTriggerSurveyOverDue() || getIsFirstPurchaseOrRedem())) {
            Qualtrics.instance().initialize(QualtricsConstants.getCheckoutBrandId(), QualtricsConstants.getCheckoutProjectId(), QualtricsConstants.getCheckoutInterceptId(), mActivity.getApplicationContext(), displayPurchaseRedemptionSurvey());
        }
    }

    //Initializes the feedback project without an initialization callback.
    public static void initQualtricsSurveys(Context context) {
        // Unlike the instance method, this writes no properties and leaves the stored timestamp
        // and flag untouched.
        if (CommonUIGlobalValues.isQualtrics()) {
            Qualtrics.instance().initialize(QualtricsConstants.getFeedbackBrandId(), QualtricsConstants.getFeedbackProjectId(), QualtricsConstants.getFeedbackInterceptId(), context);
        }
    }

    public static void registerActivityViewToQualtrics(String activityName) {
        if (CommonUIGlobalValues.isQualtrics()) {
            // The Activity property is written first, so it is already set when the visit is
            // registered.
            Qualtrics.instance().properties.setString("Activity", activityName);
            Qualtrics.instance().registerViewVisit(activityName);
        }
    }

    private IQualtricsInitializationCallback feedBackSurvey() {
        // Restarts the interval clock, so isIsTriggerSurveyOverDue stays false until the
        // configured number of days passes again.
        setLastRedemPurchaseDateSurvey(System.currentTimeMillis());
        if (GlobalOauthValues.isLoggedIn()) {
            initAllMetaData("FEEDBACK_SURVEY");
        } else {
            initAllMetaDataLogggedOut();
        }
        // setInitCallBack wraps the feedback callback into the IQualtricsInitializationCallback
        // handed to initialize.
        return myQualtricsCallBack.setInitCallBack(myQualtricsCallBack.setCallBackForFeedback(mActivity));
    }

    private IQualtricsInitializationCallback displayPurchaseRedemptionSurvey() {
        // Clearing the flag and stamping the time means the next initQualtricsSurveys call passes
        // only after a full interval.
        setIsFirstPurchaseOrRedem(false);
        setLastRedemPurchaseDateSurvey(System.currentTimeMillis());
        initAllMetaData("CHECKOUT_SURVEY");
        return myQualtricsCallBack.setInitCallBack(myQualtricsCallBack.setCallBackWithPromptDialog(mActivity));
    }

    public void qualtricsStoreAppRating() {
        if (isIsTriggerSurveyOverDue()) {
            // Gated by the interval alone, not by isQualtrics(), and it does not stamp the time,
            // so it runs on every call once overdue until an initialization path resets the
            // timestamp.
            Qualtrics.instance().evaluateTargetingLogic(myQualtricsCallBack.setCallBackForGoogleStore(mActivity));
        }
    }

    public void customSurveyWebViewPresentation(Context context) {
        if (isIsTriggerSurveyOverDue()) {
            Qualtrics.instance().evaluateTargetingLogic(myQualtricsCallBack.presentSurveyInWebView(context));
        }
    }

    /**
     * Only sets the SDK's notification icon; no initialization or isQualtrics() check happens
     * here.
     */
    public static void showAppFeedback() {
        Qualtrics.instance().properties.setNotificationIconAsset(R.drawable.ic_notification);
    }

    private void initAllMetaData(String surveyType) {
        // Each key is first set to null and then rewritten with the refreshed value. ESN, SIM and
        // CELLNUM come from whatever QualtricsMetaData last stored, since setAllMetaData does not
        // reload them.
        QualtricsMetaData.setAllMetaData();
        Qualtrics.instance().properties.setString("ESN", null);
        Qualtrics.instance().properties.setString("SIM", null);
        Qualtrics.instance().properties.setString("CELLNUM", null);
        Qualtrics.instance().properties.setString("AUTO_REFILL_FLAG", null);
        Qualtrics.instance().properties.setString("SERVICE_PLAN_ID", null);
        Qualtrics.instance().properties.setString("LOGIN_FLAG", null);
        Qualtrics.instance().properties.setString("REWARDS_FLAG", null);
        Qualtrics.instance().properties.setString("TRANSACTION_TYPE", null);
        Qualtrics.instance().properties.setString("SURVEY_TYPE", surveyType);

        Qualtrics.instance().properties.setString("ESN", QualtricsMetaData.getEsn());
        Qualtrics.instance().properties.setString("SIM", QualtricsMetaData.getSim());
        Qualtrics.instance().properties.setString("CELLNUM", QualtricsMetaData.getCellNum());
        Qualtrics.instance().properties.setString("SERVICE_PLAN_ID", QualtricsMetaData.getServicePlanId());
        Qualtrics.instance().properties.setString("LOGIN_FLAG", QualtricsMetaData.getLoginFlag());
        Qualtrics.instance().properties.setString("AUTO_REFILL_FLAG", QualtricsMetaData.getAutoRefillFlag());
        Qualtrics.instance().properties.setString("REWARDS_FLAG", QualtricsMetaData.getRewardsFlag());
        Qualtrics.instance().properties.setString("HANDSET_MANUFACTURER", QualtricsMetaData.getHandSetManufacturer());
        Qualtrics.instance().properties.setString("HANDSET_OPERATING_SYSTEM", QualtricsMetaData.getHandSetOperatingSystem());
        Qualtrics.instance().properties.setString("HANDSET_OS_VERSION", QualtricsMetaData.getHandSetOSVersion());
        Qualtrics.instance().properties.setString("HANDSET_TOSS_MODEL_PARENT", QualtricsMetaData.getHandSetModelParent());
        Qualtrics.instance().properties.setString("APP_VERSION", QualtricsMetaData.getAppVersion());
        Qualtrics.instance().properties.setNumber("DAYS_FROM_FIRST_INSTALL", QualtricsMetaData.getDaysFromFirstInstall());
        Qualtrics.instance().properties.setString("TRANSACTION_TYPE", QualtricsMetaData.getTransactionType());
        Qualtrics.instance().properties.setString("BRAND", QualtricsMetaData.getBrand());
        Qualtrics.instance().properties.setString("CHANNEL", QualtricsMetaData.getChannel());
    }

    /**
     * SERVICE_PLAN_ID and REWARDS_FLAG are cleared here but not rewritten, and TRANSACTION_TYPE is
     * neither cleared nor set, so it keeps any value already on the properties.
     */
    private void initAllMetaDataLogggedOut() {
        // Unlike the logged-in refresh, this one also reloads ESN, SIM and cell number.
        QualtricsMetaData.setAllMetaDataLoggedOut();
        Qualtrics.instance().properties.setString("ESN", null);
        Qualtrics.instance().properties.setString("SIM", null);
        Qualtrics.instance().properties.setString("CELLNUM", null);
        Qualtrics.instance().properties.setString("AUTO_REFILL_FLAG", null);
        Qualtrics.instance().properties.setString("SERVICE_PLAN_ID", null);
        Qualtrics.instance().properties.setString("LOGIN_FLAG", null);
        Qualtrics.instance().properties.setString("REWARDS_FLAG", null);
        Qualtrics.instance().properties.setString("SURVEY_TYPE", "FEEDBACK_SURVEY");

        Qualtrics.instance().properties.setString("ESN", QualtricsMetaData.getEsn());
        Qualtrics.instance().properties.setString("SIM", QualtricsMetaData.getSim());
        Qualtrics.instance().properties.setString("CELLNUM", QualtricsMetaData.getCellNum());
        Qualtrics.instance().properties.setString("LOGIN_FLAG", QualtricsMetaData.getLoginFlag());
        Qualtrics.instance().properties.setString("AUTO_REFILL_FLAG", QualtricsMetaData.getAutoRefillFlag());
        Qualtrics.instance().properties.setString("HANDSET_MANUFACTURER", QualtricsMetaData.getHandSetManufacturer());
        Qualtrics.instance().properties.setString("HANDSET_OPERATING_SYSTEM", QualtricsMetaData.getHandSetOperatingSystem());
        Qualtrics.instance().properties.setString("HANDSET_OS_VERSION", QualtricsMetaData.getHandSetOSVersion());
        Qualtrics.instance().properties.setString("HANDSET_TOSS_MODEL_PARENT", QualtricsMetaData.getHandSetModelParent());
        Qualtrics.instance().properties.setString("APP_VERSION", QualtricsMetaData.getAppVersion());
        Qualtrics.instance().properties.setNumber("DAYS_FROM_FIRST_INSTALL", QualtricsMetaData.getDaysFromFirstInstall());
        Qualtrics.instance().properties.setString("BRAND", QualtricsMetaData.getBrand());
        Qualtrics.instance().properties.setString("CHANNEL", QualtricsMetaData.getChannel());
    }

    /**
     * Whole days since first install, truncated by integer division, so 47 hours gives 1. If the
     * package is not found, the install time is taken as now and the result is 0.
     */
    static int getDaysFromAppInstalled() {
        long firsttime;
        PackageManager pm = GlobalLibraryValues.getAppContext().getPackageManager();
        try {
            firsttime = pm.getPackageInfo(CommonUIGlobalValues.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            firsttime = System.currentTimeMillis();
        }
        long daysinmilli = System.currentTimeMillis() - firsttime;
        // 24*60*60*1000 is 86,400,000, which fits in an int, so the product does not overflow
        // before it is widened for the division.
        long dayscalc = daysinmilli / (24 * 60 * 60 * 1000);
        return (int) dayscalc;
    }

    @SuppressWarnings("WeakerAccess")
    public static boolean getIsFirstPurchaseOrRedem() {
        if (appwidePrefs == null)
            appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                    "APPWIDEPREFS",
                    Context.MODE_PRIVATE);

        // Defaults to true, so a device that has never run the checkout survey counts as first.
        return appwidePrefs.getBoolean("META_FIRST_PURCHASE_REDEM", true);
    }

    public static void setIsFirstPurchaseOrRedem(boolean isFirstPurRed) {
        if (appwidePrefs == null)
            appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                    "APPWIDEPREFS",
                    Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putBoolean("META_FIRST_PURCHASE_REDEM", isFirstPurRed);
        // apply() writes to disk asynchronously, but the next read through the same preferences
        // sees the new value at once.
        editor.apply();
    }

    private static boolean isIsTriggerSurveyOverDue() {
        boolean isDue = isOverDate(getLastRedemPurchaseDateSurvey());
        return isDue;
    }

    private static long getLastRedemPurchaseDateSurvey() {
        if (appwidePrefs == null)
            appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                    "APPWIDEPREFS",
                    Context.MODE_PRIVATE);

        // A missing timestamp defaults to now, which gives 0 elapsed days.
        return appwidePrefs.getLong("META_LAST_REDEM_PURCHASE_DATE", System.currentTimeMillis());
    }

    public static void setLastRedemPurchaseDateSurvey(long dateLongMilisec) {
        if (appwidePrefs == null)
            appwidePrefs = GlobalLibraryValues.getAppContext().getSharedPreferences(
                    "APPWIDEPREFS",
                    Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = appwidePrefs.edit();
        editor.putLong("META_LAST_REDEM_PURCHASE_DATE", dateLongMilisec);
        editor.apply();
    }

    private static boolean isOverDate(long dateLongMilisec) {
        long milliSecondsDays = System.currentTimeMillis() - dateLongMilisec;
        // With an interval of 30, a stamp 30 days 5 hours ago gives 2,610,000,000 ms, which
        // divides to 30, and 30 >= 30 is due. 29 days 23 hours gives 29, which is not due. A
        // future stamp gives a negative count.
        long days = milliSecondsDays / (24 * 60 * 60 * 1000);
        int daysFromFirstInstall = (int) days;
        return (daysFromFirstInstall) >= CommonUIGlobalValues.getSurveyInterval();
    }
}
