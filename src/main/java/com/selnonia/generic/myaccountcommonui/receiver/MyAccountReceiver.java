/*
 * Builds and posts a custom account-status notification whenever a broadcast arrives. Each refresh
 * resets a collapsed and an expanded RemoteViews layout. If no device MIN or ESN is stored, it
 * posts a setup prompt; otherwise it validates the stored device through
 * ValidateDeviceJobIntentService. The validation callbacks hop to the main thread, store the
 * validated IDs and fill nickname and service-end text. They then show a status message, a flash
 * message, or start a balance fetch through UBIRetryJobIntentService, whose ResultReceiver feeds
 * parseBalanceResponse and updateUI. The two RemoteViews are static and are changed step by step
 * across these methods; each notify uses one fixed ID, so every post replaces the previous one.
 */
package com.selnonia.generic.myaccountcommonui.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.memory.LruCacheStringObjectPersister;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.launch.LaunchActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.RedemptionPinFlowControlActivity;
import com.selnonia.generic.myaccountcommonui.intentservicejobs.ValidateDeviceJobIntentService;
import com.selnonia.generic.myaccountcommonui.notification.NotificationHelper;
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.UBIRetryJobIntentService;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Sim;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.Product;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.RelatedService;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceSpecification;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Serves as the broadcast target that starts a refresh, including taps on its own update button.
 * It is also the listener that ValidateDeviceJobIntentService calls back with the validation
 * result. The context, builder and notification manager set in onReceive are reused by every later
 * callback on the same instance, so onReceive must run first.
 */
public class MyAccountReceiver extends BroadcastReceiver implements ValidateDeviceJobIntentService.ValidateDeviceResponseListner {

    private static final String TAG = "MyAccountReceiver";

    /**
     * In-memory cache passed to ValidateDeviceJobIntentService with each request. onReceive
     * creates it lazily with an LRU string persister, and the entry under a request's cache key is
     * removed when that response turns out to be unusable.
     */
    private CacheManager mCacheManager;
    /**
     * Appends request, response and exception details to the named log file, so failures in the
     * validation and balance paths can be traced afterwards.
     */
    protected SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");

    /**
     * Collapsed and expanded notification layouts. They are static, so every instance of this
     * receiver shares them. doUpdate replaces both with fresh layouts at the start of each
     * refresh, and later callbacks keep changing whichever pair is current when they run.
     */
    protected static RemoteViews remoteView;
    protected static boolean dataUsage;
    protected static RemoteViews remoteViewBig;
    private NotificationHelper notificationHelper;
    /**
     * Context from the most recent onReceive. Resource lookups, PendingIntents and the enqueue
     * calls for background work all use it, so none of the other methods can run before onReceive
     * has set it.
     */
    private Context mContext;
    /**
     * Builder that receives the current custom content views before each build. On Android O and
     * later it comes from NotificationHelper; below O it is created in onReceive with a channel ID
     * and a small icon.
     */
    private NotificationCompat.Builder mBuilder;
    /**
     * Every notify call in this class uses this ID, so each post replaces the notification already
     * shown instead of adding another one.
     */
    private static final int NOTIFICATION_ID = 100101;
    private Notification mNotification;
    private NotificationManager mNotificationManager;
    /**
     * Nickname of the device or of its group, as chosen by CommonUIUtilities.getNickname after
     * validation. It is used both for the nick_name text in the two layouts and as the Nickname
     * extra on the add-airtime intent.
     */
    private String deviceOrGroupNickName = "";
    /**
     * Divisor for unit steps. Bytes divided by it twice give megabytes, and megabyte values at or
     * above it are shown as gigabytes. For example, 3221225472 bytes / 1024 / 1024 = 3072 MB,
     * which is shown as 3 GB.
     */
    private static final int DATA_CONVERSION = 1024;



