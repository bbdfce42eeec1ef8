package com.selnonia.simplemobile.myaccount;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.selnonia.generic.myaccountlibrary.restcommon.CachedSpiceService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import stubs.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does for the app on a phone and Robolectric leaves to the host: the phone's line and SIM, the
 * permissions a user grants, and binding the app's own services (RoboSpice's request service) when the app binds
 * to them.
 */
public final class DeviceHost {

    /** This phone's own line, SIM and IMEI: the first line of the replacement backend's data (stubs/server/data.json). */
    public static final String LINE_NUMBER = "3055550101";
    public static final String SIM_SERIAL = "8901260000000000011";
    public static final String IMEI = "100000000000001";

    private DeviceHost() {
    }

    /** Starts the server replacements, points the app's remote config at them and prepares this phone, as each job test begins. */
    public static BackendServer startBackend() throws IOException {
        BackendServer backend = BackendServer.start();
        System.setProperty("remoteconfig.url", backend.remoteConfigUrl());
        prepare(RuntimeEnvironment.getApplication());
        return backend;
    }

    public static void prepare(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setLine1Number(LINE_NUMBER);
        shadowOf(telephony).setSimSerialNumber(SIM_SERIAL);
        shadowOf(telephony).setImei(IMEI);
        Service spice = Robolectric.buildService(CachedSpiceService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CachedSpiceService.class),
                spice.onBind(new Intent(app, CachedSpiceService.class)));
    }
}
