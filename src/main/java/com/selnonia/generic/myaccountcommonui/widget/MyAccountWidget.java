/*
 * Drives a home-screen app widget that shows the default device's plan balance, usage or status.
 * Each update builds a fresh RemoteViews per placed widget. A widget with no default MIN and no
 * ESN gets a setup layout; otherwise a device-validation job is queued. The validation answer,
 * handled on the main looper, chooses a status message or, for an active device, queues a usage
 * job whose result is drawn by updateUI according to the response's display config id. The static
 * views, curr_widget_id, askedWidgetIds and appWidgetManager carry state between these steps, and
 * every async callback restores curr_widget_id before it pushes views.
 */
package com.selnonia.generic.myaccountcommonui.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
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
import android.text.SpannedString;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.memory.LruCacheStringObjectPersister;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.launch.PreLaunchActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.RedemptionPinFlowControlActivity;
import com.selnonia.generic.myaccountcommonui.intentservicejobs.ValidateDeviceJobIntentService;
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.UBIRetryJobIntentService;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Sim;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.CustomerAccount;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.Product;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.RelatedService;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceSpecification;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Registered with the validation job as its listener, so onRequestSuccess and onRequestFailure run
 * on this same instance. The instance fields mContext, mCacheManager and appWidgetIds are filled
 * only in onUpdate, so onUpdate must have run on this object before any callback uses them.
 */
public class MyAccountWidget extends AppWidgetProvider implements ValidateDeviceJobIntentService.ValidateDeviceResponseListner {

    /**
     * The sections hideOtherLayoutExcept switches as a group: it shows the one id it is given and
     * hides the rest. Passing -1, which matches none of them, hides every section listed here.
     */
    public static final int[] layoutIds = { R.id.data_title ,R.id.as_of_date,R.id.balance_layout,R.id.usage_layout,R.id
            .nodata_layout,R.id.device_data_ll,R.id.plan_title,R.id.bucket_layout, R.id.hotspot_layout,
            R.id.device_bal_instruction_layout};
    private static final String TAG = "MyAccountWidget";
    /**
     * Used both as bytes-to-MB and as MB-to-GB divisor. Bytes divide by 1024 * 1024 = 1048576,
     * which still fits in an int, and MB divide by 1024, so 2048 MB shows as 2 GB.
     */
    private static final int DATA_CONVERSION = 1024;
    /**
     * One shared RemoteViews that every setter in this class edits. onUpdate replaces it for each
     * widget in its loop, and nothing the setters change reaches the screen until
     * appWidgetManager.updateAppWidget pushes it.
     */
    protected static RemoteViews views;
    /**
     * Set in onUpdate and read by onReceive to look up every placed widget id for this provider.
     */
    private static ComponentName thisWidget;
    /**
     * This is the widget id the views are pushed to. The onUpdate loop sets it for each widget, and
     * each async callback sets it back to the widget id its request was asked for.
     */
    private static int curr_widget_id;
    /**
     * The widget ids whose validation is still running, in the order asked. The job answers in
     * that order on the main looper, so each answer takes the id at the head.
     */
    private static final ArrayDeque<Integer> askedWidgetIds = new ArrayDeque<>();
    /**
     * Static, although onUpdate assigns it through this; the async callbacks use it to push views
     * long after onUpdate has returned.
     */
    private static AppWidgetManager appWidgetManager;
    protected static boolean dataUsage;
    /**
     * Set to true by ACTION_BOOT_COMPLETED and to false by the "updateActionFromApp" action; any
     * other action leaves it as it was. While true, onUpdate first draws the stored usage
     * response, and validateDeviceFailureViews never switches to the setup layout.
     */
    private static boolean bootCompleteEvent = false;
    /**
     * The ids passed to the last onUpdate call; they are put into the manual-update broadcast that
     * the update button sends.
     */
    protected int[] appWidgetIds ;
    /**
     * Filled from the validated device in onResposeSuccess and passed as the "Nickname" extra to
     * the add-airtime activity.
     */
    private String deviceOrGroupNickName = "";
    /**
     * The application context, kept so that callbacks running after onUpdate returns still have a
     * context for resources and intents.
     */
    private Context mContext;
    /**
     * Created lazily per instance and handed to the validation job. The response-handling code
     * uses it to drop the cached response for a request key whenever that response is rejected.
     */
    private CacheManager mCacheManager;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        // onUpdate stores the context, manager and ids first, then sets up the cache, so these are
        // ready even when the skip check below ends the call early.
        mContext  = context.getApplicationContext();
        this.appWidgetManager = appWidgetManager;
        this.appWidgetIds = appWidgetIds;
        // Built once per provider instance with one in-memory LRU string persister; 500000 is the
        // capacity passed to that persister.
        if (mCacheManager == null) {
            mCacheManager = new CacheManager();
            final LruCacheStringObjectPersister loostringpersister = new LruCacheStringObjectPersister(500000);
            mCacheManager.addPersister(loostringpersister);
        }

        // When the shared skip check returns true, no views are built or pushed for this update.
        if(CommonUIUtilities.checkToSkipClick()){
            return;
        }
        // Get all ids
        thisWidget = new ComponentName(mContext, MyAccountWidget.class);
        // The ids come from the manager for this component rather than from the appWidgetIds
        // argument, so every placed instance is refreshed whichever ids the broadcast carried.
        int[] appWidgetIdss = appWidgetManager.getAppWidgetIds(thisWidget);

