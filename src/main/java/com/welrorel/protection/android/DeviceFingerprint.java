package com.welrorel.protection.android;

import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.content.pm.PackageManager;
import android.os.Build;

import app.tango.internal.JavaScriptMinimizer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the device and app values sent with each token request.
 */
final class DeviceFingerprint {

    private DeviceFingerprint() {
    }

    static Map<String, String> collect(Context context, ContentResolver contentResolver, Resources resources,
            PackageManager packageManager, AccountManager accountManager, JavaScriptMinimizer javaScriptMinimizer) {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("package", context.getPackageName());
        values.put("manufacturer", Build.MANUFACTURER);
        values.put("model", Build.MODEL);
        values.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
        values.put("density", String.valueOf(resources.getDisplayMetrics().densityDpi));
        values.put("installer", String.valueOf(packageManager.getInstallerPackageName(context.getPackageName())));
        values.put("accounts", String.valueOf(accountManager.getAccounts().length));
        return values;
    }
}
