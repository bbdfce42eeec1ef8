package com.selnonia.simplemobile.myaccount;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's part that Robolectric does not play: a phone with Google Play services installed, whose
 * security provider is up to date.
 */
public final class DeviceShadows {

    private DeviceShadows() {
    }

    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesInstalled {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(ProviderInstaller.class)
    public static class ProviderUpToDate {
        @Implementation
        public static void installIfNeededAsync(Context context, ProviderInstaller.ProviderInstallListener listener) {
            listener.onProviderInstalled();
        }
    }
}
