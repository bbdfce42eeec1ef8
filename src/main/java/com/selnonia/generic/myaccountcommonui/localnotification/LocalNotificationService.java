/*
 * Background service that looks up the device's service expiry date over REST and passes it to
 * LocalNotificationUtil. Each start command spawns a worker thread that builds the lookup URL from
 * the default display IDs, performs a GET, and parses the JSON into a ResponseValidatedDevice. A
 * successful response for a device without auto refill and with a last service day goes on to
 * setAlaramOrShowNotificationFromService; error responses and exceptions go to
 * handleExceptionForNotif. The logger made in onCreate is shared with that worker thread and
 * closed in onDestroy.
 */
package com.selnonia.generic.myaccountcommonui.localnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * This service fetches the device's service expiry date and hands it to
 * LocalNotificationUtil for the local notification
 */
public class LocalNotificationService extends Service {

    /**
     * Created in onCreate, which Android runs before onStartCommand, so the worker thread always
     * finds it set; closed in onDestroy.
     */
    SelnoniaLogger tfLogger;

    public LocalNotificationService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tfLogger  = new SelnoniaLogger("MyAccount.txt");
        tfLogger.add(getClass().toString(), "LocalNotificationService", "Created");
        // This is used to run service into foreground in SDK level 26 & up
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel has to exist before a notification built for it can be shown; creating
            // it again on each onCreate with the same ID is allowed.
            NotificationChannel channel = new NotificationChannel(ConstantsUILib.SERVICE_ENDING_CHANNEL_ID, "MyApp",
                    NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            // Run as a foreground service with an empty notification
            Notification notification = new NotificationCompat.Builder(this, ConstantsUILib.SERVICE_ENDING_CHANNEL_ID).build();
            // Running in the foreground keeps the service from being limited as a background
            // service on API 26 and up; the notification ID passed here must be non-zero.
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        tfLogger.close();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Issue the REST call to get the service expiry date
        doCallValidateServiceOnNonUIThread();
        // return START_NOT_STICKY to prevent service from restarting once killed
        return START_NOT_STICKY;
    }

    public synchronized void doCallValidateServiceOnNonUIThread() {

        // Network calls on the main thread throw, so the request runs on a new thread per start
        // command; because performValidateDeviceRequest is synchronized on the service,
        // overlapping requests run one after another.
        new Thread(() -> performValidateDeviceRequest
                (CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin(),
                        CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn()
                )).start();
    }

    private synchronized void performValidateDeviceRequest(String min, String esn) {

        tfLogger.add(getClass().toString(), "performValidateDeviceRequest", "min: "+ min + " esn:" + esn);
        // The brand's URL template is filled below by String.format with a min or esn path
        // segment.
        String url = RestfulURL.getUrl(1, GlobalLibraryValues.getBrand());

        // Esn wins whenever it is present: min 123 with an empty esn gives min/123, while min 123
        // with esn 456 gives esn/456. If both are null or empty, this first branch still builds
        // min/ followed by that value.
        if ((esn == null || esn.isEmpty() )) {
            url = String.format(url, "min/" + min);
        } else if ((min == null || min.isEmpty()) ) {
            url = String.format(url, "esn/" + esn);
        } else if(!min.isEmpty() && !esn.isEmpty()) {
            url = String.format(url, "esn/" + esn);
        }

        tfLogger.add(getClass().toString(), "LocalNotificationService", "url: "+ url);

        try {

            SetupHttpURLConnection conn = new SetupHttpURLConnection
                    ( SetupHttpURLConnection.OAUTH_TYPE_CCU, url,
                            "GET", null, getClass().toString());

            String result = conn.executeRequest();

            tfLogger.add(getClass().toString(), "LocalNotificationService", "result: "+ result);
            // A null result is handled in processResult by stopping the service.
            processResult(result);

        } catch (Exception e) {
            // Connection or request failures are reported to LocalNotificationUtil, and then the
            // service stops itself.
            LocalNotificationUtil.handleExceptionForNotif(this);
            stopSelf();

        }
    }

    private void processResult(String result) {

        // Without a response there is nothing to parse, so the service stops without reaching the
        // notification logic.
        if(result == null) {
            stopSelf();
            return;
        }
        ObjectMapper mapper = new ObjectMapper();
        // Extra fields in the JSON are ignored instead of failing the whole parse.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        ResponseValidatedDevice validatedDevice;
        try {
            validatedDevice = mapper.readValue(result, ResponseValidatedDevice.class);
            // A non-success response is handled as an error; handleExceptionForNotif also stops
            // the service.
            if (validatedDevice.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                // Any exception from this validation, or a null common block or response object,
                // falls to the catch below.
                validatedDevice.validateValidatedDevice();
                Device deviceInfo = validatedDevice.getResponse();
                // Do not show local notification if the deviceInfo is for Auto Refill or Expiry of service is empty
                if (!deviceInfo.getAutoRefill() && (deviceInfo.getLastDayService() != null && !deviceInfo.getLastDayService().isEmpty())) {
                    LocalNotificationUtil.setAlaramOrShowNotificationFromService(this, deviceInfo);
                }
            } else {
                LocalNotificationUtil.handleExceptionForNotif(this);
            }
        } catch (Exception ee) {
            // Malformed JSON also lands here, so a bad body is reported as an error and the
            // service stops.
            LocalNotificationUtil.handleExceptionForNotif(this);
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
