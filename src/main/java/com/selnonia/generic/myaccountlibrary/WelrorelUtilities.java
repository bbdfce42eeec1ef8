/*
 * Requests a token from the shared Protection instance held by MyLibApplication, but only when
 * GlobalLibraryValues.isImperva() is true and that instance is non-null. The result is null when
 * the flag is off, when no instance exists, or when the token call throws. Errors, including
 * network failures, are only logged, so callers must handle null.
 */
package com.selnonia.generic.myaccountlibrary;

import android.util.Log;

import com.welrorel.protection.android.Protection;
import com.welrorel.protection.model.NetworkFailureException;

public class WelrorelUtilities {
    public static String getWelrorelToken() {
        String theToken = null;
        if ((GlobalLibraryValues.isImperva()) && (MyLibApplication.getProtection() != null)){
            Protection welrorelProtection = MyLibApplication.getProtection();

            try {
                Log.d("welrorel utilities ", "Oauth - Request new welrorel token ");
                String token = welrorelProtection.blockingGetToken();
                theToken = token;
                Log.d("welrorel utilities", "Oauth - token received");
            } catch (NetworkFailureException e) {
                Log.d("welrorel uditlites", "Oauth - Exception Network Failure: " + e.toString() );
            }
            catch (Exception e){
                Log.d("welrorel utilites", "Oauth - Exception E: " + e.toString());
            }
        }
        return theToken;

    }
}
