// Stand-in for the Urban Airship SDK: the airship instance that takeOff creates and shared() hands out.
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.urbanairship.analytics.Analytics;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.messagecenter.MessageCenter;
import com.urbanairship.push.PushManager;

public class UAirship {

    private static volatile UAirship sharedAirship;
    private static Application application;

    private final AirshipConfigOptions airshipConfigOptions;
    private final AirshipChannel channel;
    private final PushManager pushManager;
    private final Analytics analytics = new Analytics();

    private UAirship(Application app, AirshipConfigOptions options) {
        airshipConfigOptions = options;
        channel = new AirshipChannel(app);
        pushManager = new PushManager(app);
    }

    /**
     * Creates the airship for the application, runs the autopilot's ready callback with it and
     * then creates the channel. A second call for the same application is ignored.
     */
    public static synchronized void takeOff(Application app, AirshipConfigOptions options, Autopilot autopilot) {
        if (sharedAirship != null && application == app) {
            return;
        }
        if (autopilot != null && !autopilot.isReady(app)) {
            return;
        }
        if (options == null && autopilot != null) {
            options = autopilot.createAirshipConfigOptions(app);
        }
        if (options == null) {
            options = new AirshipConfigOptions.Builder().applyDefaultProperties(app).build();
        }
        // A new application is a new install as far as the inbox is concerned.
        if (application != null) {
            MessageCenter.shared().getInbox().clear();
        }
        application = app;
        UAirship airship = new UAirship(app, options);
        sharedAirship = airship;
        if (autopilot != null) {
            autopilot.onAirshipReady(airship);
        }
        airship.channel.createIfNeeded();
    }

    public static UAirship shared() {
        UAirship airship = sharedAirship;
        if (airship == null) {
            throw new IllegalStateException("UAirship.takeOff must be called before UAirship.shared()");
        }
        return airship;
    }

    public static Context getApplicationContext() {
        if (application == null) {
            throw new IllegalStateException("UAirship.takeOff must be called first");
        }
        return application.getApplicationContext();
    }

    public static PackageManager getPackageManager() {
        return getApplicationContext().getPackageManager();
    }

    public static String getPackageName() {
        return getApplicationContext().getPackageName();
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return airshipConfigOptions;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public Analytics getAnalytics() {
        return analytics;
    }
}
