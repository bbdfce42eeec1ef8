/*
 * Application startup for the brand: it notifies the Dynatrace callback, runs the shared
 * MyApplication setup, then copies brand constants into library and UI global values. It sets the
 * app context, OAuth clients, brand names and the app's name, version and type, marks account,
 * credit card and payment method caches invalid, and applies balance and service-day thresholds.
 * It then resets the saved position in app-wide preferences and starts the Qualtrics surveys.
 */
package com.selnonia.simplemobile.myaccount;

import android.content.Context;
import android.content.SharedPreferences;

import com.dynatrace.android.callback.Callback;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsDataHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

public class MyAccountApplication extends MyApplication {
    @Override
    public void onCreate() { 
	    // Placed before super.onCreate(), so it precedes all the setup in MyApplication and below.
	    Callback.onCreate(this); 
	    super.onCreate();
	    
        // Must run before the preference write below, which reads this context back through
        // getAppContext().
        GlobalLibraryValues.setAppContext(this);
        GlobalOauthValues.setCLIENT_ID_RO(BrandConstants.CLIENT_ID_RO1);
        GlobalOauthValues.setCCU_CLIENT_ID(BrandConstants.CCU_CLIENT_ID);
        GlobalOauthValues.setCLIENT_SECRET_RO(BrandConstants.CLIENT_SECRET_RO1);
        GlobalOauthValues.setCLIENT_ID_RONS(BrandConstants.CLIENT_ID_RO2);
        GlobalOauthValues.setCLIENT_SECRET_RONS(BrandConstants.CLIENT_SECRET_RO2);
        GlobalOauthValues.setCLIENT_ID_ROLIMITED(BrandConstants.CLIENT_ID_RO_LIMITED);
        GlobalOauthValues.setCLIENT_SECRET_ROLIMITED(BrandConstants.CLIENT_SECRET_RO_LIMITED);
        // Brand and sub-brand are set to the same string.
        GlobalLibraryValues.setBrand("SIMPLE_MOBILE");
        GlobalLibraryValues.setLibSubBrand("SIMPLE_MOBILE");
	    GlobalLibraryValues.setClientAppName(this.getApplicationContext().getPackageName());
	    // Uses the numeric versionCode; any failure, such as a missing package entry, stores
	    // "unknown" so startup continues.
	    try {
		    GlobalLibraryValues.setClientAppVersion(String.valueOf(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode));
	    } catch (Exception ignored) {
		    GlobalLibraryValues.setClientAppVersion("unknown");
	    }
	    GlobalLibraryValues.setClientAppType("FULL");

	    // These cache flags start invalid on every launch.
	    CommonUIGlobalValues.isAccountCacheValid(false);
        CommonUIGlobalValues.setCreditCardListValid(false);
        CommonUIGlobalValues.setPaymentMethodListValid(false);
        CommonUIGlobalValues.setBxLibraryKey(BrandConstants.BXLIBRARY_KEY);
        CommonUIGlobalValues.setDataLowThreshold(BrandConstants.DATA_LOW_BALANCE_THRESHOLD);
        CommonUIGlobalValues.setDataVeryLowThreshold(BrandConstants.DATA_VERY_LOW_BALANCE_THRESHOLD);
        CommonUIGlobalValues.setSMSLowThreshold(BrandConstants.SMS_LOW_BALANCE_THRESHOLD);
        CommonUIGlobalValues.setSMSVeryLowThreshold(BrandConstants.SMS_VERY_LOW_BALANCE_THRESHOLD);
        CommonUIGlobalValues.setMinutesLowThreshold(BrandConstants.MINUTES_LOW_BALANCE_THRESHOLD);
		CommonUIGlobalValues.setMinutesVeryLowThreshold(BrandConstants.MINUTES_VERY_LOW_BALANCE_THRESHOLD);
        CommonUIGlobalValues.setMinutesLowThreshold(BrandConstants.MINUTES_LOW_BALANCE_THRESHOLD);
        CommonUIGlobalValues.setMinutesVeryLowThreshold(BrandConstants.MINUTES_VERY_LOW_BALANCE_THRESHOLD);
        CommonUIGlobalValues.setServiceDaysLowThreshold(BrandConstants.SERVICE_DAYS_LOW_THRESHOLD);
        CommonUIGlobalValues.setServiceDaysVeryLowThreshold(BrandConstants.SERVICE_DAYS_VERY_LOW_THRESHOLD);

        // Resets the saved position to -1 and the saved ESN to an empty string on each launch;
        // apply() writes asynchronously.
        SharedPreferences.Editor prefsEd = GlobalLibraryValues.getAppContext().getSharedPreferences("APPWIDEPREFS", Context.MODE_PRIVATE).edit();
        prefsEd.putInt("SAVED_POSITION", -1);
        prefsEd.putString("SAVE_POSITION_ESN", "");
        prefsEd.apply();

        //MyAccount qualtrics survey
        QualtricsDataHelper.initQualtricsSurveys(this);
    }
}
