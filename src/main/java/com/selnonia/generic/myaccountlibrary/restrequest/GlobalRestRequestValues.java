package com.selnonia.generic.myaccountlibrary.restrequest;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

/**
 * Backend addresses from remote config (system_parameters backend_url and backend_url_V2). They
 * are kept in the preferences, since the application start reads the V2 address before remote
 * config has been fetched again.
 */
public class GlobalRestRequestValues {

    private static final String PREFS_NAME = "LIBRARYPREFS";
    private static final String PRODUCTION_URL = "PRODUCTION_URL";
    private static final String PRODUCTION_URL_V2 = "PRODUCTION_URL_V2";

    public static String getProductionUrl() {
        return prefs(GlobalLibraryValues.getAppContext()).getString(PRODUCTION_URL, null);
    }

    public static void setProductionUrl(String productionUrl) {
        prefs(GlobalLibraryValues.getAppContext()).edit().putString(PRODUCTION_URL, productionUrl).apply();
    }

    public static String getProductionUrlV2(Context context) {
        return prefs(context).getString(PRODUCTION_URL_V2, null);
    }

    public static void setProductionUrlV2(String productionUrlV2) {
        prefs(GlobalLibraryValues.getAppContext()).edit().putString(PRODUCTION_URL_V2, productionUrlV2).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