    /**
     * Prepares the per-instance state that every later step relies on: the cache manager once,
     * then the notification manager and a builder. It builds an initial mNotification before
     * calling doUpdate. The two branches differ only in where the builder comes from and in the
     * order the manager and builder are obtained; both end in doUpdate.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;

        if (mCacheManager == null) {
            mCacheManager = new CacheManager();
            // The persister keeps validation responses in memory only; the number passed is its
            // size limit. Because mCacheManager is checked for null first, an instance that
            // receives more than one broadcast keeps its existing cache.
            LruCacheStringObjectPersister persister = new LruCacheStringObjectPersister(500000);
            mCacheManager.addPersister(persister);
        }

        // On O and later, NotificationHelper supplies a builder tied to the notification manager
        // just obtained.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationHelper = new NotificationHelper(mContext, mNotificationManager);
            mBuilder = notificationHelper.getNotificationBuilder();
            mNotification = mBuilder.build();
            doUpdate();
        }
        else {
            // Pre-O path: NotificationCompat does not use the channel ID below O, so the small
            // icon is what this builder needs in order to post.
            mBuilder = new NotificationCompat.Builder(mContext, "com.selnonia.generic.myaccountcommonui.notification.MyAccount").
                    setSmallIcon(R.drawable.ic_widget_logo_123x48);
            mNotification = mBuilder.build();
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            doUpdate();
        }
    }

    /**
     * Resets the layouts and decides what to show, based on the stored default display IDs. It
     * needs mContext, mBuilder and mNotificationManager from onReceive. For a logged-out user it
     * posts a setup notification right away; otherwise nothing is posted here, and the
     * notification appears later from the validation callbacks.
     */
    public void doUpdate() {
        // When CommonUIUtilities.checkToSkipClick() returns true, the refresh stops here: the
        // layouts are not reset and nothing is posted.
        if (CommonUIUtilities.checkToSkipClick()) {
            return;
        }
        // Fresh layouts discard every visibility, text, colour and click action left by the
        // previous refresh, since a RemoteViews object keeps accumulating the actions applied to
        // it.
        remoteViewBig = new RemoteViews(mContext.getPackageName(), R.layout.myaccount_notification_big);
        remoteView = new RemoteViews(mContext.getPackageName(), R.layout.myaccount_notification);
        // Starting state for the expanded view. Every content section and the toast are hidden,
        // add-airtime keeps its space but is invisible, and only the update button stays visible
        // until a result arrives.
        remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.add_airtime_button, View.INVISIBLE);
        remoteViewBig.setViewVisibility(R.id.update_button, View.VISIBLE);
        remoteViewBig.setViewVisibility(R.id.openinapp_button, View.GONE);
        remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.widget_toast_msg, View.GONE);

        // Tapping update sends a broadcast back to this receiver, which runs onReceive and the
        // whole refresh again. The intent has no extras and uses request code 0, so the same
        // PendingIntent matches on every refresh.
        Intent intentUpdate = new Intent(mContext, MyAccountReceiver.class);
        PendingIntent pendingIntentUpdate;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentUpdate = PendingIntent.getBroadcast(mContext, 0, intentUpdate, PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntentUpdate = PendingIntent.getBroadcast(mContext, 0, intentUpdate,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        remoteViewBig.setOnClickPendingIntent(R.id.update_button, pendingIntentUpdate);


        //Check if user is logged in
        if (CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin().isEmpty() && CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty()) {
            // Neither a MIN nor an ESN stored counts as logged out. The setup layouts replace the
            // ones just reset, their setup button opens LaunchActivity, and no validation request
            // is made.
            remoteViewBig = new RemoteViews(mContext.getPackageName(), R.layout.myaccount_notification_setup_big);
            remoteView = new RemoteViews(mContext.getPackageName(), R.layout.myaccount_notification_setup);
            Intent intent = new Intent(mContext, LaunchActivity.class);
            PendingIntent pendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            }else{
                pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            remoteViewBig.setOnClickPendingIntent(R.id.setup_button, pendingIntent);
            // The builder gets the current layouts and is rebuilt, so the posted notification
            // carries the setup views rather than the initial empty notification.
            mBuilder.setCustomBigContentView(remoteViewBig);
            mBuilder.setCustomContentView(remoteView);
            mNotification = mBuilder.build();
            if (mBuilder != null) {
                mNotificationManager.notify(NOTIFICATION_ID, mNotification);
            }
        } else if (!CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty()) {
            // An ESN is stored, so it is validated together with the MIN, even if the MIN is
            // empty.
            performValidateDeviceRequest(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin(), CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn());
        } else {
                // Only a MIN is stored; the esn extra is sent as null.
                performValidateDeviceRequest(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin(), null);
        }
    }

    /**
     * Creates the intent for ValidateDeviceJobIntentService and submits the work to enqueue the work which executes ValidateDeviceJobIntentService
     * @param min
     * @param esn
     */
    public void performValidateDeviceRequest(String min, String esn) {
        tfLogger.add(TAG, "performValidateDeviceRequest", "min: " +  min);

        // The work intent carries only the min and esn extras. This receiver is passed as the
        // listener and mCacheManager as the cache, so the result comes back through
        // onRequestSuccess or onRequestFailure.
        Intent workIntent = new Intent();
        workIntent.putExtra("min", min);
        workIntent.putExtra("esn", esn);
        ValidateDeviceJobIntentService.enqueueWork(mContext, workIntent, MyAccountReceiver.this, mCacheManager);
    }
    /**
     * Failure callback from the validation service. The failure-view update is posted to the main
     * looper, so it runs on the main thread whichever thread delivers the callback, before the
     * RemoteViews are changed and the notification is posted.
     */
    @Override
    public void onRequestFailure(Exception exception, String cacheKey) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                validateDeviceFailureViews();
            }
        });
    }

    /**
     * Success callback. Like the failure path, it reposts to the main looper, and the raw JSON
     * string and cache key go unchanged to onResposeSuccess.
     */
    @Override
    public void onRequestSuccess(String response, String cacheKey) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onResposeSuccess( response,  cacheKey);
            }
        });
    }

    /**
     * Parses the validation JSON and drives the rest of the refresh. It stores the validated IDs,
     * fills nickname and service-end text, and shows either a cached balance or a progress state.
     * It then picks a status message, a flash message or a balance fetch, wires add-airtime, and
     * posts. A null response, a non-success type, or any exception along the way ends in
     * validateDeviceFailureViews; the last two also drop the cached entry for cacheKey.
     */
    public void onResposeSuccess(String response, String cacheKey)
    {
        // Null means there is nothing to parse; the cache is left as it is here, unlike in the two
        // failure branches further down.
        if (response == null) {
            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + null);
            validateDeviceFailureViews();
            return;
        }

        tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);
        ObjectMapper objectMapper = new ObjectMapper();
        // Unknown JSON fields are ignored, so extra fields in the response do not make readValue
        // throw.
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        new ResponseValidatedDevice();

        try {
            ResponseValidatedDevice finalValidatedDeviceResponse = objectMapper.readValue(response, ResponseValidatedDevice.class);

            if (finalValidatedDeviceResponse.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                // Runs the response's own validation before its fields are used. If that throws,
                // the catch at the end shows the failure views and removes the cached entry.
                finalValidatedDeviceResponse.validateValidatedDevice();

                //Store the validated device ids in CommonUIGlobalValues
                CommonUIGlobalValues.DeviceIds validatedDeviceIds = new CommonUIGlobalValues.DeviceIds();
                // The validated IDs are stored separately from the default display IDs. The group
                // ID is set only when the device belongs to a group.
                validatedDeviceIds.setDeviceMin(finalValidatedDeviceResponse.getResponse().getDeviceMin());
                validatedDeviceIds.setDeviceEsn(finalValidatedDeviceResponse.getResponse().getDeviceEsn());
                validatedDeviceIds.setDeviceNickName(finalValidatedDeviceResponse.getResponse().getDeviceNickName());
                if (finalValidatedDeviceResponse.getResponse().isInGroup()) {
                    validatedDeviceIds.setDeviceGroupId(finalValidatedDeviceResponse.getResponse().getGroup().getGroupId());
                }
                CommonUIGlobalValues.setValidatedIds(validatedDeviceIds);

                String lastServiceDate = finalValidatedDeviceResponse.getResponse().getLastDayService();
                Device device = finalValidatedDeviceResponse.getResponse();

                /*************************************************************** Determine NickName Setup ***************************************************************/
                deviceOrGroupNickName = CommonUIUtilities.getNickname(device, device.isInGroup());

                /*************************************************************** Service End Message Setup ***************************************************************/
                String deviceEsn = finalValidatedDeviceResponse.getResponse().getDeviceEsn();
                // MIN and ESN are taken from the validated response, not from the stored defaults.
                // The ESN is the key for the saved balance response read next.
                String deviceMin = finalValidatedDeviceResponse.getResponse().getDeviceMin();
                // Reads a previously saved usage response for this ESN, which may be null when
                // none is stored. When present, it lets figures appear in this same post, before
                // any fresh fetch started further down returns.
                UBIGlobalResponse ubiGlobalResponse = UBIRetryJobIntentService.getUBIResponseFromPrefs(deviceEsn, mContext);

                // Both layouts get the nickname and the last-service date string exactly as the
                // response returned it.
                remoteView.setTextViewText(R.id.nick_name, deviceOrGroupNickName);
                remoteViewBig.setTextViewText(R.id.nick_name, deviceOrGroupNickName);
                remoteViewBig.setTextViewText(R.id.service_text1, lastServiceDate);
                remoteView.setTextViewText(R.id.service_text1, lastServiceDate);

                // checkServiceExpiry grades the date: "low" colours the date text with the warning
                // colour in both layouts, "very low" with the error colour, and any other grade
                // leaves the layout default.
                if (CommonUIUtilities.checkServiceExpiry(lastServiceDate).equals("low")) {
                    remoteViewBig.setTextColor(R.id.service_text1, ContextCompat.getColor(mContext, R.color.color_Warning_Yellow));
                    remoteView.setTextColor(R.id.service_text1, ContextCompat.getColor(mContext, R.color.color_Warning_Yellow));
                }

                if (CommonUIUtilities.checkServiceExpiry(lastServiceDate).equals("very low")) {
                    remoteViewBig.setTextColor(R.id.service_text1, ContextCompat.getColor(mContext, R.color.color_Error));
                    remoteView.setTextColor(R.id.service_text1, ContextCompat.getColor(mContext, R.color.color_Error));
                }

                // The saved balance is used only when the validated MIN equals the stored default
                // MIN and a saved response exists. A status code of -1 counts as no usable data,
                // so sections are cleared and the spinner shown. Any other code shows the spinner
                // over the saved figures and lets updateUI fill them. A response code that is not
                // an integer throws and ends in the failure views.
                if ((deviceMin != null) && (deviceMin.equals(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin())) && (ubiGlobalResponse !=null)) {

                    Log.i(TAG,"Calling update UI()"+deviceMin+"  "+deviceMin.equals(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin())+" ubiGlobalResponse ");
                    int statusCode = Integer.parseInt(ubiGlobalResponse.getStatus().getResponseCode());
                    if (statusCode != -1) {
                        showProgress(false);
                        updateUI(ubiGlobalResponse, finalValidatedDeviceResponse);
                    }else
                    {
                        showProgress(true);
                    }
                } else {
                    // No matching saved data: all sections are hidden and the spinner is shown
                    // until a fetch result arrives.
                    showProgress(true);
                }

                /*************************************************************** Query Balance Functionality  ***************************************************************/
                String groupMessage = null;
                // Only one of these gets a value: the group's master status for a grouped device,
                // or the device status otherwise. The other stays null, and that choice steers the
                // branches below.
                String deviceMessage = null;
                if (finalValidatedDeviceResponse.getResponse().isInGroup()) {
                    groupMessage = finalValidatedDeviceResponse.getResponse().getGroup().getMasterEsnStatus();
                } else {
                    deviceMessage = finalValidatedDeviceResponse.getResponse().getDeviceStatus();
                }

                String deviceType = finalValidatedDeviceResponse.getResponse().getDeviceType();
                Sim deviceSim = finalValidatedDeviceResponse.getResponse().getSim();
                String deviceIccId = null;

                if (deviceSim != null) {
                    deviceIccId = deviceSim.getIccid();
                }

                //Check if device is active or not
                if (groupMessage != null && !groupMessage.equals("DEVICE_ACTIVE")) {
                    // A grouped device whose master status is not DEVICE_ACTIVE: every balance
                    // section is hidden and the inactive-group message is shown in the toast.
                    remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.add_airtime_button, View.INVISIBLE);
                    remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
                    setWidgetToastMsg(mContext.getResources().getString(R.string.widget_inactive_group_error));
                } else if (deviceMessage != null && !deviceMessage.equals("DEVICE_ACTIVE")) {
                    // A standalone device that is not active: all sections are hidden first, and
                    // then the message depends on the status. A status outside the lists checked
                    // below leaves the sections hidden with no message set here.
                    remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.add_airtime_button, View.INVISIBLE);
                    remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                    remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);

                    // New, refurbished, used or past-due devices get the service message.
                    // OTA-pending or activation-in-progress devices get the pending message. An
                    // inactive device gets the inactive message. Each of these also hides the
                    // spinner.
                    if (deviceMessage.equals("DEVICE_NEW") || deviceMessage.equals("DEVICE_REFURBISH") || deviceMessage.equals("DEVICE_USED") || deviceMessage.equals("DEVICE_PASTDUE")) {
                        hideProgress();
                        setWidgetToastMsg(mContext.getResources().getString(R.string.widget_service_error));
                    } else if (deviceMessage.equals("DEVICE_OTA_PENDING") || deviceMessage.equals("DEVICE_ACTIVATION_PROGRESS")) {
                        hideProgress();
                        setWidgetToastMsg(mContext.getResources().getString(R.string.widget_service_pending_error));
                    } else if (deviceMessage.equals("DEVICE_INACTIVE")) {
                        hideProgress();
                        setWidgetToastMsg(mContext.getResources().getString(R.string.widget_inactive_error));
                    }
                } else {
                    //Check if device is flashed for
                    if (deviceMessage != null && finalValidatedDeviceResponse.getResponse().getDeviceFlashMessage() != null && finalValidatedDeviceResponse.getResponse().getDeviceFlashMessage().getFlashHot()) {
                        // Flash messages are checked only for standalone devices, because
                        // deviceMessage is null for groups. A hot flash replaces the balance area
                        // with the flash message and swaps the update button for an open-in-app
                        // button.
                        remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                        remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
                        remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                        remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                        remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
                        hideProgress();
                        setWidgetToastMsg(mContext.getResources().getString(R.string.widget_service_hot_flash));
                        remoteViewBig.setViewVisibility(R.id.update_button, View.GONE);
                        remoteViewBig.setViewVisibility(R.id.openinapp_button, View.VISIBLE);

                        // Open-in-app launches HomeActivity; it uses request code 0 with an intent
                        // that has no extras, so the same PendingIntent is reused across
                        // refreshes.
                        Intent intent2 = new Intent(mContext, HomeActivity.class);
                        PendingIntent pendingIntent2;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            pendingIntent2 = PendingIntent.getActivity(mContext, 0, intent2, PendingIntent.FLAG_IMMUTABLE);
                        } else {
                            pendingIntent2 = PendingIntent.getActivity(mContext, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        }
                        remoteViewBig.setOnClickPendingIntent(R.id.openinapp_button, pendingIntent2);

                    } else if (device != null && ("DEVICE_ACTIVE".equals(device.getDeviceStatus()) || "DEVICE_ACTIVE".equals(groupMessage))) {
                        //Fetch the device balance
                        UBIRetryJobIntentService.enqueueWork(mContext, CommonUIGlobalValues.getUbiCacheDuration(), CommonUIGlobalValues.getUbiRetryOneDelay(), CommonUIGlobalValues.getUbiRetryTwoDelay(), CommonUIGlobalValues.getUbiRetryThreeDelay(), CommonUIGlobalValues.getUbiRetryFourDelay(), CommonUIGlobalValues.getUbiRetryCount(), deviceMin, deviceEsn, deviceEsn, true, false, new ResultReceiver(new Handler(Looper.getMainLooper())) {
                            // Reached when the device or its group is DEVICE_ACTIVE and no hot
                            // flash applies. The fetch receives the configured cache duration,
                            // four retry delays and the retry count. The ResultReceiver's handler
                            // is bound to the main looper, so parseBalanceResponse runs on the
                            // main thread with the validated response captured here.
                            @Override
                            protected void onReceiveResult(int resultCode, Bundle resultData) {
                                parseBalanceResponse(resultCode, resultData, finalValidatedDeviceResponse);
                            }
                        });
                    }
                }
                // Add-airtime is made visible after whichever status branch ran, including the
                // inactive ones. Its click opens the PIN redemption flow prepared below.
                remoteViewBig.setViewVisibility(R.id.add_airtime_button, View.VISIBLE);

                Intent intent;
                PendingIntent contentIntent;
                // The redemption flow gets the nickname, a parent class name, a caller label, an
                // entry-point number, and a data holder. The data holder contains one order item
                // wrapping the validated device, with the purchase type set to PIN card.
                intent = new Intent(mContext, RedemptionPinFlowControlActivity.class);
                intent.putExtra("Nickname", deviceOrGroupNickName);
                intent.putExtra("PARENT_CLASS", "com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity");
                intent.putExtra("Calling_Activity", "Login_Activity");
                intent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
                RedemptionRequestDataHolder dataHolder = new RedemptionRequestDataHolder();
                ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<RedemptionRequestOrderItem>();
                RedemptionRequestOrderItem item = new RedemptionRequestOrderItem();
                item.setDevice(finalValidatedDeviceResponse.getResponse());
                orderItems.add(item);
                dataHolder.setOrderItems(orderItems);
                dataHolder.setPurchaseType("PurchasePinCard");
                intent.putExtra("DATA_HOLDER", dataHolder);
                // Tells the flow which identifier was entered: MIN when present, else ESN. If
                // neither is present, the extra is left out.
                if (deviceMin != null && !deviceMin.isEmpty()) {
                    intent.putExtra("Entered MIN or ESN", "Min");
                } else if (deviceEsn != null && !deviceEsn.isEmpty()) {
                    intent.putExtra("Entered MIN or ESN", "Esn");
                }

                // A random request code keeps this PendingIntent apart from earlier ones.
                // PendingIntents that differ only in extras would otherwise match, and on S and
                // later, without FLAG_UPDATE_CURRENT, the matched one would keep its old extras.
                Random random = new Random();
                int m = random.nextInt();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    contentIntent = PendingIntent.getActivity(mContext, m, intent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    contentIntent = PendingIntent.getActivity(mContext, m, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
                remoteViewBig.setOnClickPendingIntent(R.id.add_airtime_button, contentIntent);

                // Final post for a successful validation. A balance fetch started above reports
                // later through parseBalanceResponse, which rebuilds and posts again.
                mBuilder.setCustomBigContentView(remoteViewBig);
                mBuilder.setCustomContentView(remoteView);
                mNotification = mBuilder.build();
                if (mBuilder != null) {
                    mNotificationManager.notify(NOTIFICATION_ID, mNotification);
                }
            } else {
                // Non-success response type: its cached copy is removed so a later request under
                // the same key does not reuse it. The response type is logged and the failure
                // views are posted.
                mCacheManager.removeDataFromCache(String.class, cacheKey);
                tfLogger.add(TAG, " performValidateDeviceRequest: onRequestSuccess", "Response Type: " + finalValidatedDeviceResponse.getCommon().getResponseType());
                validateDeviceFailureViews();
            }
        } catch (Exception e) {
            // Any exception while parsing or building the views lands here, such as a missing
            // nested object or an unparsable number. It gets the same cache removal and failure
            // views as a non-success response.
            mCacheManager.removeDataFromCache(String.class, cacheKey);
            tfLogger.add(TAG, "onRequestSuccess", e.toString());

            validateDeviceFailureViews();
        }
    }


    /**
     * Shows the balance progress indicator, optionally hiding the balance views
     */
    public void showProgress(boolean needViewUpdate) {
        // With needViewUpdate, the balance sections and the toast are hidden first. In both cases
        // the spinner and update button are shown, add-airtime is made invisible but keeps its
        // space, and open-in-app is hidden. Nothing happens while no expanded layout exists yet.
        Log.i(TAG,"in showProgress()");
        if(remoteViewBig != null) {
            if(needViewUpdate) {
                remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
                remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
                remoteViewBig.setViewVisibility(R.id.widget_toast_msg, View.GONE);
            }
            remoteViewBig.setViewVisibility(R.id.fetch_bal_progress, View.VISIBLE);
            remoteViewBig.setViewVisibility(R.id.add_airtime_button, View.INVISIBLE);
            remoteViewBig.setViewVisibility(R.id.update_button, View.VISIBLE);
            remoteViewBig.setViewVisibility(R.id.openinapp_button, View.GONE);
        }
    }

    /**
     * Updates the views with the values received from ubi service response
     * @param ubiGlobalResponse
     */
    private void updateUI(UBIGlobalResponse ubiGlobalResponse, ResponseValidatedDevice finalValidatedDeviceResponse) {
        // Fills the expanded layout from a usage response. A -1 status code is treated as a server
        // error. Otherwise the base plan's BI_STATUS must be Completed, and the display
        // configuration ID then picks the layout. Any exception in between leads to the
        // server-error message, for example a missing base plan or parsing a value still set to
        // "--".
        try {
            tfLogger.add(getClass().toString(), "updateUI()", "" + ubiGlobalResponse);
            int statusCode = Integer.parseInt(ubiGlobalResponse.getStatus().getResponseCode());
            if (statusCode == -1) {
                showErrorMessage(ubiGlobalResponse, true, finalValidatedDeviceResponse);
            } else {
                remoteViewBig.setViewVisibility(R.id.widget_toast_msg, View.GONE);
                remoteViewBig.setViewVisibility(R.id.widget_toast_msg_instructions, View.GONE);
                RelatedService relatedServiceBase = null;
                RelatedService relatedServiceAddon = null;
                boolean hasAddon = false;
                String biStatus = "";
                // Only the first customer account and its first product are read; an empty list
                // throws into the catch.
                Product product = ubiGlobalResponse.getResponse().getCustomerAccount().get(0).getService().getProducts().get(0);
                List<RelatedService> relatedServices = product.getRelatedServices();
                // When several related services share a category, the last one in the list wins.
                // hasAddon only records that at least one data add-on service was found.
                for (RelatedService relatedService : relatedServices) {
                    if ("SERVICE_PLAN".equalsIgnoreCase(relatedService.getCategory())) {
                        relatedServiceBase = relatedService;
                    }
                    if ("DATA_ADDON".equalsIgnoreCase(relatedService.getCategory())) {
                        relatedServiceAddon = relatedService;
                        hasAddon = true;
                    }
                }

                // BI_STATUS of the base plan gates the display. Anything other than "Completed",
                // compared without case, shows the non-server error message. If the characteristic
                // is missing, biStatus stays empty and ends the same way.
                List<ServiceCharacteristic> serviceCharacteristicsBase = relatedServiceBase.getServiceCharacteristics();
                for (ServiceCharacteristic serviceCharacteristic : serviceCharacteristicsBase) {
                    if ("BI_STATUS".equalsIgnoreCase(serviceCharacteristic.getName())) {
                        biStatus = serviceCharacteristic.getValue();
                    }
                }

                if(biStatus != null && biStatus.equalsIgnoreCase("Completed")){

                    remoteViewBig.setViewVisibility(R.id.title_date_layout, View.VISIBLE);
                    String configId = ubiGlobalResponse.getResponse().getConfiguration().getDisplayConfigId();
                    // Two-decimal pattern, localised by CustomizeLocaleManager; GB and MB figures
                    // below are formatted with it.
                    DecimalFormat decimalFormat = CustomizeLocaleManager.LocalizeNumberFormat("####0.00");

                    // The display configuration ID decides which layout is shown and which
                    // characteristic names are read. IDs not listed fall to the non-server error
                    // message.
                    switch (configId) {
                        case "1001":
                        case "1012":
                        case "1014":
                            // Usage layout for these IDs: plan total, used and remaining data, and
                            // an optional add-on. Used and remaining stay "--" when their
                            // characteristics are missing, and the later parseDouble on "--"
                            // throws into the catch.
                            long totalDataValue = 0;
                            String usedDataValue = "--";
                            String availableDataValue = "--";
                            String addon = "";

                            for (ServiceSpecification serviceSpecification : relatedServiceBase.getServiceSpecification()) {
                                if ("SERVICE_PLAN_DATA".equalsIgnoreCase(serviceSpecification.getName())) {
                                    // The plan total is kept as a long, so a byte total is
                                    // converted with integer division. For example, 5368709120
                                    // bytes becomes 5120 MB, and any fraction of a megabyte is
                                    // dropped.
                                    totalDataValue = Long.parseLong(serviceSpecification.getValue());
                                    if (serviceSpecification.getValueType().equalsIgnoreCase("bytes")) {
                                        totalDataValue = totalDataValue / DATA_CONVERSION / DATA_CONVERSION;
                                    }
                                }
                            }

                            for (ServiceCharacteristic serviceCharacteristic : relatedServiceBase.getServiceCharacteristics()) {
                                if ("SERVICE_PLAN_DATA_USAGE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                    // Used and remaining values stay strings. Byte values become
                                    // fractional megabytes through double division, for example
                                    // 1610612736 bytes gives "1536.0".
                                    usedDataValue = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                        usedDataValue = (Double.parseDouble(usedDataValue) / DATA_CONVERSION / DATA_CONVERSION) + "";
                                    }
                                }

                                if ("DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                    availableDataValue = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                        availableDataValue = (Double.parseDouble(availableDataValue) / DATA_CONVERSION / DATA_CONVERSION) + "";
                                    }
                                }
                            }



                            if (hasAddon) {
                                for (ServiceCharacteristic serviceCharacteristic : relatedServiceAddon.getServiceCharacteristics()) {
                                    if ("ADDON_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        // The add-on balance gets the same byte-to-megabyte
                                        // conversion. It stays an empty string when no
                                        // ADDON_DATA_BALANCE characteristic is found.
                                        addon = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                            addon = (Double.parseDouble(addon) / DATA_CONVERSION / DATA_CONVERSION) + "";
                                        }
                                    }
                                }
                            }

                            // Shows the usage section with its title, as-of date, device data row
                            // and plan title, and hides the balance, hotspot, bucket and no-data
                            // sections.
                            remoteViewBig.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_data_summary));
                            remoteViewBig.setTextViewText(R.id.as_of_date, mContext.getString(R.string.as_of_text_small) + ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                            remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.usage_layout, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.data_title, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.as_of_date, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.device_data_ll, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.plan_title, View.VISIBLE);
                            // Share of the plan used, truncated to an int. For example, 1536 MB
                            // used of 5120 MB gives 100 × 1536 / 5120 = 30. A zero total leaves it
                            // at 0.
                            int per=0;
                            if (totalDataValue != 0) {
                                per = (int) (100 * Double.parseDouble(usedDataValue) / totalDataValue);
                            }
                            // 1024 MB or more is shown in GB. The value is formatted with two
                            // decimals and then re-parsed to Double, so trailing zeros drop: 1536
                            // / 1024 = 1.5 becomes "1.50" and is shown as 1.5. Smaller amounts are
                            // shown in MB with two decimals, for example 512.5 gives "512.50".
                            if (Double.parseDouble(usedDataValue) >= DATA_CONVERSION) {
                                Double usedGbVal = Double.valueOf(decimalFormat.format(Double.valueOf(usedDataValue) / DATA_CONVERSION));
                                remoteViewBig.setTextViewText(R.id.used_data, String.format(mContext.getString(R.string.gb_used), String.valueOf(usedGbVal)));
                            }
                            else
                            {
                                String mbvalue = String.format(mContext.getResources().getString(R.string.mb_used), String.valueOf(decimalFormat.format(Double.parseDouble(usedDataValue))));
                                remoteViewBig.setTextViewText(R.id.used_data, mbvalue);
                            }
                            // The remaining amount uses the same GB/MB split with the balance
                            // patterns; an unlimited plan overwrites this text further down.
                            if(Double.parseDouble(availableDataValue) >= DATA_CONVERSION)
                            {
                                Double leftGbVal = Double.valueOf(decimalFormat.format(Double.valueOf(availableDataValue) / DATA_CONVERSION));
                                remoteViewBig.setTextViewText(R.id.data_remaining, String.format(mContext.getString(R.string.balance_gb), String.valueOf(leftGbVal)));
                            }
                            else
                            {
                                String mbvalue = String.format(mContext.getResources().getString(R.string.balance_mb), String.valueOf(decimalFormat.format(Double.parseDouble(availableDataValue))));
                                remoteViewBig.setTextViewText(R.id.data_remaining, mbvalue);
                            }
                            String dataTypeText;
                            // Plan-title label: these two config IDs, or one specific brand from
                            // GlobalLibraryValues.getBrand(), use plan_data_balance; all others
                            // use the high-speed usage label.
                            if ("1014".equals(configId) || GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")  || "1012".equals(configId)) {
                                dataTypeText = mContext.getString(R.string.plan_data_balance);
                            } else {
                                dataTypeText = mContext.getResources().getString(R.string.plantype_high_speed_data_usage);
                            }
                            // A total at or above UNLIMITED_DATA counts as unlimited. The bar is
                            // scaled against 40960 MB and capped at 50: for example, 10240 MB used
                            // gives 25, and anything over 20480 MB gives 50. The remaining text
                            // becomes the unlimited label.
                            if (totalDataValue >= Long.parseLong(UBIRetryJobIntentService.UNLIMITED_DATA)) {
                                per = (Double.parseDouble(usedDataValue) > 20480L) ? 50 : (int) (100 * Double.parseDouble(usedDataValue) / 40960L);
                                remoteViewBig.setProgressBar(R.id.data_progress, 100, per, false);
                                remoteViewBig.setViewVisibility(R.id.data_progress, View.VISIBLE);
                                remoteViewBig.setTextViewText(R.id.data_remaining, mContext.getResources().getString(R.string.unlimited_data));
                            } else {
                                // Limited plan: a zero total shows an empty bar; otherwise the
                                // percentage computed above is shown.
                                if (totalDataValue == 0) {
                                    remoteViewBig.setProgressBar(R.id.data_progress, 100, 0, false);
                                    remoteViewBig.setViewVisibility(R.id.data_progress, View.VISIBLE);
                                } else {
                                    remoteViewBig.setProgressBar(R.id.data_progress, 100, per, false);
                                    remoteViewBig.setViewVisibility(R.id.data_progress, View.VISIBLE);
                                }
                            }


                            // The plan end date is converted from MM-dd-yyyy to MM/dd/yyyy with US
                            // locale. When it is absent, or ReformatDate returns null, the title
                            // is just the plain label.
                            SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                            SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                            String showdate = null;

                            if(finalValidatedDeviceResponse!= null && finalValidatedDeviceResponse.getResponse().getCurrentPlanEndDate() != null) {
                                showdate = CommonUIUtilities.ReformatDate(finalValidatedDeviceResponse.getResponse().getCurrentPlanEndDate(), sdf1, sdf2);
                            }

                            if (showdate == null) {
                                remoteViewBig.setTextViewText(R.id.plan_title, dataTypeText);
                            } else {

                                // With a date, the label is made bold and followed by a space and
                                // the expires_on text filled with the reformatted date.
                                SpannableStringBuilder sbFullValue  = new SpannableStringBuilder();
                                final SpannableString sbAllanceString = new SpannableString(dataTypeText);
                                sbAllanceString.setSpan(new StyleSpan(Typeface.BOLD), 0, dataTypeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                sbFullValue.append(sbAllanceString).append(" ");
                                String dataBalanceExpiryDate = String.format(mContext.getString(R.string.expires_on), showdate);
                                sbFullValue.append(dataBalanceExpiryDate);
                                remoteViewBig.setTextViewText(R.id.plan_title, sbFullValue);
                            }

                            // The add-on row appears only when a DATA_ADDON service exists. Its
                            // value uses the same GB/MB split, with the unit label and the balance
                            // word appended.
                            if (hasAddon) {

                                remoteViewBig.setViewVisibility(R.id.data_add_on_layout, View.VISIBLE);

                                if (Double.parseDouble(addon) >= DATA_CONVERSION) {
                                    double finalAddonVal = Double.parseDouble(addon) / DATA_CONVERSION;
                                    Double addonData = Double.valueOf(decimalFormat.format(finalAddonVal));

                                    remoteViewBig.setTextViewText(R.id.data_add_on_value,
                                            addonData + " " + mContext.getResources().getString(R.string.gb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
                                } else {
                                    remoteViewBig.setTextViewText(R.id.data_add_on_value,
                                            String.valueOf(decimalFormat.format(Double.parseDouble(addon))) + " " + mContext.getResources().getString(R.string.mb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
                                }
                            }
                            break;
                        case "1003":
                            // Hotspot layout: plan data and tethered data, each with a total, used
                            // and remaining value, plus an optional add-on. Totals start at 0 and
                            // the string values at "--".
                            String usedData = "--";
                            String availableData = "--";
                            String additionalData = "--";
                            String usedTetheredData = "--";
                            String availableTetheredData = "--";
                            long totalData = 0;
                            long totalTetheredData = 0;

                            for (ServiceSpecification serviceSpecification : relatedServiceBase.getServiceSpecification()) {
                                if ("SERVICE_PLAN_DATA".equalsIgnoreCase(serviceSpecification.getName())) {
                                    totalData = Long.parseLong(serviceSpecification.getValue());
                                    if (serviceSpecification.getValueType().equalsIgnoreCase("bytes")) {
                                        totalData = totalData / DATA_CONVERSION / DATA_CONVERSION;
                                    }
                                }
                            }

                            for (ServiceCharacteristic serviceCharacteristic : relatedServiceBase.getServiceCharacteristics()) {
                                if ("SERVICE_PLAN_DATA_USAGE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                    usedData = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                        usedData = (Double.parseDouble(usedData) / DATA_CONVERSION / DATA_CONVERSION) + "";
                                    }
                                }

                                if ("DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                    availableData = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                        availableData = (Double.parseDouble(availableData) / DATA_CONVERSION / DATA_CONVERSION) + "";
                                    }
                                }

                                if ("TETHERED_DATA_USAGE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                    usedTetheredData = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                        usedTetheredData = (Double.parseDouble(usedTetheredData) / DATA_CONVERSION / DATA_CONVERSION) + "";
                                    }
                                }

                                if ("TETHERED_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                    availableTetheredData = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                        availableTetheredData = (Double.parseDouble(availableTetheredData) / DATA_CONVERSION / DATA_CONVERSION) + "";
                                    }
                                }

                                if ("TETHERED_DATA".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                    // The tethered total is parsed as a long, like the plan total.
                                    // A nonzero value is what allows the separate hotspot section
                                    // below to appear.
                                    totalTetheredData = Long.parseLong(serviceCharacteristic.getValue());
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                        totalTetheredData = totalTetheredData / DATA_CONVERSION / DATA_CONVERSION;
                                    }
                                }
                            }

                            if (hasAddon) {
                                // additionalData is set to empty in both branches before any
                                // add-on value is read, so it stays empty when there is no
                                // DATA_ADDON service.
                                additionalData = "";
                                for (ServiceCharacteristic serviceCharacteristic : relatedServiceAddon.getServiceCharacteristics()) {
                                    if ("ADDON_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        additionalData = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                            additionalData = (Double.parseDouble(additionalData) / DATA_CONVERSION / DATA_CONVERSION) + "";
                                        }
                                    }
                                }
                            } else {
                                additionalData = "";
                            }

                            // Shows the hotspot section with its title and as-of date, and hides
                            // the balance, usage, bucket and no-data sections.
                            remoteViewBig.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_data_summary));
                            remoteViewBig.setTextViewText(R.id.as_of_date, mContext.getString(R.string.as_of_text_small) + ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                            remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);

                            //Check if the Tethered data is available
                            if (totalTetheredData != 0 && GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                                // With tethered data and the one specific brand, the plan section
                                // is filled without the add-on and the hotspot section with it.
                                // Otherwise the hotspot sub-layout is hidden and the plan section
                                // carries the add-on.
                                setHotspotData(false, totalData, usedData, decimalFormat, availableData, configId, finalValidatedDeviceResponse, false, null);
                                setHotspotData(true, totalTetheredData, usedTetheredData, decimalFormat, availableTetheredData, configId, finalValidatedDeviceResponse, hasAddon, additionalData);
                            }
                            else {
                                remoteViewBig.setViewVisibility(R.id.hotspot_main_layout, View.GONE);
                                setHotspotData(false, totalData, usedData, decimalFormat, availableData, configId, finalValidatedDeviceResponse, hasAddon, additionalData);
                            }
                            break;
                        case "1004":
                        case "1005":
                        case "1015":
                        case "1016":
                        case "1017":
                            // Balance layout for these IDs, showing text, minute and data
                            // balances. For 1015, 1016 and 1017 the unlimited label uses its short
                            // form, and missing values default to "0", so a missing characteristic
                            // shows as 0. For 1004 and 1005 the default is "--", and those fields
                            // are then skipped.
                            remoteViewBig.setTextViewText(R.id.as_of_date, mContext.getString(R.string.as_of_text_small) + ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                            remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.balance_layout, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.data_title, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.as_of_date, View.VISIBLE);
                            String unlimited = mContext.getResources().getString(R.string.unlimited);
                            String smsStatus2 = "--";
                            String minutesStatus2 = "--";
                            String basePlanExpDate = "";
                            if ("1015".equalsIgnoreCase(configId) || "1016".equalsIgnoreCase(configId) || "1017".equalsIgnoreCase(configId)) {
                                unlimited = mContext.getResources().getString(R.string.unlimited_small);
                                smsStatus2 = "0";
                                minutesStatus2 = "0";
                            }
                            // The data value starts from the same default as texts, so it follows
                            // the same "0" or "--" rule.
                            String dataLimitStatus2 = smsStatus2;
                            // 1004 and 1005 are titled as a balance summary; the other three IDs
                            // as the current plan.
                            if ("1004".equalsIgnoreCase(configId) || "1005".equalsIgnoreCase(configId)) {
                                remoteViewBig.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_balance_summary));
                            } else {
                                remoteViewBig.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_current_plan));
                            }

                            // All three balance colours are reset to the default text colour
                            // before the threshold checks. Otherwise a warning colour set by an
                            // earlier updateUI pass on the same layout would persist.
                            remoteViewBig.setTextColor(R.id.texts_bal, ContextCompat.getColor(mContext, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
                            remoteViewBig.setTextColor(R.id.minute_bal, ContextCompat.getColor(mContext, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
                            remoteViewBig.setTextColor(R.id.data_bal, ContextCompat.getColor(mContext, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));

                            // 1015 and 1017 read the UNL_ characteristics and the plan expiration
                            // date; 1015 also shows the declaimer view.
                            if ("1015".equalsIgnoreCase(configId) || "1017".equalsIgnoreCase(configId)) {
                                if ("1015".equalsIgnoreCase(configId)) {
                                    remoteViewBig.setViewVisibility(R.id.declaimer, View.VISIBLE);
                                }

                                for (ServiceCharacteristic serviceCharacteristic : relatedServiceBase.getServiceCharacteristics()) {
                                    if ("UNL_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        dataLimitStatus2 = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                            dataLimitStatus2 = (Double.parseDouble(dataLimitStatus2) / DATA_CONVERSION / DATA_CONVERSION) + "";
                                        }
                                    }
                                    if ("UNL_VOICE_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        minutesStatus2 = serviceCharacteristic.getValue();
                                    }
                                    if ("UNL_TEXT_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        smsStatus2 = serviceCharacteristic.getValue();
                                    }

                                    if ("UNL_PLAN_EXPIRATION_DATE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        basePlanExpDate = serviceCharacteristic.getValue();
                                    }
                                }
                            } else if ("1016".equalsIgnoreCase(configId)) {

                                // 1016 reads the plain balance names together with the
                                // unlimited-data expiration date.
                                for (ServiceCharacteristic serviceCharacteristic : relatedServiceBase.getServiceCharacteristics()) {
                                    if ("DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        dataLimitStatus2 = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                            dataLimitStatus2 = (Double.parseDouble(dataLimitStatus2) / DATA_CONVERSION / DATA_CONVERSION) + "";
                                        }
                                    }
                                    if ("VOICE_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        minutesStatus2 = serviceCharacteristic.getValue();
                                    }
                                    if ("TEXT_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        smsStatus2 = serviceCharacteristic.getValue();
                                    }

                                    if ("UNL_DATA_EXPIRATION_DATE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        basePlanExpDate = serviceCharacteristic.getValue();
                                    }
                                }

                            } else {
                                // 1004 and 1005 read the TOTAL_ balance names together with the
                                // unlimited-data expiration date.
                                for (ServiceCharacteristic serviceCharacteristic : relatedServiceBase.getServiceCharacteristics()) {
                                    if ("TOTAL_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        dataLimitStatus2 = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                            dataLimitStatus2 = (Double.parseDouble(dataLimitStatus2) / DATA_CONVERSION / DATA_CONVERSION) + "";
                                        }
                                    }
                                    if ("TOTAL_VOICE_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        minutesStatus2 = serviceCharacteristic.getValue();
                                    }
                                    if ("TOTAL_TEXT_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        smsStatus2 = serviceCharacteristic.getValue();
                                    }

                                    if ("UNL_DATA_EXPIRATION_DATE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        basePlanExpDate = serviceCharacteristic.getValue();
                                    }
                                }
                            }

                            // Only 1015 shows the expiration line, and it is hidden when no date
                            // was found.
                            if ("1015".equalsIgnoreCase(configId)) {
                                if (!basePlanExpDate.isEmpty()) {
                                    remoteViewBig.setViewVisibility(R.id.current_plan_service_end_date, View.VISIBLE);
                                    String currentPlanServiceEndDateUnlimited = mContext.getString(R.string.expiration_date).concat(" ").concat(basePlanExpDate);
                                    remoteViewBig.setTextViewText(R.id.current_plan_service_end_date, currentPlanServiceEndDateUnlimited);
                                    remoteViewBig.setTextViewText(R.id.current_plan_service_end_date, currentPlanServiceEndDateUnlimited);
                                } else {
                                    remoteViewBig.setViewVisibility(R.id.current_plan_service_end_date, View.GONE);
                                }
                            }

                            // Low-balance colouring applies only to 1004 and 1005. A value at or
                            // below the low threshold turns warning yellow, and at or below the
                            // very-low threshold error red. With thresholds of 500 and 100, for
                            // example, a data balance of 80 is red and 300 is yellow.
                            if (!dataLimitStatus2.isEmpty() && !dataLimitStatus2.equals("--")) {
                                if (!"1016".equalsIgnoreCase(configId) && !"1015".equalsIgnoreCase(configId) && !"1017".equalsIgnoreCase(configId)) {
                                    if (Double.parseDouble(dataLimitStatus2) <= CommonUIGlobalValues.getDataLowThreshold()) {
                                        if (Double.parseDouble(dataLimitStatus2) <= CommonUIGlobalValues.getDataVeryLowThreshold()) {
                                            remoteViewBig.setTextColor(R.id.data_bal, ContextCompat.getColor(mContext, R.color.color_Error));
                                        } else {
                                            remoteViewBig.setTextColor(R.id.data_bal, ContextCompat.getColor(mContext, R.color.color_Warning_Yellow));
                                        }
                                    }
                                }
                            }
                            // Texts are compared as truncated ints. Counts below 99999 are shown
                            // as whole numbers, for example "250.7" shows as 250; larger counts
                            // show the unlimited label.
                            if (!smsStatus2.isEmpty() && !smsStatus2.equals("--")) {
                                if (!"1016".equalsIgnoreCase(configId) && !"1015".equalsIgnoreCase(configId) && !"1017".equalsIgnoreCase(configId)) {
                                    if (((int) Double.parseDouble(smsStatus2)) <= CommonUIGlobalValues.getSMSLowThreshold()) {
                                        if (((int) Double.parseDouble(smsStatus2)) <= CommonUIGlobalValues.getSMSVeryLowThreshold()) {
                                            remoteViewBig.setTextColor(R.id.texts_bal, ContextCompat.getColor(mContext, R.color.color_Error));
                                        } else {
                                            remoteViewBig.setTextColor(R.id.texts_bal, ContextCompat.getColor(mContext, R.color.color_Warning_Yellow));
                                        }
                                    }
                                }
                                if ((long) Double.parseDouble(smsStatus2) < Long.parseLong("99999")) {
                                    remoteViewBig.setTextViewText(R.id.texts_bal, String.valueOf(((int) Double.parseDouble(smsStatus2))));
                                } else {
                                    remoteViewBig.setTextViewText(R.id.texts_bal, unlimited);
                                }
                            }
                            // Minutes follow the same rules as texts, with a cutoff of 50000
                            // instead of 99999.
                            if (!minutesStatus2.isEmpty() && !minutesStatus2.equals("--")) {
                                if(!"1016".equalsIgnoreCase(configId) && !"1015".equalsIgnoreCase(configId) && !"1017".equalsIgnoreCase(configId)) {
                                    if (((int) Double.parseDouble(minutesStatus2)) <= CommonUIGlobalValues.getMinutesLowThreshold()) {
                                        if (((int) Double.parseDouble(minutesStatus2)) <= CommonUIGlobalValues.getMinutesVeryLowThreshold()) {
                                            remoteViewBig.setTextColor(R.id.minute_bal, ContextCompat.getColor(mContext, R.color.color_Error));
                                        } else {
                                            remoteViewBig.setTextColor(R.id.minute_bal, ContextCompat.getColor(mContext, R.color.color_Warning_Yellow));
                                        }
                                    }
                                }
                                if ((long) Double.parseDouble(minutesStatus2) < Long.parseLong("50000")) {
                                    remoteViewBig.setTextViewText(R.id.minute_bal, String.valueOf(((int) Double.parseDouble(minutesStatus2))));


                                } else {
                                    remoteViewBig.setTextViewText(R.id.minute_bal, unlimited);
                                }
                            }
                            // Data below UNLIMITED_DATA is shown in GB from 1024 MB upward, whole
                            // numbers without decimals: 2048 MB gives 2, while 1536 MB gives
                            // formatDecimalValue of 1.5. Smaller values stay in MB. Values at or
                            // above the cutoff show the unlimited label and leave the unit text as
                            // it was.
                            if (!dataLimitStatus2.isEmpty() && !dataLimitStatus2.equals("--")) {
                                if (Double.parseDouble(dataLimitStatus2) < Double.parseDouble(UBIRetryJobIntentService.UNLIMITED_DATA)) {
                                    if(dataLimitStatus2!=null && Float.parseFloat(dataLimitStatus2)>=DATA_CONVERSION){
                                        double gb=Double.valueOf(CommonUIUtilities.formatDecimalValue(Double.valueOf(dataLimitStatus2) / DATA_CONVERSION));
                                        if(gb%1==0){

                                            remoteViewBig.setTextViewText(R.id.data_bal, String.valueOf((int)gb));
                                        }else{
                                            remoteViewBig.setTextViewText(R.id.data_bal, CommonUIUtilities.formatDecimalValue(gb));
                                        }
                                        remoteViewBig.setTextViewText(R.id.data_bal_unit, mContext.getResources().getString(R.string.widget_data_gb));
                                    }
                                    else if(dataLimitStatus2!=null && Float.parseFloat(dataLimitStatus2)< DATA_CONVERSION){
                                        remoteViewBig.setTextViewText(R.id.data_bal, CommonUIUtilities.formatDecimalValue(Double.parseDouble(dataLimitStatus2)));
                                        remoteViewBig.setTextViewText(R.id.data_bal_unit, mContext.getResources().getString(R.string.widget_data_mb));
                                    }
                                } else {
                                    remoteViewBig.setTextViewText(R.id.data_bal, unlimited);
                                }
                            }

                            break;
                        case "1011":
                            // Add-on-only layout: the usage section is shown with its title, date,
                            // device row and plan title hidden. Only the add-on row can appear,
                            // and only when a DATA_ADDON service exists.
                            String addonData = "";
                            if (hasAddon) {
                                for (ServiceCharacteristic serviceCharacteristic : relatedServiceAddon.getServiceCharacteristics()) {
                                    if ("ADDON_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        addonData = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes")) {
                                            addonData = (Double.parseDouble(addonData) / DATA_CONVERSION / DATA_CONVERSION) + "";
                                        }
                                    }
                                }
                            }

                            remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.data_title, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.as_of_date, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.usage_layout, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.device_data_ll, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.plan_title, View.GONE);
                            if (hasAddon) {
                                //Display add-on data if available
                                remoteViewBig.setViewVisibility(R.id.data_add_on_layout, View.VISIBLE);
                                if (Double.parseDouble(addonData) >= DATA_CONVERSION) {
                                    double maxDataUsage = Double.parseDouble(addonData) / DATA_CONVERSION;
                                    Double max_data = Double.valueOf(decimalFormat.format(maxDataUsage));
                                    remoteViewBig.setTextViewText(R.id.data_add_on_value, max_data + " " + mContext.getResources().getString(R.string.gb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
                                } else {
                                    remoteViewBig.setTextViewText(R.id.data_add_on_value, (String.valueOf(decimalFormat.format(Double.parseDouble(addonData)))) + " " + mContext.getResources().getString(R.string.mb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
                                }
                            }
                            break;
                        case "1013":
                            // No-data layout: every other section and heading is hidden, and
                            // nothing is read from the response.
                            remoteViewBig.setViewVisibility(R.id.data_title, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.as_of_date, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.device_data_ll, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.plan_title, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.nodata_layout, View.VISIBLE);
                            break;
                        case "1006":
                            // Minutes-only bucket layout, read from TOTAL_VOICE_BALANCE. The value
                            // is coloured by the minute thresholds, compared as longs. It is shown
                            // as a whole number below 50000 and as the unlimited label otherwise.
                            String minutesStatus1 = "--";
                            for (ServiceCharacteristic serviceCharacteristic : relatedServiceBase.getServiceCharacteristics()) {
                                if ("TOTAL_VOICE_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                    minutesStatus1 = serviceCharacteristic.getValue();
                                }
                            }
                            remoteViewBig.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_balance_summary));
                            remoteViewBig.setTextViewText(R.id.as_of_date, mContext.getString(R.string.as_of_text_small) + ubiGlobalResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                            remoteViewBig.setViewVisibility(R.id.bucket_layout, View.VISIBLE);
                            remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
                            remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);

                            //If minutes is there empty, show text
                            if (!minutesStatus1.isEmpty() && !minutesStatus1.equals("--")) {
                                //Check Minutes Value and set color
                                if ((long) Double.parseDouble(minutesStatus1) <= CommonUIGlobalValues.getMinutesLowThreshold()) {
                                    if ((long) Double.parseDouble(minutesStatus1) <= CommonUIGlobalValues.getMinutesVeryLowThreshold()) {
                                        remoteViewBig.setTextColor(R.id.minute_usage_text, ContextCompat.getColor(mContext, R.color.color_Error));
                                    } else {
                                        remoteViewBig.setTextColor(R.id.minute_usage_text, ContextCompat.getColor(mContext, R.color.color_Warning_Yellow));
                                    }
                                }

                                if ((long) Double.parseDouble(minutesStatus1) < Long.parseLong("50000")) {
                                    remoteViewBig.setTextViewText(R.id.minute_usage_text, String.valueOf(((int) Double.parseDouble(minutesStatus1))));
                                } else {
                                    remoteViewBig.setTextViewText(R.id.minute_usage_text, mContext.getResources().getString(R.string.unlimited));
                                }
                            }

                            break;
                        default:
                            // An unrecognised configuration ID is reported as a non-server error,
                            // so the instruction text can still depend on the ID.
                            showErrorMessage(ubiGlobalResponse, false, finalValidatedDeviceResponse);
                            break;
                    }

                }
                else
                {
                    // BI_STATUS is not Completed: the figures are not shown, and the non-server
                    // error message is used instead.
                    showErrorMessage(ubiGlobalResponse, false, finalValidatedDeviceResponse);

                }
            }

        } catch (Exception e) {

            // Any exception while reading or formatting the response falls back to the
            // server-error message.
            showErrorMessage(ubiGlobalResponse, true, finalValidatedDeviceResponse);
        }

        // Posts mNotification as it was last built. Both callers then give the builder the changed
        // layouts, rebuild, and post again after this method returns.
        if (mBuilder != null) {
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        }
    }

    /**
     * Called to show error message in the views
     * @param global
     * @param isServerError
     */
    private void showErrorMessage(UBIGlobalResponse global, boolean isServerError, ResponseValidatedDevice finalValidatedDeviceResponse) {
        // Shows the generic error message and an instruction line. For non-server errors, when the
        // response carries a configuration ID, the instruction depends on it: usage instructions,
        // balance instructions, or none for 1014. Other IDs and server errors keep the generic
        // second message.
        tfLogger.add(getClass().toString(), "showErrorMessage()", "" + global);
        String errorMsg = mContext.getResources().getString(R.string.generic_error_message_1);
        String instructionMsg = mContext.getString(R.string.generic_error_message_2);
        if (!isServerError) {
            if (global.getResponse() != null && global.getResponse().getConfiguration() != null) {
                String configurationID = global.getResponse().getConfiguration().getDisplayConfigId();
                if (configurationID != null && configurationID.length() > 0) {
                    switch (configurationID) {
                        case "1001":
                        case "1003":
                            instructionMsg = mContext.getString(R.string.usage_message_instruction);
                            break;
                        case "1002":
                        case "1004":
                        case "1005":
                        case "1006":
                        case "1012":
                            instructionMsg = mContext.getString(R.string.balance_message_instruction);
                            break;
                        case "1014":
                            instructionMsg = "";
                            break;
                    }
                }
            }
        }
        // Devices that CommonUIUtilities.isDeviceVoiceCapable rejects get no instruction. If that
        // lookup throws, the message chosen above is kept.
        try {
            instructionMsg = CommonUIUtilities.isDeviceVoiceCapable(finalValidatedDeviceResponse.getResponse().getDeviceType()) ? instructionMsg : "";
        } catch(Exception e) {}
        // The add-airtime click is cleared, the title and date row becomes invisible but keeps its
        // space, and every content section is hidden, so only the two error texts remain.
        setWidgetToastMsg(errorMsg);
        remoteViewBig.setViewVisibility(R.id.widget_toast_msg_instructions, View.VISIBLE);
        remoteViewBig.setOnClickPendingIntent(R.id.add_airtime_button, null);
        remoteViewBig.setTextViewText(R.id.widget_toast_msg_instructions, instructionMsg);
        remoteViewBig.setViewVisibility(R.id.title_date_layout, View.INVISIBLE);
        remoteViewBig.setViewVisibility(R.id.data_title, View.GONE);
        remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.usage_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
    }

    /**
     * Set the views to show failure of validate device
     */
    public void validateDeviceFailureViews() {
        // Failure state for validation: add-airtime is invisible, the usage section is visible
        // with the not-available toast, and the other sections are hidden. The update button is
        // re-wired to broadcast back to this receiver for a retry, and the notification is rebuilt
        // and posted. It is reached on the main thread through the posted callbacks.
        remoteViewBig.setViewVisibility(R.id.add_airtime_button, View.INVISIBLE);
        remoteViewBig.setViewVisibility(R.id.usage_layout, View.VISIBLE);
        remoteViewBig.setViewVisibility(R.id.balance_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.hotspot_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.bucket_layout, View.GONE);
        remoteViewBig.setViewVisibility(R.id.nodata_layout, View.GONE);
        setWidgetToastMsg(mContext.getResources().getString(R.string.not_available));
        Intent intentUpdate = new Intent(mContext, MyAccountReceiver.class);
        PendingIntent pendingIntentUpdate;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntentUpdate = PendingIntent.getBroadcast(mContext, 0, intentUpdate, PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntentUpdate = PendingIntent.getBroadcast(mContext, 0, intentUpdate,  PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }
        remoteViewBig.setOnClickPendingIntent(R.id.update_button, pendingIntentUpdate);
        mBuilder.setCustomBigContentView(remoteViewBig);
        mBuilder.setCustomContentView(remoteView);
        mNotification = mBuilder.build();
        if (mBuilder != null) {
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        }
    }

    /**
     * Shows the given message in the widget toast view
     */
    public void setWidgetToastMsg(String msg) {
        // Makes the toast visible with the given message; before any layout exists it does
        // nothing.
        if(remoteViewBig!= null) {
            remoteViewBig.setViewVisibility(R.id.widget_toast_msg, View.VISIBLE);
            remoteViewBig.setTextViewText(R.id.widget_toast_msg, msg);
        }
    }

    /**
     * Receives the balance fetch result on the main thread. The response is read from the
     * ResponseUbiData parcelable. MSG_ERROR shows the non-server error message, and any other code
     * passes the response to updateUI. The spinner is hidden first; afterwards the current layouts
     * go into the builder, which is rebuilt and posted.
     */
    public void parseBalanceResponse(int resultCode, Bundle resultData, ResponseValidatedDevice finalValidatedDeviceResponse) {
        UBIGlobalResponse global = resultData.getParcelable("ResponseUbiData");
        tfLogger.add(getClass().toString(), "parseBalanceResponse()", "" + global);
        //Hide progress
        hideProgress();
        if (resultCode == UBIRetryJobIntentService.MSG_ERROR) {
            showErrorMessage(global, false, finalValidatedDeviceResponse);
        } else {
            updateUI(global, finalValidatedDeviceResponse);
        }
        mBuilder.setCustomBigContentView(remoteViewBig);
        mBuilder.setCustomContentView(remoteView);
        mNotification = mBuilder.build();
        if (mBuilder != null) {
            mNotificationManager.notify(NOTIFICATION_ID, mNotification);
        }
    }



    /**
     * Hides the spinner but keeps its space; every other view is left as it is.
     */
    public void hideProgress()
    {
        Log.i(TAG,"in hideProgress()");
        if(remoteViewBig != null) {
            remoteViewBig.setViewVisibility(R.id.fetch_bal_progress, View.INVISIBLE);
        }
    }

    /**
     * Fills one of the two data sections of the hotspot layout. softData true targets the hotspot
     * view IDs, false the plan view IDs. The used, remaining, bar and title logic matches the
     * usage layout, and the add-on row of the chosen section is shown when hasAddon is set.
     */
    private void setHotspotData(boolean softData, long totalDataValue1, String usedDataValue1, DecimalFormat decimalFormat, String availableDataValue1, String configId, ResponseValidatedDevice finalValidatedDeviceResponse, boolean hasAddon, String addon) {

        int remoteHotspotIDUsedDat;
        int remoteHotspotIDDataRemain;
        int remoteHotspotIDDataProgress;
        int remoteHotspotIDPlanTitleDate;

        // Each of the four view IDs is picked by softData, so one call never writes into the other
        // section.
        if(softData)
        {
            remoteHotspotIDUsedDat=R.id.hotspot_used_data;
        }
        else
        {
            remoteHotspotIDUsedDat=R.id.hotspot_service_used_data;
        }

        if(softData)
        {
            remoteHotspotIDDataRemain=R.id.hotspot_data_remaining;
        }
        else
        {
            remoteHotspotIDDataRemain=R.id.hotspot_service_data_remaining;
        }

        if(softData)
        {
            remoteHotspotIDDataProgress=R.id.hotspot_data_progress;
        }
        else
        {
            remoteHotspotIDDataProgress=R.id.hotspot_service_data_progress;
        }

        if(softData)
        {
            remoteHotspotIDPlanTitleDate=R.id.hotspot_plan_title;
        }
        else
        {
            remoteHotspotIDPlanTitleDate=R.id.hotspot_service_plan_title;
        }

        // Share used, truncated to an int. For example, 768 MB used of 2048 MB gives 100 × 768 /
        // 2048 = 37. A zero total leaves it at 0.
        int percentage =0;
        if (totalDataValue1 != 0) {
            percentage = (int) (100 * Double.parseDouble(usedDataValue1) / totalDataValue1);
        }

        // Same GB/MB split as the usage layout: 1024 MB or more is shown in GB with two decimals,
        // re-parsed so trailing zeros drop; smaller amounts are shown in MB.
        if (Double.parseDouble(usedDataValue1) >= DATA_CONVERSION) {
            Double usedGbVal = Double.valueOf(decimalFormat.format(Double.valueOf(usedDataValue1) / DATA_CONVERSION));
            remoteViewBig.setTextViewText(remoteHotspotIDUsedDat, String.format(mContext.getString(R.string.gb_used), String.valueOf(usedGbVal)));
        }
        else
        {
            String mbvalue = String.format(mContext.getResources().getString(R.string.mb_used), String.valueOf(decimalFormat.format(Double.parseDouble(usedDataValue1))));
            remoteViewBig.setTextViewText(remoteHotspotIDUsedDat, mbvalue);
        }
        if(Double.parseDouble(availableDataValue1) >= DATA_CONVERSION)
        {
            Double leftGbVal = Double.valueOf(decimalFormat.format(Double.valueOf(availableDataValue1) / DATA_CONVERSION));
            remoteViewBig.setTextViewText(remoteHotspotIDDataRemain, String.format(mContext.getString(R.string.balance_gb), String.valueOf(leftGbVal)));
        }
        else
        {
            String mbvalue = String.format(mContext.getString(R.string.balance_mb), String.valueOf(decimalFormat.format(Double.parseDouble(availableDataValue1))));
            remoteViewBig.setTextViewText(remoteHotspotIDDataRemain, mbvalue);
        }

        String dataTypeText="";
        // Unlimited totals: the hotspot section gets the hotspot label. The plan section gets
        // plan_data_balance for config 1014 or the specific brand, and the plan usage label
        // otherwise. The bar uses the same 40960 MB scale capped at 50, and the remaining text
        // becomes the unlimited label.
        if (totalDataValue1 >= Long.parseLong(UBIRetryJobIntentService.UNLIMITED_DATA)) {

            if ("1014".equals(configId) || GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
                if(softData)
                    dataTypeText = mContext.getResources().getString(R.string.plantype_plan_hotspot_data_usage);
                else
                    dataTypeText = mContext.getString(R.string.plan_data_balance);
            } else {
                if(softData)
                    dataTypeText = mContext.getResources().getString(R.string.plantype_plan_hotspot_data_usage);
                else
                    dataTypeText = mContext.getResources().getString(R.string.plantype_plan_data_usage);
            }
            percentage = (Double.parseDouble(usedDataValue1) > 20480L) ? 50 : (int) (100 * Double.parseDouble(usedDataValue1) / 40960L);
            remoteViewBig.setProgressBar(remoteHotspotIDDataProgress, 100, percentage, false);
            remoteViewBig.setViewVisibility(remoteHotspotIDDataProgress, View.VISIBLE);
            remoteViewBig.setTextViewText(remoteHotspotIDDataRemain, mContext.getResources().getString(R.string.unlimited_data));
        } else {
            // A zero limited total shows an empty bar and leaves the label empty, so the title is
            // either empty or only the expiry text.
            if (totalDataValue1 == 0) {
                remoteViewBig.setProgressBar(remoteHotspotIDDataProgress, 100, 0, false);
                remoteViewBig.setViewVisibility(remoteHotspotIDDataProgress, View.VISIBLE);
            } else {
                // Limited plans pick the label the same way, except the plan section falls back to
                // the high-speed usage label, and the bar shows the computed percentage.
                if ("1014".equals(configId) || GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
                    if(softData)
                        dataTypeText = mContext.getResources().getString(R.string.plantype_plan_hotspot_data_usage);
                    else
                        dataTypeText = mContext.getString(R.string.plan_data_balance);
                } else {
                    if(softData)
                        dataTypeText = mContext.getResources().getString(R.string.plantype_plan_hotspot_data_usage);
                    else
                        dataTypeText = mContext.getResources().getString(R.string.plantype_high_speed_data_usage);
                }
                remoteViewBig.setProgressBar(remoteHotspotIDDataProgress, 100, percentage, false);
                remoteViewBig.setViewVisibility(remoteHotspotIDDataProgress, View.VISIBLE);
            }
        }

        // The end date is reformatted from MM-dd-yyyy to MM/dd/yyyy. Without a date the title is
        // the label alone; with one, the bold label is followed by the expires_on text.
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String showdate = null;

        if(finalValidatedDeviceResponse!= null && finalValidatedDeviceResponse.getResponse().getCurrentPlanEndDate() != null) {
            showdate = CommonUIUtilities.ReformatDate(finalValidatedDeviceResponse.getResponse().getCurrentPlanEndDate(), sdf1, sdf2);
        }

        if (showdate == null) {
            remoteViewBig.setTextViewText(remoteHotspotIDPlanTitleDate, dataTypeText);
        } else {
            SpannableStringBuilder sbFullValue  = new SpannableStringBuilder();
            final SpannableString sbAllanceString = new SpannableString(dataTypeText);
            sbAllanceString.setSpan(new StyleSpan(Typeface.BOLD), 0, dataTypeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sbFullValue .append(sbAllanceString).append(" ");
            String dataBalanceExpiryDate = String.format(mContext.getString(R.string.expires_on), showdate);
            sbFullValue .append(dataBalanceExpiryDate);
            remoteViewBig.setTextViewText(remoteHotspotIDPlanTitleDate, sbFullValue );
        }
        // The add-on value goes to the hotspot add-on row when softData is set, and to the plan
        // add-on row otherwise. It uses the same GB/MB split, with the unit label and balance word
        // appended.
        if (hasAddon && softData) {
            //Display add-on data if available
            remoteViewBig.setViewVisibility(R.id.hotspot_data_add_on_layout,View.VISIBLE);
            if(Double.parseDouble(addon) >= DATA_CONVERSION ) {
                double finalAddonVal = Double.parseDouble(addon)/DATA_CONVERSION;
                Double addonData = Double.valueOf(decimalFormat.format(finalAddonVal));
                remoteViewBig.setTextViewText(R.id.hotspot_data_add_on_value, addonData +" "+ mContext.getResources().getString(R.string.gb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
            } else {
                remoteViewBig.setTextViewText(R.id.hotspot_data_add_on_value, String.valueOf(decimalFormat.format(Double.parseDouble(addon))) +" "+ mContext.getResources().getString(R.string.mb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
            }

        }
        else if (!softData && hasAddon)
        {
            //Display add-on data if available
            remoteViewBig.setViewVisibility(R.id.service_data_add_on_layout,View.VISIBLE);
            if(Double.parseDouble(addon) >= DATA_CONVERSION ) {
                double finalAddonVal = Double.parseDouble(addon)/DATA_CONVERSION;
                Double addonData = Double.valueOf(decimalFormat.format(finalAddonVal));
                remoteViewBig.setTextViewText(R.id.service_data_add_on_value, addonData +" "+ mContext.getResources().getString(R.string.gb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
            } else {
                remoteViewBig.setTextViewText(R.id.service_data_add_on_value, String.valueOf(decimalFormat.format(Double.parseDouble(addon))) +" "+ mContext.getResources().getString(R.string.mb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
            }

        }
    }
}
