package com.selnonia.simplemobile.myaccount;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.selnonia.generic.myaccountlibrary.restcommon.CachedSpiceService;

import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/**
 * What Android does for the app on a phone and Robolectric leaves to the host: the permissions a user grants,
 * and binding the app's own services (RoboSpice's request service) when the app binds to them.
 */
final class DeviceHost {

    private DeviceHost() {
    }

    static void prepare(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Service spice = Robolectric.buildService(CachedSpiceService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CachedSpiceService.class),
                spice.onBind(new Intent(app, CachedSpiceService.class)));
    }
}
