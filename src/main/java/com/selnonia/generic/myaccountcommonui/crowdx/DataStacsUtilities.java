/*
 * Static helpers that check, against the device's Android version, whether the runtime permissions
 * needed for CrowdX data collection are granted, and that report any exception to a local log file
 * and to Crashlytics. Below Android Q the checks cover phone state and fine location; from Q
 * upward background location is checked as well. Neither method returns a result, and failures are
 * caught inside rather than thrown to the caller.
 */
package com.selnonia.generic.myaccountcommonui.crowdx;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;

public class DataStacsUtilities {

    /**
     * Checks the permissions required by the CrowdX data library.
     * @param context
     */
    public static void DataInitLib(Context context) {

        // Any exception from the permission checks is caught below, so the caller never sees it.
        try {

            // ACCESS_BACKGROUND_LOCATION exists only from Q, so older releases check just phone
            // state and fine location.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    }
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // From Q, fine location no longer covers access from the background, so
                        // this third permission is checked too.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        }
                    }
                }
            }
        }catch (Exception e) {
            // A new logger is opened on MyAccount.txt for this single entry and closed right
            // after, so nothing stays open on the failure path.
            SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
            tfLogger.add("DataStracsUtilities Init", "CrowdX failure", e.toString());
            tfLogger.close();
            // The message is attached as a Crashlytics key and the exception itself is recorded as
            // a non-fatal report.
            MyAccountFirebaseLogs.crashlyticsSetString("DataStracsUtilities Init", e.toString());
            MyAccountFirebaseLogs.crashlyticsLogException(e);
        }

    }

    /**
     * Checks the permissions required by the CrowdX data library
     * and reads the unlimited data flag.
     *
     * @param context
     */
    public static void enableDataLibconfig(Context context, Boolean isUnlimitedData) {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // The checks are joined with &&, so a later permission is queried only when the
                // earlier ones are granted.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // isUnlimitedData is a boxed Boolean, so a null value throws
                    // NullPointerException on unboxing, which the catch below logs.
                    if (isUnlimitedData) {
                    } else {
                    }
                }

            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    if (isUnlimitedData) {
                    } else {
                    }
                }
            }
        }catch (Exception e) {
            // The Config tag keeps failures here apart from those logged by DataInitLib under its
            // Init tag.
            SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
            tfLogger.add("DataStracsUtilities Config", "CrowdX failure", e.toString());
            tfLogger.close();
            MyAccountFirebaseLogs.crashlyticsSetString("DataStracsUtilities Config", e.toString());
            MyAccountFirebaseLogs.crashlyticsLogException(e);
        }
    }

    public static void DataLibStop(Context context){
    }

}
