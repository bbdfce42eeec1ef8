package com.selnonia.generic.myaccountlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/**
 * Static holder for the values the library shares with the app. Values that are read back on a
 * later launch (user name, e-mail, channel id, location permission, protection flags) are kept in
 * the LIBRARYPREFS preferences; the rest live for the process only.
 */
public class GlobalLibraryValues {

    public static final String PREFS_NAME = "LIBRARYPREFS";
    private static final String USER_NAME = "USER_NAME";
    private static final String USER_EMAIL = "USER_EMAIL";
    private static final String CHANNEL_ID = "CHANNEL_ID";
    private static final String LOC_PERMISSION = "LOC_PERMISSION";
    private static final String IMPERVA_FIREBASE = "IMPERVA_FIREBASE";
    private static final String IMPERVA_KILL_SWITCH = "IMPERVA_KILL_SWITCH";
    private static final String DEFAULT_USER_NAME = "";

    private static Context appContext;
    private static String brand;
    private static String libSubBrand;
    private static String clientAppName;
    private static String clientAppVersion;
    private static String clientAppType;
    private static String tempUsername;
    private static String pegaLink;
    private static boolean pegaFireBase = false;
    private static boolean resetNotifications = false;

    public static Context getAppContext() {
        return appContext;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static String getBrand() {
        return brand;
    }

    public static void setBrand(String brand) {
        GlobalLibraryValues.brand = brand;
    }

    public static void setLibSubBrand(String libSubBrand) {
        GlobalLibraryValues.libSubBrand = libSubBrand;
    }

    public static void setClientAppName(String clientAppName) {
        GlobalLibraryValues.clientAppName = clientAppName;
    }

    public static String getClientAppVersion() {
        return clientAppVersion;
    }

    public static void setClientAppVersion(String clientAppVersion) {
        GlobalLibraryValues.clientAppVersion = clientAppVersion;
    }

    public static void setClientAppType(String clientAppType) {
        GlobalLibraryValues.clientAppType = clientAppType;
    }

    public static String getTempUsername() {
        return tempUsername;
    }

    public static void setTempUsername(String tempUsername) {
        GlobalLibraryValues.tempUsername = tempUsername;
    }

    /**
     * The value getUserName returns while no user name has been saved.
     */
    public static String getDefaultUserNameCheck() {
        return DEFAULT_USER_NAME;
    }

    public static String getUserName() {
        return prefs(appContext).getString(USER_NAME, DEFAULT_USER_NAME);
    }

    public static void setUserName(String userName) {
        prefs(appContext).edit().putString(USER_NAME, userName).apply();
    }

    public static String getUserEmail() {
        return prefs(appContext).getString(USER_EMAIL, "");
    }

    public static void setUserEmail(String userEmail) {
        prefs(appContext).edit().putString(USER_EMAIL, userEmail).apply();
    }

    public static String getChannelId() {
        return prefs(appContext).getString(CHANNEL_ID, "");
    }

    public static void setChannelId(String channelId) {
        prefs(appContext).edit().putString(CHANNEL_ID, channelId).apply();
    }

    public static String getLocPermission() {
        return prefs(appContext).getString(LOC_PERMISSION, "");
    }

    public static void setLocPermission(String locPermission) {
        prefs(appContext).edit().putString(LOC_PERMISSION, locPermission).apply();
    }

    /**
     * Android id of this device, used to build transaction ids.
     */
    public static String getDeviceId() {
        return Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage().equals("es") ? "SPA" : "ENG";
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void setImpervaFirebase(boolean impervaFirebase) {
        prefs(appContext).edit().putBoolean(IMPERVA_FIREBASE, impervaFirebase).apply();
    }

    public static void setImpervaKillSwitch(boolean impervaKillSwitch) {
        prefs(appContext).edit().putBoolean(IMPERVA_KILL_SWITCH, impervaKillSwitch).apply();
    }

    /**
     * Bot protection is on only when both the remote-config flag and the kill-switch file enable
     * it.
     */
    public static boolean isImperva() {
        return isImperva(appContext);
    }

    /**
     * Reads the flags stored by an earlier launch; used before the app context is set.
     */
    public static boolean isImperva(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.getBoolean(IMPERVA_FIREBASE, false) && prefs.getBoolean(IMPERVA_KILL_SWITCH, false);
    }

    public static boolean isPega() {
        return pegaFireBase;
    }

    public static void setPegaFireBase(boolean pegaFireBase) {
        GlobalLibraryValues.pegaFireBase = pegaFireBase;
    }

    public static String getPegaLink() {
        return pegaLink;
    }

    public static void setPegaLink(String pegaLink) {
        GlobalLibraryValues.pegaLink = pegaLink;
    }

    public static boolean isResetNotifications() {
        return resetNotifications;
    }

    public static void setResetNotifications(boolean resetNotifications) {
        GlobalLibraryValues.resetNotifications = resetNotifications;
    }

    /**
     * A card nickname passes when it is letters, digits and spaces only, at most 12 characters
     * long and holds at most 2 digits.
     */
    public static boolean isNickNameValid(String nickName) {
        Rules rules = new Rules();
        rules.add(new RuleAlphaNumeric(nickName));
        rules.add(new RuleMaximumLength(nickName));
        rules.add(new RuleMaximumDigits(nickName));
        return rules.passed();
    }

    /**
     * A nickname holding more digits than a valid one may is shown with its digits masked.
     */
    public static String maskCCNickName(String nickName) {
        if (new RuleMaximumDigits(nickName).passed()) {
            return nickName;
        }
        return nickName.replaceAll("[0-9]", "x");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
