/*
 * Application subclass that, at process start, sets up Firebase, analytics, remote config
 * defaults, the message inbox listener, the Urban Airship push client and, on Android 8.0 and
 * later, a notification channel. Afterwards it serves app-wide state: a static instance set during
 * onCreate, a RoboSpice manager that is started on demand and stopped on terminate, a per-device
 * map of UBI responses, and a static login-refresh flag. Failures in remote config setup and inbox
 * registration are logged and do not stop startup.
 */
package com.selnonia.generic.myaccountcommonui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.dynatrace.android.callback.Callback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.octo.android.robospice.SpiceManager;
import com.selnonia.generic.myaccountcommonui.constants.RemoteConfigConstants;
import com.selnonia.generic.myaccountcommonui.urban.UrbanAirshipAutoPilot;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.MyLibApplication;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restcommon.CachedSpiceService;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.urbanairship.messagecenter.InboxListener;
import com.urbanairship.messagecenter.MessageCenter;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyApplication extends MyLibApplication {
    private static boolean isNewLoginRefreshRequired;
    /**
     * Stays null until onCreate assigns it, so getInstance returns null before the application has
     * been created.
     */
    private static MyApplication mInstance;
    /**
     * Created along with the application but started only by startSpiceManager; onTerminate stops
     * it if it was started.
     */
    private SpiceManager spiceManager = new SpiceManager(CachedSpiceService.class);
    /**
     * Keyed by each response's device key. It is allocated in onCreate, so adding or reading
     * before then throws NullPointerException.
     */
    private Map<String, UBIGlobalResponse> ubiGlobalResponses;
    private FirebaseRemoteConfig mFirebaseRemoteConfig = null;
    private InboxListener inboxListener = new InboxListener() {
        @Override
        public void onInboxUpdated() {
            try {
                // Shows the inbox's unread count as the launcher icon badge. Any failure is
                // recorded to Crashlytics and swallowed, so a badge problem does not reach the
                // inbox.
                int unreadCount=MessageCenter.shared().getInbox().getUnreadCount();
                ShortcutBadger.applyCount(mInstance,unreadCount);
            } catch (Exception e) {
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }
    };

    @Override
    public void onCreate() {
        Callback.onCreate(this);
        super.onCreate();
        FirebaseApp.initializeApp(this);
        MyAccountFirebaseLogs.initializeFirebaseAnalytics(this);
        // Writes one creation entry to MyAccount.txt and then closes the logger.
        SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
        tfLogger.add(this.getClass().toString(), "MyApplication", "Created");
        tfLogger.close();
        // Sets the process-wide default locale to US, which affects every locale-sensitive
        // formatting call that relies on the default, such as String.format.
        Locale.setDefault(Locale.US);
        ubiGlobalResponses = new HashMap<>();
        try {
            //Firebase Remote config
            mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            // Remote config will not fetch again until the minimum interval from
            // RemoteConfigConstants has passed, and in-app defaults come from the R.xml.map
            // resource. Both settings calls are asynchronous, and any exception thrown here is
            // only logged.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(RemoteConfigConstants.DEFAULT_CACHE_EXPIRATION_DURATION)
                    .build();
            mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
            mFirebaseRemoteConfig.setDefaultsAsync(R.xml.map);
        } catch (Exception e) {
            SelnoniaLogger.writeLog(this.getClass().toString(), "MyApplication", "mFirebaseRemoteConfig", e.toString());
        }
        // Assigned before the inbox listener is registered, because the listener passes mInstance
        // to the badge call.
        mInstance = this;
        try {
            MessageCenter.shared().getInbox().addListener(inboxListener);
        } catch (Exception e) {
            tfLogger.add(this.getClass().toString(), "MyApplication: ", e.toString());
        }

        // Publishes the package name to other UI code through CommonUIGlobalValues.
        CommonUIGlobalValues.setPackageName(getPackageName());

        setUrbanAirShipTakeOff();
        setNotificationChannel();

    }

    private void setUrbanAirShipTakeOff() {
        // The autopilot builds the config options from this context and is then handed to takeOff
        // together with them.
        UrbanAirshipAutoPilot autopilot = new UrbanAirshipAutoPilot();
        AirshipConfigOptions options = autopilot.createAirshipConfigOptions(this);
        UAirship.takeOff(this, options, autopilot);
    }

    private void setNotificationChannel(){
        // Notification channels exist only on API 26 (Android 8.0) and later; older versions skip
        // this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            // The id of the channel.
            String id = "com.selnonia.generic.myaccountcommonui.notification.MyAccount";

            // The user-visible name of the channel.
            CharSequence name = ConstantsUILib.SERVICE_ENDING_CHANNEL_ID;

            // High importance lets notifications on this channel make sound and appear as heads-up
            // alerts.
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(id, name, importance);

            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);//lockscreen visibility

            // Re-creating a channel with the same id does not add a second one, so running this on
            // every launch keeps a single channel.
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        if (spiceManager.isStarted())
            spiceManager.shouldStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public static void requestManualPost() {
    }

    public void startSpiceManager() {
        // Repeat calls do nothing once the manager is started; it is bound to the application
        // context rather than to an activity.
        if (!spiceManager.isStarted())
            spiceManager.start(getApplicationContext());
    }

    public SpiceManager getSpiceManager() {
        return spiceManager;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must follow super.attachBaseContext and must run before classes from
        // secondary dex files are loaded.
        MultiDex.install(this);
    }

    public UBIGlobalResponse getUbiGlobalResponses(String deviceKey) {
        // Returns null for a device key that was never added.
        return ubiGlobalResponses.get(deviceKey);
    }

    public void addUbiGlobalResponses(UBIGlobalResponse ubiGlobalResponses) {
        // A later response with the same device key replaces the earlier one.
        this.ubiGlobalResponses.put(ubiGlobalResponses.getDeviceKey(), ubiGlobalResponses);
    }

    //Replaces the stored FirebaseRemoteConfig object
    public void updateConfig(FirebaseRemoteConfig mFirebaseRemoteConfig) {
        this.mFirebaseRemoteConfig = mFirebaseRemoteConfig;
    }

    private void handleUncaughtException(Thread thread, Throwable e) {
        if (androidHandler != null) {
            androidHandler.uncaughtException(thread, e); // kill off the crashed app
        } else {
            System.exit(2);
        }
    }

    final Thread.UncaughtExceptionHandler androidHandler = Thread.getDefaultUncaughtExceptionHandler();


    /*
     * Flags whether the login data must be refreshed.
     */
    public static void isLoginRefreshRequired(boolean value) {
        isNewLoginRefreshRequired = value;
    }

    public static boolean isLoginRefreshRequired() {
        return isNewLoginRefreshRequired;
    }
}