        for (int widgetId : appWidgetIdss) {
            // A new RemoteViews starts each widget from the base layout: all data sections and
            // messages hidden, the update button shown and add-airtime kept INVISIBLE so it still
            // takes space.
            views = new RemoteViews(mContext.getPackageName(), R.layout.myaccount_widget);
            views.setViewVisibility(R.id.widget_toast_msg, View.GONE);
            views.setViewVisibility(R.id.widget_toast_msg_instructions, View.GONE);
            views.setViewVisibility(R.id.balance_layout, View.GONE);
            views.setViewVisibility(R.id.usage_layout, View.GONE);
            views.setViewVisibility(R.id.nodata_layout, View.GONE);
            views.setViewVisibility(R.id.hotspot_layout, View.GONE);
            views.setViewVisibility(R.id.bucket_layout, View.GONE);
            views.setViewVisibility(R.id.add_airtime_button, View.INVISIBLE);
            views.setViewVisibility(R.id.update_button, View.VISIBLE);
            views.setViewVisibility(R.id.openinapp_button, View.GONE);
            // Must be set before performValidateDeviceRequest, which queues this id so the
            // asynchronous answer can find the widget it belongs to.
            curr_widget_id = widgetId;

            // Register an onClickListener for Update button for manual update the widget
            // Using current widget's broadcast receiver component name and specify the action
            Intent intent = new Intent(mContext.getApplicationContext(),MyAccountWidget.class);
            // The extra ids are the onUpdate argument, and "Manual_update" makes onReceive log a
            // usage-request event when the button is tapped.
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds );
            intent.putExtra("Manual_update",true);
            PendingIntent pendingIntent = null;
            // On Android S and later only FLAG_IMMUTABLE is passed. On older versions
            // FLAG_UPDATE_CURRENT is added, so a matching PendingIntent with request code 0 gets
            // the extras of this newest intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 0,
                        intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(mContext.getApplicationContext(), 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            //register onclick listener for updateButton
            views.setOnClickPendingIntent(R.id.update_button,pendingIntent);
            // After a boot, the last stored usage response for the default device key is drawn at
            // once, before validation runs. The validated response passed is null, so updateUI
            // skips every part that needs the plan end date or the device.
            if(bootCompleteEvent){
                UBIGlobalResponse storedUbiResponse = UBIRetryJobIntentService.getUBIResponseFromPrefs(
                        UBIRetryJobIntentService.getDefaultDeviceKey(mContext), mContext);
                if(storedUbiResponse != null) {
                    showProgress(true);
                    updateUI(storedUbiResponse, null);
                }
            }
            // Device choice: with neither MIN nor ESN the setup layout is shown; with an ESN both
            // MIN and ESN are validated; with a MIN alone the ESN is sent as null.
            if(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin().isEmpty() &&
                    CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty())
            {
                // Replaces the whole views object with the setup layout, whose button opens
                // PreLaunchActivity; this widget is pushed here and no validation is queued for
                // it.
                views = new RemoteViews(mContext.getApplicationContext().getPackageName(),R.layout.myaccount_widget_setup);
                Intent myintent = new Intent(mContext, PreLaunchActivity.class);
                PendingIntent pending = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pending = PendingIntent.getActivity(mContext, 0, myintent, PendingIntent.FLAG_IMMUTABLE);
                } else {
                    pending = PendingIntent.getActivity(mContext, 0, myintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                }
                views.setOnClickPendingIntent(R.id.setup_button, pending);
                // update the widget with setup layout
                appWidgetManager.updateAppWidget(widgetId, views);
            }
            else if(!CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty()){
                performValidateDeviceRequest(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin(),CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn());
            }else{
                performValidateDeviceRequest(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin(),null);
            }
        }
    }
    /**
     * Every broadcast runs onUpdate directly after the boot flag is set, and then hands the intent
     * to the base provider for its standard widget handling.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("updateActionFromApp")){
            bootCompleteEvent = false;
        }else if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
            bootCompleteEvent = true;
        }
        // Only the update-button broadcast carries "Manual_update" true, so only taps are logged
        // as usage requests.
        if(intent.getBooleanExtra("Manual_update",false)) {
            MyAccountFirebaseLogs.setEventLogs("Usage_Request_Widget", "", "", "");
        }
        // The ids are looked up with thisWidget from an earlier onUpdate. Any exception only
        // writes the bi_error message into the current views; it appears on screen with the next
        // push.
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(thisWidget));
        } catch (Exception ex) {
            setWidgetToastMsg(context.getResources().getString(R.string.bi_error));
        }
        super.onReceive(context, intent);
    }
    @Override
    public void onEnabled(Context context) {
        // Logs the enable event; any exception from logging is swallowed so enabling the widget is
        // not interrupted.
        try {
            MyAccountFirebaseLogs.setEventLogs("Widget Enabled", "", "", "");
        } catch (Exception ex) {
        }
    }
    /**
     * Set widget message
     *
     * @param msg value
     */
    public void setWidgetToastMsg(String msg) {
        // No-op when no views exist yet. Otherwise it only edits the pending views and pushes
        // nothing.
        if (views != null) {
            views.setViewVisibility(R.id.widget_toast_msg, View.VISIBLE);
            views.setTextViewText(R.id.widget_toast_msg, msg);
        }
    }
    /**
     * Set fetch progress
     *
     * @param flag value
     */
    public void showProgress(boolean flag) {
        // With flag true every data section and the message are hidden before the spinner appears.
        // With flag false they stay as they are, which is how onResposeSuccess keeps already drawn
        // stored data beside the spinner. In both cases update is shown, add-airtime is INVISIBLE
        // and open-in-app is GONE.
        Log.i(TAG, "in showProgress()");
        if (views != null) {
            if(flag){
                views.setViewVisibility(R.id.balance_layout,View.GONE);
                views.setViewVisibility(R.id.usage_layout, View.GONE);
                views.setViewVisibility(R.id.nodata_layout, View.GONE);
                views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                views.setViewVisibility(R.id.bucket_layout, View.GONE);
                views.setViewVisibility(R.id.widget_toast_msg, View.GONE);
            }
            views.setViewVisibility(R.id.fetch_bal_progress, View.VISIBLE);
            views.setViewVisibility(R.id.add_airtime_button, View.INVISIBLE);
            views.setViewVisibility(R.id.update_button, View.VISIBLE);
            views.setViewVisibility(R.id.openinapp_button, View.GONE);
        }

    }
    public void hideProgress() {
        if (views != null) {
            // Only the spinner is hidden; the sections keep whatever visibility the caller set.
            views.setViewVisibility(R.id.fetch_bal_progress, View.GONE);
        }
    }
    /**
     * Perform Device Validation Request
     *
     * @param inputMdn value to be passed to the MyAccountService as a request param
     * @param inputESN value to be passed to the MyAccountService as a request param
     */
    public void performValidateDeviceRequest(String inputMdn, String inputESN) {

        // A logger is opened and closed within each call, so nothing stays open between requests.
        SelnoniaLogger mLogger = new SelnoniaLogger("MyAccount.txt");
        mLogger.add(TAG, "performValidateDeviceRequest", "min: " + inputMdn);
        mLogger.close();

        Intent intent = new Intent();
        intent.putExtra("min", inputMdn);
        intent.putExtra("esn", inputESN);

        // The id is queued before the job is enqueued, so it is already waiting when the answer
        // arrives. Example: widgets 7 then 9 give a queue of [7, 9], the first answer draws on 7
        // and the second on 9.
        askedWidgetIds.add(curr_widget_id);
        // This instance is passed as the listener, so the job calls back onRequestSuccess or
        // onRequestFailure here.
        ValidateDeviceJobIntentService.enqueueWork(mContext, intent, this, mCacheManager);
    }
    /**
     * request failure event handling
     *
     * @param spiceException The spice exception holds all the exception result for failures
     * @param requestCacheKey The request cahace key
     */
    @Override
    public void onRequestFailure(Exception spiceException, String requestCacheKey) {
        // Work is posted to the main looper, so the queue, curr_widget_id and views are only
        // touched from that thread. The poll is guarded, so an answer with no queued id keeps the
        // current widget id.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!askedWidgetIds.isEmpty()) curr_widget_id = askedWidgetIds.poll();
                // A failed validation marks the account cache invalid and shows the retry view
                // with the not-available message, never the setup layout.
                CommonUIGlobalValues.isAccountCacheValid(false);
                validateDeviceFailureViews(false);
            }
        });
    }
    /**
     * request success event handling
     *
     * @param response        The service response from the server
     * @param requestCacheKey The request cahace key
     */
    @Override
    public void onRequestSuccess(final String response, final String requestCacheKey) {

        // Mirrors onRequestFailure: on the main looper it takes the oldest queued widget id, then
        // parses the raw response string.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!askedWidgetIds.isEmpty()) curr_widget_id = askedWidgetIds.poll();
                onResposeSuccess(response, requestCacheKey);
            }
        });
    }

    /**
     * process response
     *
     * @param responseObject  The service response from the server
     * @param requestCacheKey The request cahace key
     */
    public void onResposeSuccess(final String responseObject, final String requestCacheKey) {

        // Parses the validation response and chooses what the widget shows. It stores the
        // validated ids, shows the nickname and service end date, optionally redraws stored usage,
        // then runs one status branch. It ends by binding the add-airtime button and pushing to
        // curr_widget_id. Any rejected or unparsable response evicts the cached entry, where this
        // code does so, and shows the failure views.
        SelnoniaLogger mLogger = new SelnoniaLogger("MyAccount.txt");

        // A null response is treated like a failed request; nothing is evicted from the cache
        // because there is no parsed result.
        if (responseObject == null) {
            mLogger.add(this.getClass().toString(),"onRequestSuccess","\n  Service Response = null");
            CommonUIGlobalValues.isAccountCacheValid(false);
            validateDeviceFailureViews(false);
            return;
        } else {
            mLogger.add(this.getClass().toString(),"onRequestSuccess","\n  Service Response = " + responseObject);
            ObjectMapper objectMapper = new ObjectMapper();
            // Unknown JSON properties are ignored, so extra fields in the server response do not
            // make parsing fail.
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            new ResponseValidatedDevice();

            try {
                ResponseValidatedDevice mFinalValidatedDeviceResponse = objectMapper.readValue(responseObject.toString(), ResponseValidatedDevice.class);
                // Both a missing common block and a non-SUCCESS type go to the else branch further
                // down, which evicts the cached response and shows the failure views.
                if (mFinalValidatedDeviceResponse.getCommon() != null && mFinalValidatedDeviceResponse.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    // A response code that is not an integer throws NumberFormatException, which
                    // the catch below turns into eviction and failure views.
                    int resposneCode = Integer.parseInt(mFinalValidatedDeviceResponse.getCommon().getResponseCode());
                    // Codes 10100 and 10200 evict the cached response and ask for the setup
                    // layout, which validateDeviceFailureViews shows only outside a boot update.
                    // Any other code stores the validated MIN, ESN, nickname and, for grouped
                    // devices only, the group id.
                    if(resposneCode != 10100 && resposneCode != 10200 ){
                        mFinalValidatedDeviceResponse.validateValidatedDevice();
                        CommonUIGlobalValues.DeviceIds ids = new  CommonUIGlobalValues.DeviceIds();
                        ids.setDeviceMin(mFinalValidatedDeviceResponse.getResponse().getDeviceMin());
                        ids.setDeviceEsn(mFinalValidatedDeviceResponse.getResponse().getDeviceEsn());
                        ids.setDeviceNickName(mFinalValidatedDeviceResponse.getResponse().getDeviceNickName());
                        if(mFinalValidatedDeviceResponse.getResponse().isInGroup()) {
                            ids.setDeviceGroupId(mFinalValidatedDeviceResponse.getResponse().getGroup().getGroupId());
                        }
                        CommonUIGlobalValues.setValidatedIds(ids);
                    }else{
                        mCacheManager.removeDataFromCache(String.class, requestCacheKey);
                        CommonUIGlobalValues.isAccountCacheValid(false);
                        validateDeviceFailureViews(true);
                        return;
                    }
                    String planEndDate = mFinalValidatedDeviceResponse.getResponse().getLastDayService();
                    String masterEsnStatus = null;
                    String devicestatus = null;
                    Device device = mFinalValidatedDeviceResponse.getResponse();
                    deviceOrGroupNickName = CommonUIUtilities.getNickname(device,device.isInGroup());
                    String deviceType = mFinalValidatedDeviceResponse.getResponse().getDeviceType();
                    String esn = mFinalValidatedDeviceResponse.getResponse().getDeviceEsn();
                    String mdn = mFinalValidatedDeviceResponse.getResponse().getDeviceMin();
                    Sim simInfo = mFinalValidatedDeviceResponse.getResponse().getSim();
                    String sim = simInfo != null ? simInfo.getIccid() : null;
                    // The stored usage response is looked up by the validated ESN here, while the
                    // boot path in onUpdate uses the default device key.
                    UBIGlobalResponse storedUbiResponse = UBIRetryJobIntentService.getUBIResponseFromPrefs(esn, mContext);
                    views.setTextViewText(R.id.nick_name, deviceOrGroupNickName);
                    views.setTextViewText(R.id.service_text1, planEndDate);
                    // checkServiceExpiry is called once per color: "low" turns the end date yellow
                    // and "very low" turns it to the error color. Any other result leaves the
                    // layout's color.
                    if(CommonUIUtilities.checkServiceExpiry(planEndDate).equals("low")){
                        views.setTextColor(R.id.service_text1,
                                ContextCompat.getColor(mContext,R.color.color_Warning_Yellow));
                    }
                    if(CommonUIUtilities.checkServiceExpiry(planEndDate).equals("very low")){
                        views.setTextColor(R.id.service_text1,
                                ContextCompat.getColor(mContext,R.color.color_Error));
                    }

                   // Stored usage is redrawn only when the validated MIN equals the default MIN
                   // and a stored response exists. A stored code other than -1 is drawn at once
                   // with showProgress(false), so the sections stay visible beside the spinner; a
                   // code of -1 or no match clears the sections and shows only the spinner.
                   if(mdn != null  && mdn.equals(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin()) && storedUbiResponse != null){
                       mLogger.add(this.getClass().toString(),"onResposeSuccess()",""+storedUbiResponse);
                       if(Integer.parseInt(storedUbiResponse.getStatus().getResponseCode()) != -1) {
                           showProgress(false);
                           updateUI(storedUbiResponse,mFinalValidatedDeviceResponse);
                       }else{
                           showProgress(true);
                       }
                   }else{
                       showProgress(true);
                   }

                    // A grouped device is judged by its group master's status and a single device
                    // by its own, so exactly one of the two status strings stays null.
                    if (mFinalValidatedDeviceResponse.getResponse().isInGroup()) {
                        masterEsnStatus = mFinalValidatedDeviceResponse.getResponse().getGroup().getMasterEsnStatus();
                    } else {
                        devicestatus = mFinalValidatedDeviceResponse.getResponse().getDeviceStatus();
                    }
                    // Check the login token, then whether the service is active or not
                    if(!GlobalOauthValues.isTokenRONSPresent()){
                        views.setViewVisibility(R.id.balance_layout,View.GONE);
                        views.setViewVisibility(R.id.usage_layout, View.GONE);
                        views.setViewVisibility(R.id.nodata_layout, View.GONE);
                        views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                        views.setViewVisibility(R.id.bucket_layout, View.GONE);
                        views.setViewVisibility(R.id.update_button, View.GONE);
                        hideProgress();
                        setWidgetToastMsg("MY ACCOUNT LOGIN REQUIRED");
                    }else if( masterEsnStatus != null && !masterEsnStatus.equals("DEVICE_ACTIVE") ){
                        views.setViewVisibility(R.id.balance_layout, View.GONE);
                        views.setViewVisibility(R.id.add_airtime_button, View.INVISIBLE);
                        views.setViewVisibility(R.id.usage_layout, View.VISIBLE);
                        views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                        views.setViewVisibility(R.id.nodata_layout, View.GONE);
                        views.setViewVisibility(R.id.bucket_layout, View.GONE);
                        hideProgress();
                        setWidgetToastMsg(mContext.getResources().getString(R.string.widget_inactive_group_error));
                    }else if (devicestatus != null && !devicestatus.equals("DEVICE_ACTIVE")) {
                        hideProgress();
                        views.setViewVisibility(R.id.balance_layout, View.GONE);
                        views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                        views.setViewVisibility(R.id.bucket_layout, View.GONE);
                        views.setViewVisibility(R.id.nodata_layout, View.GONE);
                        views.setViewVisibility(R.id.add_airtime_button, View.INVISIBLE);
                        views.setViewVisibility(R.id.usage_layout, View.GONE);
                        //if device status DEVICE_NEW,DEVICE_REFURBISH,DEVICE_USED,DEVICE_PASTDUE,DEVICE_OTA_PENDING,DEVICE_ACTIVATION_PROGRESS,DEVICE_INACTIVE
                        if (devicestatus.equals("DEVICE_NEW") || devicestatus.equals("DEVICE_REFURBISH") || devicestatus.equals("DEVICE_USED") || devicestatus.equals("DEVICE_PASTDUE")) {
                            hideProgress();
                            setWidgetToastMsg(mContext.getResources().getString(R.string.widget_service_error));
                        } else if (devicestatus.equals("DEVICE_OTA_PENDING") || devicestatus.equals("DEVICE_ACTIVATION_PROGRESS")) {
                            hideProgress();
                            setWidgetToastMsg(mContext.getResources().getString(R.string.widget_service_pending_error));
                        } else if (devicestatus.equals("DEVICE_INACTIVE")) {
                            hideProgress();
                            setWidgetToastMsg(mContext.getResources().getString(R.string.widget_inactive_error));
                        }
                    }
                     else if (devicestatus != null && mFinalValidatedDeviceResponse.getResponse().getDeviceFlashMessage() != null && mFinalValidatedDeviceResponse.getResponse().getDeviceFlashMessage().getFlashHot() ) {
                         views.setViewVisibility(R.id.balance_layout,View.GONE);
                         views.setViewVisibility(R.id.usage_layout, View.GONE);
                         views.setViewVisibility(R.id.nodata_layout, View.GONE);
                         views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                         views.setViewVisibility(R.id.bucket_layout, View.GONE);
                         hideProgress();
                         setWidgetToastMsg(mContext.getResources().getString(R.string.widget_service_hot_flash));
                         views.setViewVisibility(R.id.update_button, View.GONE);
                         views.setViewVisibility(R.id.openinapp_button, View.VISIBLE);
                         Intent openForeGroundApp = new Intent(mContext, HomeActivity.class);
                         PendingIntent pending = null;
                         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                             pending = PendingIntent.getActivity(mContext, 0, openForeGroundApp, PendingIntent.FLAG_IMMUTABLE);
                         } else {
                             pending = PendingIntent.getActivity(mContext, 0, openForeGroundApp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                         }
                         views.setOnClickPendingIntent(R.id.openinapp_button, pending);
                    } else {
                        // The usage fetch is started only for an active device. A grouped device
                        // falls through to here and is checked by its group master's status. The
                        // ESN is passed twice, and the result arrives on the main looper through
                        // parseBalanceResponse.
                        if (device != null && ("DEVICE_ACTIVE".equals(device.getDeviceStatus()) || "DEVICE_ACTIVE".equals(masterEsnStatus))) {
                            // curr_widget_id is copied into a final local because other answers
                            // may change it before this usage result arrives; onReceiveResult puts
                            // it back before drawing.
                            final int askedWidgetId = curr_widget_id;
                            // The cache duration, the four retry delays and the retry count all
                            // come from CommonUIGlobalValues. The ResultReceiver's handler runs on
                            // the main looper, so parseBalanceResponse touches views on the same
                            // thread as the validation callbacks.
                            UBIRetryJobIntentService.enqueueWork(mContext,CommonUIGlobalValues.getUbiCacheDuration(),
                                    CommonUIGlobalValues.getUbiRetryOneDelay(),CommonUIGlobalValues.getUbiRetryTwoDelay(),
                                    CommonUIGlobalValues.getUbiRetryThreeDelay(),CommonUIGlobalValues.getUbiRetryFourDelay(),
                                    CommonUIGlobalValues.getUbiRetryCount(),mdn, esn,esn,true, false,
                                    new ResultReceiver(new Handler(Looper.getMainLooper())) {
                                        @Override
                                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                                            curr_widget_id = askedWidgetId;
                                            parseBalanceResponse(resultCode, resultData,mFinalValidatedDeviceResponse);
                                        }
                                    });
                        }
                    }
                    //Display Add airtime button

                    views.setViewVisibility(R.id.add_airtime_button, View.VISIBLE);
                    // The add-airtime button is made visible after whichever status branch ran; a
                    // later error drawn by showErrorMessage sets it back to INVISIBLE.
                    Intent openForeGroundApp = new Intent(mContext, RedemptionPinFlowControlActivity.class);
                    openForeGroundApp.putExtra("Nickname", deviceOrGroupNickName);
                    openForeGroundApp.putExtra("PARENT_CLASS", "com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity");
                    openForeGroundApp.putExtra("Calling_Activity", "Login_Activity");
                    openForeGroundApp.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
                    // The redemption flow gets a holder with a single order item carrying the
                    // validated device, marked as a pin card purchase.
                    RedemptionRequestDataHolder dataHolder = new RedemptionRequestDataHolder();
                    ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
                    RedemptionRequestOrderItem pinCardDetailsList = new RedemptionRequestOrderItem();
                    Device validatedDevice = mFinalValidatedDeviceResponse.getResponse();
                    pinCardDetailsList.setDevice(validatedDevice);
                    orderItems.add(pinCardDetailsList);
                    dataHolder.setOrderItems(orderItems);
                    dataHolder.setPurchaseType("PurchasePinCard");
                    openForeGroundApp.putExtra("DATA_HOLDER", dataHolder);

                    // The MIN is preferred: "Min" when a MIN is present, else "Esn" when an ESN is
                    // present, and with neither the extra is left out.
                    if (mdn != null && !mdn.isEmpty()) {
                        openForeGroundApp.putExtra("Entered MIN or ESN", "Min");
                    } else if (esn != null && !esn.isEmpty()) {
                        openForeGroundApp.putExtra("Entered MIN or ESN", "Esn");
                    }
                    // A random request code makes it unlikely that this intent matches an existing
                    // PendingIntent for the same activity, so the extras built here are the ones
                    // delivered even on the S branch, which has no FLAG_UPDATE_CURRENT.
                    Random generator = new Random();
                    int rand = generator.nextInt();
                    PendingIntent pending = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        pending = PendingIntent.getActivity(mContext, rand, openForeGroundApp, PendingIntent.FLAG_IMMUTABLE);
                    } else {
                        pending = PendingIntent.getActivity(mContext, rand, openForeGroundApp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    }
                    views.setOnClickPendingIntent(R.id.add_airtime_button, pending);
                    // Pushes to the widget id taken from the queue in the main-looper callback.
                    appWidgetManager.updateAppWidget(curr_widget_id, views);
                } else {
                    // A response without a common block or with a non-SUCCESS type is evicted from
                    // the cache, and the type is logged when present.
                    mCacheManager.removeDataFromCache(String.class, requestCacheKey);
                    if (mFinalValidatedDeviceResponse.getCommon() != null)
                        mLogger.add(TAG, " performValidateDeviceRequest: onRequestSuccess","Response Type: " + mFinalValidatedDeviceResponse.getCommon().getResponseType());
                    CommonUIGlobalValues.isAccountCacheValid(false);
                    validateDeviceFailureViews(false);
                }
            } catch (Exception e) {
                // Any exception while parsing or reading the response, for example a null device,
                // invalidates the account cache, evicts the key and shows the failure views.
                CommonUIGlobalValues.isAccountCacheValid(false);
                mCacheManager.removeDataFromCache(String.class, requestCacheKey);
                mLogger.add(TAG, "onRequestSuccess", e.toString());
                validateDeviceFailureViews(false);
            }
        }
        mLogger.close();
    }

    /**
     * Show the Device Validation Request Failure Views
     *
     */
    public void validateDeviceFailureViews(boolean setUpScreen) {
        // The setup layout, with the device-not-found text, is used only when asked for and the
        // update is not a boot update. Otherwise the current views are reused and show the
        // not-available message with a working update button.
        if(!bootCompleteEvent && setUpScreen) {
            // The whole views object is replaced, so any sections drawn earlier on it are lost for
            // this widget.
            views = new RemoteViews(mContext.getApplicationContext().getPackageName(), R.layout.myaccount_widget_setup);
            views.setTextViewText(R.id.setup_text, mContext.getResources().getString(R.string.device_not_found_in_account));
            Intent myintent = new Intent(mContext, PreLaunchActivity.class);
            PendingIntent pending = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pending = PendingIntent.getActivity(mContext, 0, myintent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pending = PendingIntent.getActivity(mContext, 0, myintent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            views.setOnClickPendingIntent(R.id.setup_button, pending);
            // update the widget with setup layout
            appWidgetManager.updateAppWidget(curr_widget_id, views);
        }else {
            // Hides the data sections and title row, shows the not-available message, and keeps
            // the instruction line INVISIBLE so it still takes space.
            views.setViewVisibility(R.id.add_airtime_button, View.INVISIBLE);
            views.setViewVisibility(R.id.title_date_layout, View.INVISIBLE);
            views.setViewVisibility(R.id.usage_layout, View.GONE);
            views.setViewVisibility(R.id.nodata_layout, View.GONE);
            views.setViewVisibility(R.id.hotspot_layout, View.GONE);
            views.setViewVisibility(R.id.bucket_layout, View.GONE);
            setWidgetToastMsg(mContext.getResources().getString(R.string.not_available));
            views.setViewVisibility(R.id.widget_toast_msg_instructions, View.INVISIBLE);

            // Rebinds the update button with the ids from the last onUpdate so a tap retries the
            // whole validation.
            Intent intent = new Intent(mContext, MyAccountWidget.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
            intent.putExtra("Manual_update", true);
            PendingIntent pendingIntent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(mContext, 0,
                        intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getBroadcast(mContext, 0,
                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            views.setOnClickPendingIntent(R.id.update_button, pendingIntent);
            appWidgetManager.updateAppWidget(curr_widget_id, views);
        }
    }

    /**
     * Called from the ResultReceiver after curr_widget_id has been restored. An error result is
     * shown with error=false, so the instruction text is still chosen by display config id; any
     * other result goes to updateUI. Both paths push to curr_widget_id at the end.
     */
    public void parseBalanceResponse(int resultCode, Bundle resultData, ResponseValidatedDevice mFinalValidatedDeviceResponse) {

        // The usage response travels in the result Bundle under "ResponseUbiData".
        UBIGlobalResponse ubiResponse = resultData.getParcelable("ResponseUbiData");
        hideProgress();
        if((resultCode == UBIRetryJobIntentService.MSG_ERROR)){
            //onRequestFailure
            showErrorMessage(ubiResponse,false,mFinalValidatedDeviceResponse);
        }else {
            //onRequestSuccess
            updateUI(ubiResponse,mFinalValidatedDeviceResponse);
        }
        // update the widget with layout
        appWidgetManager.updateAppWidget(curr_widget_id, views);
    }

    /**
     * Draws one usage response into views. A status code of -1 shows the generic error. Otherwise
     * the plan and add-on services of the first product of the first customer account are read,
     * and when BI_STATUS is "Completed" the display config id picks the section to fill. Any
     * exception, such as an empty list, a missing plan service or a value that does not parse,
     * shows the generic error instead. views is pushed to curr_widget_id on every path.
     */
    private void updateUI(UBIGlobalResponse ubiResponse,ResponseValidatedDevice mFinalValidatedDeviceResponse) {

        try {
            if(Integer.parseInt(ubiResponse.getStatus().getResponseCode()) == -1)
                showErrorMessage(ubiResponse,true,mFinalValidatedDeviceResponse);
            else {

                views.setViewVisibility(R.id.widget_toast_msg, View.GONE);
                views.setViewVisibility(R.id.widget_toast_msg_instructions, View.GONE);
                // get(0) on an empty account or product list throws, which the outer catch turns
                // into the error message.
                CustomerAccount customerAccount = ubiResponse.getResponse().getCustomerAccount().get(0);
                Product product = customerAccount.getService().getProducts().get(0);
                RelatedService planService = null, addOnService = null;
                boolean addOnFlag = false;
                // When several related services share a category, the last one in the list wins;
                // addOnFlag records whether any add-on was found.
                for (RelatedService relatedService : product.getRelatedServices()) {
                    if ("SERVICE_PLAN".equalsIgnoreCase(relatedService.getCategory())) {
                        planService = relatedService;
                    }
                    if ("DATA_ADDON".equalsIgnoreCase(relatedService.getCategory())) {
                        addOnService = relatedService;
                        addOnFlag = true;
                    }
                }
                // Starts empty, so a plan without a BI_STATUS characteristic takes the error
                // branch; the null check covers a characteristic whose value is null.
                String balanceStatus = "";
                for (ServiceCharacteristic serviceCharacteristic : planService.getServiceCharacteristics()) {
                    if ("BI_STATUS".equalsIgnoreCase(serviceCharacteristic.getName())) {
                        balanceStatus = serviceCharacteristic.getValue();
                    }
                }

                if (balanceStatus != null && balanceStatus.equalsIgnoreCase("Completed")) {
                    views.setViewVisibility(R.id.title_date_layout, View.VISIBLE);
                    // Localized two-decimal pattern used by the usage and balance text below, so
                    // 1.5 is written with two decimal places.
                    DecimalFormat formatter = CustomizeLocaleManager.LocalizeNumberFormat("####0.00");
                    switch (ubiResponse.getResponse().getConfiguration().getDisplayConfigId()) {
                        case "1001":
                        case "1012":
                        case "1014": {
                            // The plan allowance is kept in whole MB; a byte value is divided with
                            // long division, so 5368709120 bytes becomes 5120 MB.
                            long mbValue = 0;
                            String unit = "--";
                            for (ServiceSpecification serviceSpecification : planService.getServiceSpecification()) {
                                if ("SERVICE_PLAN_DATA".equalsIgnoreCase(serviceSpecification.getName())) {
                                    mbValue = Long.parseLong(serviceSpecification.getValue());
                                    if (serviceSpecification.getValueType().equalsIgnoreCase("bytes"))
                                        mbValue = mbValue / (DATA_CONVERSION * DATA_CONVERSION);
                                }
                            }
                            double dataBalance = 0;
                            // If SERVICE_PLAN_DATA_USAGE is missing, unit stays "--", and parsing
                            // it below throws and is caught as the error message.
                            for (ServiceCharacteristic serviceCharacteristic : planService.getServiceCharacteristics()) {
                                if ("SERVICE_PLAN_DATA_USAGE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                    unit = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                        unit = String.valueOf((Double.parseDouble(unit) / (DATA_CONVERSION * DATA_CONVERSION)));
                                }
                                // DATA_BALANCE, the data left in MB; bytes are divided down to MB.
                                if ("DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                    dataBalance = Double.parseDouble(serviceCharacteristic.getValue());
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                        dataBalance = dataBalance / (DATA_CONVERSION * DATA_CONVERSION);
                                }
                            }

                            // Stays empty when there is no add-on or no ADDON_DATA_BALANCE. With
                            // an add-on but no balance, parsing the empty string below throws and
                            // is caught as the error message.
                            String addonDataBalance = "";
                            if(addOnFlag) {
                                for (ServiceCharacteristic serviceCharacteristic : addOnService.getServiceCharacteristics()) {
                                    if ("ADDON_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        addonDataBalance = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                            addonDataBalance = String.valueOf((Double.parseDouble(addonDataBalance) / (DATA_CONVERSION * DATA_CONVERSION)));
                                    }
                                }
                            }
                            views.setViewVisibility(R.id.data_title, View.VISIBLE);
                            views.setViewVisibility(R.id.as_of_date, View.VISIBLE);
                            views.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_data_summary));
                            views.setTextViewText(R.id.as_of_date, mContext.getString(R.string.as_of_text_small) +
                                    ubiResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                            views.setViewVisibility(R.id.balance_layout, View.GONE);
                            views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                            views.setViewVisibility(R.id.usage_layout, View.VISIBLE);
                            views.setViewVisibility(R.id.nodata_layout, View.GONE);
                            views.setViewVisibility(R.id.data_title, View.VISIBLE);
                            views.setViewVisibility(R.id.as_of_date, View.VISIBLE);
                            views.setViewVisibility(R.id.device_data_ll, View.VISIBLE);
                            views.setViewVisibility(R.id.plan_title, View.VISIBLE);

                            // The percent is used over allowance, truncated to an int: 1536 MB
                            // used of 5120 MB gives 30. With a zero allowance the percent stays 0.
                            int dataPercent = 0;
                            if (mbValue != 0)
                                dataPercent = (int) ((Double.parseDouble(unit) * 100) / (double) mbValue);

                            // Usage of 1024 MB or more is shown in GB. 1536 MB becomes 1.5, is
                            // formatted by the two-decimal formatter and parsed back into a Double
                            // before being put into the gb_used text.
                            if (Double.parseDouble(unit) >= DATA_CONVERSION) {
                                Double gbValue = Double.valueOf(formatter.format((Double.valueOf(unit) / DATA_CONVERSION)));
                                views.setTextViewText(R.id.used_data, String.format(mContext.getString(R.string.gb_used), String.valueOf(gbValue)));
                            } else {
                                String mbUsed = String.format(mContext.getResources().getString(R.string.mb_used), String.valueOf(formatter.format(Double.parseDouble(unit))));
                                views.setTextViewText(R.id.used_data, mbUsed);
                            }
                            // The remaining balance uses the same 1024 MB cut: 3584 MB shows as
                            // 3.5 GB and 800 MB stays in MB.
                            if (dataBalance >= DATA_CONVERSION) {
                                Double gbValue = Double.valueOf(formatter.format((dataBalance / DATA_CONVERSION)));
                                views.setTextViewText(R.id.data_remaining, String.format(mContext.getString(R.string.balance_gb), String.valueOf(gbValue)));
                            } else {
                                String mbRemaning = String.format(mContext.getResources().getString(R.string.balance_mb), String.valueOf(formatter.format(dataBalance)));
                                views.setTextViewText(R.id.data_remaining, mbRemaning);
                            }

                            // Ids 1012 and 1014, and a specific brand value from
                            // GlobalLibraryValues.getBrand(), use the plan-data-balance title; all
                            // other ids use the high-speed usage title.
                            String title;
                            if (ubiResponse.getResponse().getConfiguration().getDisplayConfigId().equals("1014") || GlobalLibraryValues.getBrand()
                                    .equals("TOTAL_WIRELESS") ||
                                    ubiResponse.getResponse().getConfiguration().getDisplayConfigId().equals("1012")) {
                                title = mContext.getString(R.string.plan_data_balance);
                            }else {
                                title = mContext.getResources().getString(R.string.plantype_high_speed_data_usage);
                            }


                            // At or above UNLIMITED_DATA the bar shows usage against a fixed 40960
                            // MB (40 * 1024), capped at 50 once usage passes 20480 MB. So 10240 MB
                            // used gives 25, and the remaining text becomes the unlimited label.
                            if (mbValue >= Long.parseLong(UBIRetryJobIntentService.UNLIMITED_DATA)) {
                                if (Double.parseDouble(unit) > 20 * DATA_CONVERSION)
                                    dataPercent = 50;
                                else
                                    dataPercent = (int) ((Double.parseDouble(unit) * 100) / (40 * DATA_CONVERSION));
                                views.setProgressBar(R.id.data_progress, 100, dataPercent, false);
                                views.setViewVisibility(R.id.data_progress, View.VISIBLE);
                                views.setTextViewText(R.id.data_remaining, mContext.getResources().getString(R.string.unlimited_data));
                            } else if (mbValue == 0) {
                                views.setProgressBar(R.id.data_progress, 100, 0, false);
                                views.setViewVisibility(R.id.data_progress, View.VISIBLE);
                            } else {
                                views.setProgressBar(R.id.data_progress, 100, dataPercent, false);
                                views.setViewVisibility(R.id.data_progress, View.VISIBLE);
                            }

                            // The plan end date is read in MM-dd-yyyy and written back in
                            // MM/dd/yyyy, both in the US locale.
                            SimpleDateFormat dateFormatSend = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
                            SimpleDateFormat dateFormatDisplay = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

                            String servicePlanEndDate = null;
                            // Without a validated response, which is the boot path,
                            // servicePlanEndDate stays null and only the title is shown.
                            if(mFinalValidatedDeviceResponse != null && mFinalValidatedDeviceResponse.getResponse().getCurrentPlanEndDate() != null)
                                servicePlanEndDate = CommonUIUtilities.ReformatDate(mFinalValidatedDeviceResponse.getResponse().getCurrentPlanEndDate(),dateFormatSend,dateFormatDisplay);

                               if (servicePlanEndDate == null) {
                                    views.setTextViewText(R.id.plan_title,title);
                               } else {
                                   // The title is bold from index 0 to its length and is followed
                                   // by a space and the expiry text; id 1014 uses the short expiry
                                   // string.
                                   SpannableStringBuilder planBuilder = new SpannableStringBuilder();
                                   SpannableString planStr = new SpannableString(title);
                                   int fontSize = 0;
                                   planStr.setSpan(
                                           new StyleSpan(Typeface.BOLD),
                                           fontSize,title.length(),
                                           Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                   planBuilder.append(planStr).append(" ");
                                   if (ubiResponse.getResponse().getConfiguration().getDisplayConfigId().equals("1014")) {
                                       planBuilder.append(String.format(mContext.getString(R.string.expires_on_small), servicePlanEndDate));
                                   } else {
                                       planBuilder.append(String.format(mContext.getString(R.string.expires_on), servicePlanEndDate));
                                    }
                                    views.setTextViewText(R.id.plan_title, planBuilder);
                               }
                           // The add-on balance uses the same 1024 MB cut as the plan figures,
                           // shown as GB or MB followed by the used and balance labels.
                           if(addOnFlag) {
                                views.setViewVisibility(R.id.data_add_on_layout, View.VISIBLE);
                                if (Double.parseDouble(addonDataBalance) >= DATA_CONVERSION) {
                                   Double gbValue = Double.valueOf(formatter.format((Double.valueOf(addonDataBalance) / DATA_CONVERSION)));
                                   views.setTextViewText(R.id.data_add_on_value,gbValue + " " + mContext.getResources().getString(R.string.gb_data_used).concat(" "
                                   .concat(mContext.getString(R.string.balance))));
                               } else {
                                   views.setTextViewText(R.id.data_add_on_value, formatter.format(Double.parseDouble(addonDataBalance)) + " " + mContext
                                   .getResources().getString(R.string.mb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
                               }
                           }
                            break;
                        }
                        // Minutes come from TOTAL_VOICE_BALANCE. While that value is missing it
                        // stays "--", the block below is skipped and the minute text and color
                        // keep their layout defaults.
                        case "1006": {
                            String minuteBalance = "--";
                            for (ServiceCharacteristic serviceCharacteristic : planService.getServiceCharacteristics()) {
                                if ("TOTAL_VOICE_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                    minuteBalance = serviceCharacteristic.getValue();
                                }
                            }
                            views.setViewVisibility(R.id.data_title, View.VISIBLE);
                            views.setViewVisibility(R.id.as_of_date, View.VISIBLE);
                            views.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_balance_summary));
                            views.setTextViewText(R.id.as_of_date, mContext.getString(R.string.as_of_text_small) +
                                    ubiResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                            views.setViewVisibility(R.id.bucket_layout, View.VISIBLE);
                            views.setViewVisibility(R.id.balance_layout, View.GONE);
                            views.setViewVisibility(R.id.usage_layout, View.GONE);
                            views.setViewVisibility(R.id.nodata_layout, View.GONE);
                            views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                            if (!minuteBalance.isEmpty() && !minuteBalance.equals("--")) {
                                // The color uses low and very-low minute thresholds. Both checks
                                // accept a decimal value such as "12.0".
                                if ((long) Double.parseDouble(minuteBalance) <= CommonUIGlobalValues.getMinutesLowThreshold()) {
                                    if ((long) Double.parseDouble(minuteBalance) <= CommonUIGlobalValues.getMinutesVeryLowThreshold())
                                        views.setTextColor(R.id.minute_usage_text, ContextCompat.getColor(mContext,
                                                R.color.color_Error));
                                    else {
                                        views.setTextColor(R.id.minute_usage_text, ContextCompat.getColor(mContext,
                                                R.color.color_Warning_Yellow));
                                    }
                                }
                                // Values below 50000 are shown truncated, so "120.7" shows as 120;
                                // 50000 or more shows the unlimited label.
                                if ((long) Double.parseDouble(minuteBalance) < Long.parseLong("50000")) {
                                    views.setTextViewText(R.id.minute_usage_text, String.valueOf((int) Double.parseDouble(minuteBalance)));
                                } else {
                                    views.setTextViewText(R.id.minute_usage_text, mContext.getResources().getString(R.string.unlimited));
                                }
                            }
                            break;
                        }
                        // Reads the plan allowance and usage together with the tethered usage,
                        // balance and allowance, each converted from bytes to MB when typed so.
                        // The title and date row is hidden.
                        case "1003":
                        {
                            long hotspotMbvalue = 0;
                            views.setViewVisibility(R.id.title_date_layout,View.GONE);
                            for (ServiceSpecification serviceSpecification : planService.getServiceSpecification()) {
                                if ("SERVICE_PLAN_DATA".equalsIgnoreCase(serviceSpecification.getName())) {
                                    hotspotMbvalue = Long.parseLong(serviceSpecification.getValue());
                                    if (serviceSpecification.getValueType().equalsIgnoreCase("bytes"))
                                        hotspotMbvalue = hotspotMbvalue / (DATA_CONVERSION * DATA_CONVERSION);
                                }
                            }
                            // These defaults are passed to setHotspotData, which parses the usage
                            // and balance strings, so a missing plan usage or balance throws and
                            // is caught as the error message.
                            String unit = "--", planDataBalance = "--" , withinPlanUnit = "--", withinPlanBal = "--";

                            long withinPlanMbValue = 0;
                            for (ServiceCharacteristic serviceCharacteristic : planService.getServiceCharacteristics()) {
                                if ("SERVICE_PLAN_DATA_USAGE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                    unit = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                        unit = String.valueOf((Double.parseDouble(unit) / (DATA_CONVERSION * DATA_CONVERSION)));
                                }
                                if ("DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                    planDataBalance = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                        planDataBalance = String.valueOf((Double.parseDouble(planDataBalance) / (DATA_CONVERSION * DATA_CONVERSION)));
                                }
                                if ("TETHERED_DATA_USAGE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                    withinPlanUnit = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                        withinPlanUnit = String.valueOf((Double.parseDouble(withinPlanUnit) / (DATA_CONVERSION * DATA_CONVERSION)));
                                }
                                if ("TETHERED_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                    withinPlanBal = serviceCharacteristic.getValue();
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                        withinPlanBal = String.valueOf((Double.parseDouble(withinPlanBal) / (DATA_CONVERSION * DATA_CONVERSION)));
                                }
                                if ("TETHERED_DATA".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                    withinPlanMbValue = Long.parseLong(serviceCharacteristic.getValue());
                                    if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                        withinPlanMbValue = (withinPlanMbValue / (DATA_CONVERSION * DATA_CONVERSION));
                                }
                            }

                            String addonDataBalance = "";
                            if(addOnFlag) {
                                for (ServiceCharacteristic serviceCharacteristic : addOnService.getServiceCharacteristics()) {
                                    if ("ADDON_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        addonDataBalance = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                            addonDataBalance = String.valueOf((Double.parseDouble(addonDataBalance) / (DATA_CONVERSION * DATA_CONVERSION)));
                                    }
                                }
                            }

                            views.setViewVisibility(R.id.data_title, View.VISIBLE);
                            views.setViewVisibility(R.id.as_of_date, View.VISIBLE);
                            views.setTextViewText(R.id.data_title,mContext.getResources().getString(R.string.label_data_summary));
                            views.setTextViewText(R.id.as_of_date, mContext.getString(R.string.as_of_text_small) +
                                    ubiResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                            views.setViewVisibility(R.id.balance_layout, View.GONE);
                            views.setViewVisibility(R.id.bucket_layout, View.GONE);
                            views.setViewVisibility(R.id.usage_layout, View.GONE);
                            views.setViewVisibility(R.id.nodata_layout, View.GONE);
                            views.setViewVisibility(R.id.hotspot_layout, View.VISIBLE);

                            // Two blocks are drawn only when the tethered allowance is non-zero
                            // and the brand matches a specific GlobalLibraryValues.getBrand()
                            // value. The first call fills the service views with plan figures and
                            // no add-on; the second fills the hotspot views with tethered figures
                            // and the add-on. Otherwise a single service block carries the add-on.
                            if(withinPlanMbValue != 0 && GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
                                views.setViewVisibility(R.id.hotspot_main_layout, View.VISIBLE);
                                setHotspotData(false, hotspotMbvalue, unit, formatter, planDataBalance, mFinalValidatedDeviceResponse, false, null, ubiResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                                setHotspotData(true, withinPlanMbValue, withinPlanUnit, formatter, withinPlanBal, mFinalValidatedDeviceResponse, addOnFlag, addonDataBalance, ubiResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                            }else {
                                views.setViewVisibility(R.id.hotspot_main_layout, View.GONE);
                                setHotspotData(false, hotspotMbvalue, unit, formatter, planDataBalance, mFinalValidatedDeviceResponse, addOnFlag, addonDataBalance, ubiResponse.getResponse().getConfiguration().getBalanceUpdatedOn());
                            }

                            break;
                        }
                        case "1004":
                        case "1005":
                        case "1015":
                        case "1016":
                        case "1017":
                            // Shared handling for ids 1004, 1005, 1015, 1016 and 1017 in the
                            // balance layout. The three text colors are first set to the default
                            // black so that only the threshold checks below can change them.
                            views.setViewVisibility(R.id.usage_layout, View.GONE);
                            views.setViewVisibility(R.id.nodata_layout, View.GONE);
                            views.setViewVisibility(R.id.bucket_layout, View.GONE);
                            views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                            views.setViewVisibility(R.id.balance_layout, View.VISIBLE);
                            views.setViewVisibility(R.id.data_title, View.VISIBLE);
                            views.setViewVisibility(R.id.as_of_date, View.VISIBLE);
                            views.setViewVisibility(R.id.declaimer, View.GONE);
                            views.setTextColor(R.id.texts_bal, ContextCompat.getColor(mContext,
                                            R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
                            views.setTextColor(R.id.minute_bal, ContextCompat.getColor(mContext,
                                    R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
                            views.setTextColor(R.id.data_bal, ContextCompat.getColor(mContext,
                                    R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
                            // For 1004 and 1005 each figure starts as "--" and stays blank unless
                            // the server sends it. For 1015 to 1017 it starts as "0", so a missing
                            // figure is shown as 0, and the unlimited label uses its smaller
                            // variant.
                            String unlimited = mContext.getResources().getString(R.string.unlimited);
                            String messageText = "--";
                            String minuteText = "--";
                            String dataText = "--";
                            String wfmServiceEndDate = "";

                            if (ubiResponse.getResponse().getConfiguration().getDisplayConfigId().equalsIgnoreCase("1015") ||
                                    ubiResponse.getResponse().getConfiguration().getDisplayConfigId().equalsIgnoreCase("1016") ||
                                    ubiResponse.getResponse().getConfiguration().getDisplayConfigId().equalsIgnoreCase("1017")) {
                                minuteText = "0";
                                dataText = "0";
                                messageText = "0";
                                unlimited = mContext.getResources().getString(R.string.unlimited_small);
                            }

                            // 1004 and 1005 use the balance-summary title; 1015, 1016 and 1017 use
                            // the current-plan title.
                            if (ubiResponse.getResponse().getConfiguration().getDisplayConfigId().equalsIgnoreCase("1004") ||
                                    ubiResponse.getResponse().getConfiguration().getDisplayConfigId().equalsIgnoreCase("1005")) {
                                views.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_balance_summary));
                            }else {
                                views.setTextViewText(R.id.data_title, mContext.getResources().getString(R.string.label_current_plan));
                            }
                            views.setTextViewText(R.id.as_of_date, mContext.getString(R.string.as_of_text_small) +
                                    ubiResponse.getResponse().getConfiguration().getBalanceUpdatedOn());

                            // 1016 shows the disclaimer, hides the end date and points show-more
                            // at HomeActivity. It pushes views at once, before the balances are
                            // filled, then reads the plain DATA, VOICE and TEXT balance keys.
                            if (ubiResponse.getResponse().getConfiguration().getDisplayConfigId().equalsIgnoreCase("1016")) {
                                views.setViewVisibility(R.id.declaimer, View.VISIBLE);
                                views.setViewVisibility(R.id.current_plan_service_end_date, View.GONE);
                                Intent openForeGroundApp = new Intent(mContext, HomeActivity.class);
                                PendingIntent pending = null;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                    pending = PendingIntent.getActivity(mContext, 0, openForeGroundApp, PendingIntent.FLAG_IMMUTABLE);
                                } else {
                                    pending = PendingIntent.getActivity(mContext, 0, openForeGroundApp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                }
                                views.setOnClickPendingIntent(R.id.show_more_text, pending);
                                appWidgetManager.updateAppWidget(curr_widget_id, views);
                                for (ServiceCharacteristic serviceCharacteristic : planService.getServiceCharacteristics()) {
                                    if ("DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        dataText = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                            dataText = String.valueOf((Double.parseDouble(dataText) / (DATA_CONVERSION * DATA_CONVERSION)));
                                    }
                                    if ("VOICE_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        minuteText = serviceCharacteristic.getValue();
                                    }
                                    if ("TEXT_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        messageText = serviceCharacteristic.getValue();
                                    }
                                    if ("UNL_DATA_EXPIRATION_DATE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        wfmServiceEndDate = serviceCharacteristic.getValue();
                                    }
                                }
                            } else if (ubiResponse.getResponse().getConfiguration().getDisplayConfigId().equalsIgnoreCase("1015") ||
                                    ubiResponse.getResponse().getConfiguration().getDisplayConfigId().equalsIgnoreCase("1017")
                            ) {
                                // 1015 also gets the disclaimer and show-more link, pushed at
                                // once; 1015 and 1017 both read the UNL_ balance keys and the plan
                                // expiration date.
                                if (ubiResponse.getResponse().getConfiguration().getDisplayConfigId().equalsIgnoreCase("1015")) {
                                    views.setViewVisibility(R.id.declaimer, View.VISIBLE);
                                    Intent openForeGroundApp = new Intent(mContext, HomeActivity.class);
                                    PendingIntent pending = null;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                        pending = PendingIntent.getActivity(mContext, 0, openForeGroundApp, PendingIntent.FLAG_IMMUTABLE);
                                    } else {
                                        pending = PendingIntent.getActivity(mContext, 0, openForeGroundApp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                                    }
                                    views.setOnClickPendingIntent(R.id.show_more_text, pending);
                                    appWidgetManager.updateAppWidget(curr_widget_id, views);
                                }

                                for (ServiceCharacteristic serviceCharacteristic : planService.getServiceCharacteristics()) {
                                    if ("UNL_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        dataText = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                            dataText = String.valueOf((Double.parseDouble(dataText) / (DATA_CONVERSION * DATA_CONVERSION)));
                                    }
                                    if ("UNL_VOICE_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        minuteText = serviceCharacteristic.getValue();
                                    }
                                    if ("UNL_TEXT_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        messageText = serviceCharacteristic.getValue();
                                    }
                                    if ("UNL_PLAN_EXPIRATION_DATE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        wfmServiceEndDate = serviceCharacteristic.getValue();
                                    }
                                }
                            } else {
                                // This branch serves 1004 and 1005 and reads the TOTAL_ balance
                                // keys.
                                for (ServiceCharacteristic serviceCharacteristic : planService.getServiceCharacteristics()) {
                                    if ("TOTAL_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        String data = serviceCharacteristic.getValue();
                                        dataText = data;
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                            dataText = String.valueOf((Double.parseDouble(dataText) / (DATA_CONVERSION * DATA_CONVERSION)));
                                    }
                                    if ("TOTAL_VOICE_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        minuteText = serviceCharacteristic.getValue();
                                    }
                                    if ("TOTAL_TEXT_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        messageText = serviceCharacteristic.getValue();
                                    }
                                    if ("UNL_DATA_EXPIRATION_DATE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        wfmServiceEndDate = serviceCharacteristic.getValue();
                                    }
                                }
                            }

                            // Only 1015 shows an expiration line, and only when a date was found;
                            // otherwise that view is hidden.
                            if (ubiResponse.getResponse().getConfiguration().getDisplayConfigId().equalsIgnoreCase("1015")){
                                if (!wfmServiceEndDate.isEmpty()) {
                                    views.setViewVisibility(R.id.current_plan_service_end_date, View.VISIBLE);
                                    views.setTextViewText(R.id.current_plan_service_end_date, mContext.getString(R.string.expiration_date)
                                            .concat(" ").concat(wfmServiceEndDate));
                                    views.setTextViewText(R.id.current_plan_service_end_date, mContext.getString(R.string.expiration_date)
                                            .concat(" ").concat(wfmServiceEndDate));
                                } else {
                                    views.setViewVisibility(R.id.current_plan_service_end_date, View.GONE);
                                }
                            }

                            // Data color thresholds apply only to 1004 and 1005 and compare the MB
                            // value: at or below very low it is the error color, at or below low
                            // it is yellow.
                            if (!dataText.isEmpty() && !dataText.equals("--") && !ubiResponse.getResponse().getConfiguration().getDisplayConfigId()
                                    .equalsIgnoreCase("1016") &&!ubiResponse.getResponse().getConfiguration().getDisplayConfigId()
                                    .equalsIgnoreCase("1015") && !ubiResponse.getResponse().getConfiguration().getDisplayConfigId()
                                    .equalsIgnoreCase("1017")) {
                                if (Double.parseDouble(dataText) <= CommonUIGlobalValues.getDataLowThreshold()) {
                                    if (Double.parseDouble(dataText) <= CommonUIGlobalValues.getDataVeryLowThreshold())
                                        views.setTextColor(R.id.data_bal, ContextCompat.getColor(mContext,
                                                R.color.color_Error));
                                    else {
                                        views.setTextColor(R.id.data_bal, ContextCompat.getColor(mContext,
                                                R.color.color_Warning_Yellow));
                                    }
                                }
                            }
                            // The text-count color thresholds also apply only to 1004 and 1005.
                            // Display for all five ids shows 99999 or more as unlimited and
                            // smaller values truncated, so "250.0" shows as 250.
                            if (!messageText.isEmpty() && !messageText.equals("--")) {
                                if (!ubiResponse.getResponse().getConfiguration().getDisplayConfigId()
                                        .equalsIgnoreCase("1016") && !ubiResponse.getResponse().getConfiguration().getDisplayConfigId()
                                            .equalsIgnoreCase("1015") && !ubiResponse.getResponse().getConfiguration().getDisplayConfigId()
                                        .equalsIgnoreCase("1017")) {
                                    if ((int) Double.parseDouble(messageText) <= CommonUIGlobalValues.getSMSLowThreshold()) {
                                        if ((int) Double.parseDouble(messageText) <= CommonUIGlobalValues.getSMSVeryLowThreshold())
                                            views.setTextColor(R.id.texts_bal, ContextCompat.getColor(mContext,
                                                    R.color.color_Error));
                                        else {
                                            views.setTextColor(R.id.texts_bal, ContextCompat.getColor(mContext,
                                                    R.color.color_Warning_Yellow));
                                        }
                                    }
                                }
                                if ((long) Double.parseDouble(messageText) < Long.parseLong("99999")) {
                                    views.setTextViewText(R.id.texts_bal, String.valueOf((int) Double.parseDouble(messageText)));
                                }else {
                                    views.setTextViewText(R.id.texts_bal, unlimited);
                                }
                            }
                            // Minutes follow the same pattern as texts, but the unlimited cut is
                            // 50000 instead of 99999.
                            if (!minuteText.isEmpty() && !minuteText.equals("--")) {
                                if (!ubiResponse.getResponse().getConfiguration().getDisplayConfigId()
                                        .equalsIgnoreCase("1016") && !ubiResponse.getResponse().getConfiguration().getDisplayConfigId()
                                        .equalsIgnoreCase("1015") && !ubiResponse.getResponse().getConfiguration().getDisplayConfigId()
                                        .equalsIgnoreCase("1017")) {
                                    if ((long) Double.parseDouble(minuteText) <= CommonUIGlobalValues.getMinutesLowThreshold()) {
                                        if ((long) Double.parseDouble(minuteText) <= CommonUIGlobalValues.getMinutesVeryLowThreshold())
                                            views.setTextColor(R.id.minute_bal, ContextCompat.getColor(mContext,
                                                    R.color.color_Error));
                                        else {
                                            views.setTextColor(R.id.minute_bal, ContextCompat.getColor(mContext,
                                                    R.color.color_Warning_Yellow));
                                        }
                                    }
                                }
                                if ((long) Double.parseDouble(minuteText) < Long.parseLong("50000")) {
                                    views.setTextViewText(R.id.minute_bal, String.valueOf((int) Double.parseDouble(minuteText)));
                                } else {
                                    views.setTextViewText(R.id.minute_bal, unlimited);
                                }
                            }

                            // Below UNLIMITED_DATA, values of 1024 MB or more are shown in GB. A
                            // whole GB value drops its decimals, so 2048 MB shows as 2 and 1536 MB
                            // as the formatted 1.5. Values under 1024 MB are formatted in MB, and
                            // values at or above the limit show the unlimited label.
                            if (!dataText.isEmpty() && !dataText.equals("--")) {
                                if (Double.parseDouble(dataText) < Double.parseDouble(UBIRetryJobIntentService.UNLIMITED_DATA)) {
                                    if (dataText != null && Float.parseFloat(dataText) >= DATA_CONVERSION) {
                                        double dataValue = Double.valueOf(CommonUIUtilities.formatDecimalValue(Double.valueOf(dataText) / DATA_CONVERSION));
                                        if(dataValue % 1 == 0)
                                            views.setTextViewText(R.id.data_bal, String.valueOf((int) dataValue));
                                        else
                                            views.setTextViewText(R.id.data_bal, CommonUIUtilities.formatDecimalValue(dataValue));
                                        views.setTextViewText(R.id.data_bal_unit, mContext.getResources().getString(R.string.widget_data_gb));
                                    } else if (dataText != null && Float.parseFloat(dataText) < DATA_CONVERSION) {
                                        views.setTextViewText(R.id.data_bal, CommonUIUtilities.formatDecimalValue(Double.parseDouble(dataText)));
                                        views.setTextViewText(R.id.data_bal_unit, mContext.getResources().getString(R.string.widget_data_mb));
                                    }
                                } else {
                                    views.setTextViewText(R.id.data_bal, unlimited);
                                }
                            }
                            break;
                        // 1011 shows only the add-on balance inside usage_layout, with the title,
                        // date, device data row and plan title hidden.
                        case "1011": {
                            String addonDataBalance = "";
                            if(addOnFlag) {
                                for (ServiceCharacteristic serviceCharacteristic : addOnService.getServiceCharacteristics()) {
                                    if ("ADDON_DATA_BALANCE".equalsIgnoreCase(serviceCharacteristic.getName())) {
                                        addonDataBalance = serviceCharacteristic.getValue();
                                        if (serviceCharacteristic.getValueType().equalsIgnoreCase("bytes"))
                                            addonDataBalance = String.valueOf((Double.parseDouble(addonDataBalance) / (DATA_CONVERSION * DATA_CONVERSION)));
                                    }
                                }
                            }
                            views.setViewVisibility(R.id.data_title, View.GONE);
                            views.setViewVisibility(R.id.as_of_date, View.GONE);
                            views.setViewVisibility(R.id.balance_layout, View.GONE);
                            views.setViewVisibility(R.id.usage_layout, View.VISIBLE);
                            views.setViewVisibility(R.id.nodata_layout, View.GONE);
                            views.setViewVisibility(R.id.device_data_ll, View.GONE);
                            views.setViewVisibility(R.id.plan_title, View.GONE);
                            views.setViewVisibility(R.id.bucket_layout, View.GONE);
                            views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                            if(addOnFlag) {
                                views.setViewVisibility(R.id.data_add_on_layout, View.VISIBLE);
                                if (Double.parseDouble(addonDataBalance) >= DATA_CONVERSION) {
                                    Double gbValue = Double.valueOf(formatter.format((Double.valueOf(addonDataBalance) / DATA_CONVERSION)));
                                    views.setTextViewText(R.id.data_add_on_value,gbValue + " " + mContext.getResources().getString(R.string.gb_data_used).concat(" "
                                            .concat(mContext.getString(R.string.balance))));
                                } else {
                                    views.setTextViewText(R.id.data_add_on_value, formatter.format(Double.parseDouble(addonDataBalance)) + " " + mContext
                                            .getResources().getString(R.string.mb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
                                }
                            }
                            break;
                        }
                        case "1013":
                            // 1013 hides every data section except the no-data layout.
                            views.setViewVisibility(R.id.data_title, View.GONE);
                            views.setViewVisibility(R.id.as_of_date, View.GONE);
                            views.setViewVisibility(R.id.balance_layout, View.GONE);
                            views.setViewVisibility(R.id.usage_layout, View.GONE);
                            views.setViewVisibility(R.id.device_data_ll, View.GONE);
                            views.setViewVisibility(R.id.plan_title, View.GONE);
                            views.setViewVisibility(R.id.bucket_layout, View.GONE);
                            views.setViewVisibility(R.id.hotspot_layout, View.GONE);
                            views.setViewVisibility(R.id.nodata_layout, View.VISIBLE);
                            break;
                        // 1008 shows only the balance-instruction section. It reads the validated
                        // device, so on the boot path, where that response is null, it throws and
                        // the catch shows the error message.
                        case "1008":
                            hideOtherLayoutExcept(R.id.device_bal_instruction_layout);
                            hideProgress();
                            setBalanceInstructions(mFinalValidatedDeviceResponse.getResponse(),
                                    ubiResponse.getResponse().getConfiguration().getDisplayConfigId());
                            break;
                        default:
                            // Any display config id not handled above gets the error message with
                            // instructions chosen by id.
                            showErrorMessage(ubiResponse,false,mFinalValidatedDeviceResponse);
                            break;

                    } //End switch displayConfigId
                } else {
                    showErrorMessage(ubiResponse,false,mFinalValidatedDeviceResponse);
                } //end if UBI Status
            }
        }catch(Exception e){
            // error=true makes showErrorMessage keep the generic instruction instead of choosing
            // one by display config id.
            showErrorMessage(ubiResponse,true,mFinalValidatedDeviceResponse);
        }
        // update the widget with layout
        appWidgetManager.updateAppWidget(curr_widget_id, views);
    }

    /**
     * Fills the two instruction lines. In this file it is only called from the 1008 case, so i
     * becomes 1: the first line is the service-expiry message with the reformatted end date and
     * the second is the HTML 1008 text. An id outside 1007 to 1010 falls to default, which uses
     * the usage instructions and hides the second line.
     */
    private void setBalanceInstructions(Device device , String displayConfigId) {
        int i = -1;
        String message1;
        SpannedString message2;
        SimpleDateFormat sdfsend = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        SimpleDateFormat sdfdisp = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        String currentPlanEndDate = "";

        // A missing or empty end date leaves an empty string, which is what gets formatted into
        // the expiry message.
        if(device.getCurrentPlanEndDate() != null && device.getCurrentPlanEndDate().length()>0){
            currentPlanEndDate = CommonUIUtilities.ReformatDate(device.getCurrentPlanEndDate(),sdfsend,sdfdisp);
        }

        message1 = mContext.getResources().getString(R.string.balance_instructions_service_expire_message);
        message1 = String.format(message1,currentPlanEndDate);
        // Starts empty so the second line is blank for cases that set no second message.
        message2 = new SpannedString("");

        switch (displayConfigId) {
            case "1007": {
                i = 0;
                break;
            }
            case "1008": {
                i = 1;
                break;
            }
            case "1009": {
                i = 2;
                break;
            }
            case "1010": {
                i = 3;
                break;
            }
        }
        switch(i) {
            case 0:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                    message1 = mContext.getResources().getString(R.string.ppe_usage_instructions);
                }else{
                    message1 = mContext.getResources().getString(R.string.ppe_usage_instructions);
                }
                break;
            case 1:
                message2 = new SpannedString(CommonUIUtilities.fromHtml(mContext.getResources().getString(R.string.balance_instructions_1008_2)));
                break;
            case 2:
                message2 = new SpannedString(CommonUIUtilities.fromHtml(mContext.getResources().getString(R.string.balance_instructions_1009_2)));
                break;
            case 3:
                message2 = new SpannedString(CommonUIUtilities.fromHtml(mContext.getResources().getString(R.string.balance_instructions_1010_2)));
                break;
            default:
                message1 = mContext.getResources().getString(R.string.ppe_usage_instructions);
                views.setViewVisibility(R.id.message_instruction_2, View.GONE);
                break;
        }
        views.setTextViewText(R.id.message_instruction_1, message1 );
        views.setTextViewText(R.id.message_instruction_2, message2 );
    }

    /**
     * Walks layoutIds and makes exactly the given id visible; an id outside the list, such as -1,
     * hides every one of them.
     */
    private void hideOtherLayoutExcept(int layout1) {
        for (int l : layoutIds) {
            if (layout1 == l) {
                views.setViewVisibility(l, View.VISIBLE);
            } else {
                views.setViewVisibility(l, View.GONE);
            }
        }
    }

    /**
     * Fills one hotspot block. mainPlan true writes the hotspot_ view ids and false writes the
     * hotspot_service_ ones. serviceBalance is the allowance in MB, unit and dataBalance are MB
     * strings that are parsed here, and the add-on goes to the add-on view of the chosen block.
     */
    private void setHotspotData(boolean mainPlan, long serviceBalance, String unit, DecimalFormat formatter, String dataBalance, ResponseValidatedDevice mFinalValidatedDeviceResponse, boolean addOnFlag, String addonDataBalance, String updatedOn) {

        double dataPercent = 0;
        int usedDataId, dataBalanceId, dataProgressId, dataPlanTitleId, dataEndDateId, asOfDateId;

        if (mainPlan) {
            usedDataId = R.id.hotspot_used_data;
        } else {
            usedDataId = R.id.hotspot_service_used_data;
        }
        if (mainPlan) {
            dataBalanceId =R.id.hotspot_data_remaining;
        }else {
            dataBalanceId = R.id.hotspot_service_data_remaining;
        }
        if (mainPlan) {
            dataProgressId = R.id.hotspot_data_progress;
        }else {
            dataProgressId = R.id.hotspot_service_data_progress;
        }
        if (mainPlan) {
            dataPlanTitleId = R.id.hotspot_plan_title;
        }else {
            dataPlanTitleId = R.id.hotspot_service_plan_title;
        }
        if (mainPlan) {
            dataEndDateId = R.id.hotspot_end_data;
        }else {
            dataEndDateId = R.id.hotspot_service_end_data;
        }
        if (mainPlan) {
            asOfDateId = R.id.hotspot_as_of;
        }else {
            asOfDateId = R.id.hotspot_service_as_of;
        }

        // The percent is truncated to an int before being stored in the double, so 700 MB of 2048
        // MB gives 34.0; a zero allowance leaves it at 0.
        if (serviceBalance != 0) {
            dataPercent = (int) ((Double.parseDouble(unit) * 100) / serviceBalance);
        }

        // Usage and balance use the same 1024 MB cut as updateUI: 1536 MB shows as 1.5 GB and 900
        // MB stays in MB.
        if (Double.parseDouble(unit) >= DATA_CONVERSION) {
            Double gbValue = Double.valueOf(formatter.format((Double.valueOf(unit) / DATA_CONVERSION)));
            views.setTextViewText(usedDataId, String.format(mContext.getString(R.string.gb_used), String.valueOf(gbValue)));

        } else {
            String mbUsed = String.format(mContext.getResources().getString(R.string.mb_used), String.valueOf(formatter.format(Double.parseDouble(unit))));
            views.setTextViewText(usedDataId, mbUsed);
        }
        if (Double.parseDouble(dataBalance) >= DATA_CONVERSION) {
            Double gbValue = Double.valueOf(formatter.format((Double.parseDouble(dataBalance) / DATA_CONVERSION)));
            views.setTextViewText(dataBalanceId, String.format(mContext.getString(R.string.balance_gb), String.valueOf(gbValue)));
        } else {
            String mbRemaning = String.format(mContext.getString(R.string.balance_mb), String.valueOf(formatter.format(Double.parseDouble(dataBalance))));
            views.setTextViewText(dataBalanceId, mbRemaning);
        }

        String title;

        if (mainPlan) {
            title = mContext.getResources().getString(R.string.plantype_plan_hotspot_data_usage);
        }else {
            title = mContext.getResources().getString(R.string.plantype_plan_data_usage);
        }


        // The unlimited case shows usage against a fixed 40960 MB, capped at 50 once usage passes
        // 20480 MB, and replaces the balance text with the unlimited label.
        if (serviceBalance >= Long.parseLong(UBIRetryJobIntentService.UNLIMITED_DATA)) {
            if (Double.parseDouble(unit) > 20 * DATA_CONVERSION)
                dataPercent = 50;
            else
                dataPercent = (int) ((Double.parseDouble(unit) * 100) / (40 * DATA_CONVERSION));
            views.setProgressBar(dataProgressId, 100, (int) dataPercent, false);
            views.setViewVisibility(dataProgressId, View.VISIBLE);
            views.setTextViewText(dataBalanceId, mContext.getResources().getString(R.string.unlimited_data));
        } else if (serviceBalance == 0) {
            views.setProgressBar(dataProgressId, 100, 0, false);
            views.setViewVisibility(dataProgressId, View.VISIBLE);
        } else {
            views.setProgressBar(dataProgressId, 100, (int) dataPercent, false);
            views.setViewVisibility(dataProgressId, View.VISIBLE);
        }

        SimpleDateFormat dateFormatSend = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        SimpleDateFormat dateFormatDisplay = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        String servicePlanEndDate = null;
        if(mFinalValidatedDeviceResponse != null && mFinalValidatedDeviceResponse
                .getResponse().getCurrentPlanEndDate() != null)
            servicePlanEndDate = CommonUIUtilities.ReformatDate(mFinalValidatedDeviceResponse
                    .getResponse().getCurrentPlanEndDate(),dateFormatSend,dateFormatDisplay);

         // Without an end date only the title is set, and the end-date and as-of views keep their
         // layout text. With one, the bold title and a trailing space are followed by separate
         // expiration and as-of lines.
         if (servicePlanEndDate == null) {
             views.setTextViewText(dataPlanTitleId,title);
        } else {
             SpannableStringBuilder planBuilder = new SpannableStringBuilder();
             SpannableString planName = new SpannableString(title);
             int fontSize = 0;
             planName.setSpan(
                     new StyleSpan(Typeface.BOLD),
                     fontSize,title.length(),
                     Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

             planBuilder.append(planName).append(" ");
             views.setTextViewText(dataPlanTitleId, planBuilder);
             views.setTextViewText(dataEndDateId,mContext.getResources().getString(R.string.expiration_date) + " " + servicePlanEndDate);
             views.setTextViewText(asOfDateId,mContext.getResources().getString(R.string.as_of_text_small) + updatedOn);
        }

       // The add-on value goes to the hotspot block's own add-on view.
       if(addOnFlag && mainPlan) {
            // An empty add-on balance throws when parsed; the exception propagates to updateUI's
            // catch, which shows the error message.
            views.setViewVisibility(R.id.hotspot_data_add_on_layout, View.VISIBLE);
            if (Double.parseDouble(addonDataBalance) >= DATA_CONVERSION) {
                Double gbValue = Double.valueOf(formatter.format((Double.valueOf(addonDataBalance) / DATA_CONVERSION)));
                views.setTextViewText(R.id.hotspot_data_add_on_value,gbValue + " " + mContext.getResources().getString
                (R.string.gb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
            } else {
                views.setTextViewText(R.id.hotspot_data_add_on_value, formatter.format(Double.parseDouble(addonDataBalance)) +
                        " " + mContext.getResources().getString(R.string.mb_data_used).concat(" ".concat(mContext
                        .getString(R.string.balance))));
            }
        } else if(!mainPlan && addOnFlag) {
           // The non-main block uses the service add-on views with the same 1024 MB GB/MB cut.
           views.setViewVisibility(R.id.service_data_add_on_layout, View.VISIBLE);
           if (Double.parseDouble(addonDataBalance) >= DATA_CONVERSION) {
               Double gbValue = Double.valueOf(formatter.format((Double.valueOf(addonDataBalance) / DATA_CONVERSION)));
               views.setTextViewText(R.id.service_data_add_on_value,gbValue + " " + mContext.getResources().getString
                       (R.string.gb_data_used).concat(" ".concat(mContext.getString(R.string.balance))));
           } else {
               views.setTextViewText(R.id.service_data_add_on_value, formatter.format(Double.parseDouble(addonDataBalance)) +
                       " " + mContext.getResources().getString(R.string.mb_data_used).concat(" ".concat(mContext
                       .getString(R.string.balance))));
           }
       }
    }

    /**
     * Replaces the data display with an error. The toast is always the generic message. The
     * instruction starts generic, is chosen by display config id only when error is false and a
     * configuration exists, and is blanked for a device that is not voice capable. Finally
     * add-airtime and the title row are made INVISIBLE and every section in layoutIds is hidden.
     */
    private void showErrorMessage(UBIGlobalResponse ubiResponse,boolean error,ResponseValidatedDevice mFinalValidatedDeviceResponse) {

        // Generic error message with default instruction
         String toastMessage = mContext.getResources().getString(R.string.generic_error_message_1);
         String instruction = mContext.getString(R.string.generic_error_message_2);

        // Pick the instruction by display config id, unless an error occurred
        if(!error && ubiResponse.getResponse() != null && ubiResponse.getResponse().getConfiguration() != null) {
            String displayConfigID = ubiResponse.getResponse().getConfiguration().getDisplayConfigId();
            if (displayConfigID != null && displayConfigID.length() > 0) {
                // Ids not listed here keep the generic instruction, and 1014 sets it to an empty
                // string.
                switch (displayConfigID) {
                    case "1001":
                    case "1003":
                        instruction = mContext.getString(R.string.usage_message_instruction);
                        break;
                    case "1002":
                    case "1004":
                    case "1005":
                    case "1006":
                    case "1012":
                        instruction = mContext.getString(R.string.balance_message_instruction);
                        break;
                    case "1014":
                        //don't show message instruction
                        instruction  = "";
                        break;
                }
            }
        }

        try{
            // Any exception while checking voice capability leaves the instruction as already
            // chosen; a null validated response skips the check.
            if(mFinalValidatedDeviceResponse != null) {
                if (!CommonUIUtilities.isDeviceVoiceCapable(mFinalValidatedDeviceResponse.getResponse().getDeviceType())) {
                    //device is not voice capable, hide instruction
                    instruction = "";
                }
            }
        } catch (Exception e) {
            //in case of any exceptions, keep the instruction
        }

        // Shows the toast and instruction text, then hides the data sections so only the messages
        // remain; this method pushes nothing itself.
        setWidgetToastMsg(toastMessage);
        views.setViewVisibility(R.id.add_airtime_button, View.INVISIBLE);
        views.setViewVisibility(R.id.widget_toast_msg_instructions, View.VISIBLE);
        views.setTextViewText(R.id.widget_toast_msg_instructions, instruction);
        views.setViewVisibility(R.id.title_date_layout, View.INVISIBLE);
        hideOtherLayoutExcept(-1);
    }

}
