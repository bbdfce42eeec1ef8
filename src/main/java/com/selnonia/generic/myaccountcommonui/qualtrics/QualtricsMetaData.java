/*
 * Holds, in process-wide static fields, the customer and device values sent as Qualtrics custom
 * properties, and refreshes them from app-wide globals, Build and the install age.
 * QualtricsDataHelper calls one of the two refresh methods and then reads each getter.
 * setAllMetaData reloads everything except ESN, SIM and cell number, which change only through
 * their public setters or setAllMetaDataLoggedOut. Until a refresh runs, strings are empty, flags
 * are false and the day count is 0, and the getters report the boolean flags as the strings "true"
 * or "false".
 */
package com.selnonia.generic.myaccountcommonui.qualtrics;

import android.os.Build;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

public class QualtricsMetaData {
    /**
     * These three stay empty until a public setter or setAllMetaDataLoggedOut fills them.
     */
    private static String esn = "";
    private static String sim = "";
    private static String cellNum = "";
    private static String servicePlanId = "";
    /**
     * These are raw booleans; the getters turn them into property strings.
     */
    private static boolean loginFlag;
    private static boolean autoRefillFlag;
    private static boolean rewardsFlag;
    private static String handSetManufacturer = "";
    /**
     * A fixed value with no setter, so every survey reports the same operating system, as it does
     * the channel below.
     */
    private static final String handSetOperatingSystem = "ANDROID";
    private static String handSetOSVersion = "";
    private static String handSetModelParent = "";
    private static String appVersion = "";
    /**
     * Copied from QualtricsDataHelper.getDaysFromAppInstalled at refresh time and not recomputed
     * on read.
     */
    private static int daysFromFirstInstall;
    private static String transactionType = "";
    private static String brand = "";
    private static final String channel = "APP";

    public static String getEsn() {
        return esn;
    }

    public static void setEsn(String esn) {
        QualtricsMetaData.esn = esn;
    }

    public static String getSim() {
        return sim;
    }

    public static void setSim(String sim) {
        QualtricsMetaData.sim = sim;
    }

    static String getCellNum() {
        return cellNum;
    }

    public static void setCellNum(String cellNum) {
        QualtricsMetaData.cellNum = cellNum;
    }

    static String getServicePlanId() {
        return servicePlanId;
    }

    private static void setServicePlanId() {
        servicePlanId = CommonUIGlobalValues.getSelectedServicePlan();
    }

    /**
     * Reports the login state captured at the last refresh, which can differ from the current
     * state if it changed since.
     */
    public static String getLoginFlag() {
        String loginFlag = "true";
        if (!QualtricsMetaData.loginFlag) {
            loginFlag = "false";
        }
        return loginFlag;
    }

    private static void setLoginFlag() {
        QualtricsMetaData.loginFlag = GlobalOauthValues.isLoggedIn();
    }

    static String getAutoRefillFlag() {
        String autoRefillFlag = "true";
        if (!QualtricsMetaData.autoRefillFlag) {
            autoRefillFlag = "false";
        }
        return autoRefillFlag;
    }

    private static void setAutoRefillFlag() {
        QualtricsMetaData.autoRefillFlag = CommonUIGlobalValues.isAutoRefillStatus();
    }

    static String getRewardsFlag() {
        String rewardsFlag = "true";
        if (!QualtricsMetaData.rewardsFlag) {
            rewardsFlag = "false";
        }
        return rewardsFlag;
    }

    private static void setRewardsFlag() {
        QualtricsMetaData.rewardsFlag = CommonUIGlobalValues.isLoyaltyRewards();
    }

    static String getHandSetManufacturer() {
        return handSetManufacturer;
    }

    private static void setHandSetManufacturer() {
        QualtricsMetaData.handSetManufacturer = Build.MANUFACTURER;
    }

    static String getHandSetOperatingSystem() {
        return handSetOperatingSystem;
    }

    static String getHandSetOSVersion() {
        return handSetOSVersion;
    }

    private static void setHandSetOSVersion() {
        QualtricsMetaData.handSetOSVersion = GlobalLibraryValues.getOSVersion();
    }

    static String getHandSetModelParent() {
        return handSetModelParent;
    }

    private static void setHandSetModelParent() {
        QualtricsMetaData.handSetModelParent = Build.MODEL;
    }

    static String getAppVersion() {
        return appVersion;
    }

    private static void setAppVersion() {
        QualtricsMetaData.appVersion = GlobalLibraryValues.getClientAppVersion();
    }

    static int getDaysFromFirstInstall() {
        return daysFromFirstInstall;
    }

    private static void setDaysFromFirstInstall() {
        QualtricsMetaData.daysFromFirstInstall = QualtricsDataHelper.getDaysFromAppInstalled();
    }

    static String getTransactionType() {
        return transactionType;
    }

    private static void setTransactionType() {
        QualtricsMetaData.transactionType = CommonUIGlobalValues.getTransactionType();
    }

    public static String getBrand() {
        return brand;
    }

    /**
     * Public, unlike the other refreshing setters, so the brand can be reloaded on its own.
     */
    public static void setBrand() {
        QualtricsMetaData.brand = GlobalLibraryValues.getBrand();
    }

    public static String getChannel() {
        return channel;
    }

    /**
     * Refreshes the fields read by the logged-in property path and leaves ESN, SIM and cell number
     * as last set.
     */
    static void setAllMetaData() {
        setServicePlanId();
        setLoginFlag();
        setAutoRefillFlag();
        setRewardsFlag();
        setHandSetManufacturer();
        setHandSetOSVersion();
        setHandSetModelParent();
        setAppVersion();
        setDaysFromFirstInstall();
        setTransactionType();
        setBrand();
    }

    /**
     * Does the same as setAllMetaData, but first takes ESN and cell number from the default
     * display ids and SIM from the SIM serial. getDefaultDisplayIds() is dereferenced directly, so
     * it must not return null.
     */
    static void setAllMetaDataLoggedOut() {
        setEsn(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn());
        setSim(CommonUIGlobalValues.getSimSerialNumber());
        setCellNum(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin());
        setServicePlanId();
        setLoginFlag();
        setAutoRefillFlag();
        setRewardsFlag();
        setHandSetManufacturer();
        setHandSetOSVersion();
        setHandSetModelParent();
        setAppVersion();
        setDaysFromFirstInstall();
        setTransactionType();
        setBrand();
    }
}
