package com.selnonia.simplemobile.myaccount;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

import com.google.firebase.FirebaseApp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The device's part that Robolectric does not play: a phone with Google Play services installed, whose
 * security provider is up to date, and a new app process for each test (Firebase's apps are per process).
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

    @Implements(FirebaseApp.class)
    public static class FirebasePerProcess {
        @Implementation
        public static FirebaseApp initializeApp(Context context) {
            FirebaseApp.clearInstancesForTest();
            return reflector(FirebaseAppReflector.class).initializeApp(context);
        }

        @ForType(FirebaseApp.class)
        interface FirebaseAppReflector {
            @Static
            @Direct
            FirebaseApp initializeApp(Context context);
        }
    }
}
