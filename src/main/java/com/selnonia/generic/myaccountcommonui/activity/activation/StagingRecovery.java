/*
 * Runs as a started Android service that checks whether a handset serial number is staged and
 * reports the activation flow to use back to the caller through a ResultReceiver. onStartCommand
 * reads the serial, zip code and receiver from the intent extras and sends a service-qualification
 * request. StagingValidationListener parses the JSON reply and picks one of four staging types.
 * Only the staged-without-PIN case goes on to a plan list request, whose AvailablePlansListener
 * finds the plan named in the qualification reply and adds it to the same success bundle. Most
 * outcomes end with stopSelf.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restcommon.CachedSpiceService;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Location;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PostalAddress;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonRequestServiceQualification;
import com.selnonia.generic.myaccountlibrary.restrequest.PlanListRequest;

import java.util.ArrayList;

/**
 * This is the section for handling the staging and No staging cases
 */
public class StagingRecovery extends Service {

    //result bundle keys
    public static final String STAGING_PLAN = "staging_plan";
    /**
     * Key under which successBundle carries one of the four STAGING_TYPE_* values; STAGING_PLAN
     * carries the matched plan, and only in the with-plan case.
     */
    public static final String STAGING_TYPE = "staging_type";
    //indicate the type of staging
    public static final String STAGING_TYPE_WITH_PLAN = "staging_type_with_plan";
    /**
     * Staged with a PIN available: the result is sent at once, with no plan lookup.
     */
    public static final String STAGING_TYPE_WITH_PIN = "staging_type_with_pin";
    /**
     * Not staged and no PIN available; STAGING_TYPE_NO_STAGING_WITH_PIN below is the unstaged case
     * with a PIN.
     */
    public static final String STAGING_TYPE_NO_STAGING = "staging_type_no_staging";
    public static final String STAGING_TYPE_NO_STAGING_WITH_PIN = "staging_type_no_staging_with_pin";

    /**
     * Result codes for ResultReceiver.send. MSG_FAILURE is used when a request fails in transport
     * and is sent with no bundle. MSG_ERROR carries errorBundle with ERROR_CODE and sometimes
     * ERROR_MESSAGE, and MSG_SUCCESS carries successBundle.
     */
    public static final int MSG_FAILURE = -1;
    public static final int MSG_ERROR = 1;
    public static final int MSG_SUCCESS = 2;
    /**
     * Extra keys the caller fills in the start intent; the value under MSG_HANDLER must be a
     * ResultReceiver, since it is cast to one on read.
     */
    public static final String MSG_HANDLER = "MessageHandler";
    public static final String ACTIVATION_ESN = "activation_esn";
    public static final String ACTIVATION_GROUP_ID = "activation_group_id";
    public static final String ACTIVATION_ZIP_CODE = "activation_zip_code";
    public static final String ERROR_CODE = "error_code";
    public static final String ERROR_MESSAGE = "error_message";

    /**
     * Started in onStartCommand and stopped in onDestroy; both requests are executed through the
     * application's SpiceManager rather than this one.
     */
    protected SpiceManager spiceManager = new SpiceManager(CachedSpiceService.class);
    /**
     * Closed after the transport-failure and null-response paths.
     */
    protected SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");

    /**
     * Stays null if the intent had no MSG_HANDLER, in which case sendResult drops every result.
     */
    private ResultReceiver receiver;
    private Context context = this;
    /**
     * Both bundles are created once per service instance and never cleared, so the staging type
     * put by the validation listener is still present when the plan listener adds the plan.
     */
    private Bundle errorBundle = new Bundle();
    private Bundle successBundle = new Bundle();
    /**
     * Kept as a field because the plan list request, issued later from a listener, needs the same
     * serial.
     */
    private String activationEsn;
    private String activaitonGroupId;
    private String activationZipCode;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent no request is sent and the service keeps running until stopped.
        if (intent != null) {
            Bundle b = intent.getExtras();
            // With no extras the fields keep whatever an earlier start left, or null, and
            // validation still runs with that serial.
            if (b != null) {
                activationEsn = b.getString(ACTIVATION_ESN);
                activationZipCode = b.getString(ACTIVATION_ZIP_CODE);
                activaitonGroupId = b.getString(ACTIVATION_GROUP_ID);
                this.receiver = (ResultReceiver) b.get(MSG_HANDLER);
            }
            // Guards against starting the manager twice when the service receives more than one
            // start command.
            if (!spiceManager.isStarted()) {
                spiceManager.start(context);
            }
            performStagingValidationRequest(activationEsn);
        }
        // The system will not recreate the service on its own after the process is killed, so an
        // in-flight validation is lost rather than retried.
        return START_NOT_STICKY;
    }

    /**
     * Null-guards the receiver so a caller that passed no MSG_HANDLER does not crash the service.
     */
    protected void sendResult(ResultReceiver receiver, int resultCode, Bundle resultData) {
        if (receiver != null) {
            receiver.send(resultCode, resultData);
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding is not offered.
        return null;
    }

    @Override
    public void onDestroy() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
        super.onDestroy();
    }

    /**
     * Builds a STAGE_VALIDATION qualification request that names the serial as a single HANDSET
     * related resource, together with a postal address for the zip code.
     */
    private void performStagingValidationRequest(String esn) {
        tfLogger.add(getClass().toString(), "performStagingValidationRequest", "Staging Validation");

        CommonRequestServiceQualification request = new CommonRequestServiceQualification();
        request.requestBuilderforServiceQualification(null, "STAGE_VALIDATION");
        ArrayList<RelatedResources> relatedResourcesList = new ArrayList<>();
        RelatedResources related = new RelatedResources();
        related.setName("productSerialNumber");
        related.setSerialNumber(esn);
        related.setType("HANDSET");
        relatedResourcesList.add(related);
        request.setRelatedResources(relatedResourcesList);
        Location location = new Location();
        PostalAddress address = new PostalAddress();
        //Fallback incase we don't have the zip code for whatever reason right now
        if (activationZipCode == null || activationZipCode.isEmpty()) {
            address.setZipcode("33178");
        } else {
            address.setZipcode(activationZipCode);
        }
        location.setPostalAddress(address);
        request.setLocation(location);

        // With the retry policy cleared, a failed request goes straight to onRequestFailure
        // instead of being retried.
        request.setPriority(50);
        request.setRetryPolicy(null);
        // Sent without a cache key, so every start reaches the network; the reply arrives in
        // StagingValidationListener.
        MyApplication.getInstance().getSpiceManager().execute(request, new StagingValidationListener());
    }


    /**
     * planId is not sent; the request is keyed on the serial only, and planId is carried to the
     * listener to pick a plan out of the reply.
     */
    private void performPlanListRequest(String esn, String planId) {
        tfLogger.add(getClass().toString(), "performPlanListRequest", " plan id: " + planId + " esn: " + esn);
        PlanListRequest request = new PlanListRequest(null, esn, null);
        request.setPriority(50);
        request.setRetryPolicy(null);
        // The reply is cached under the request's cache key for PLANS_CACHE_DURATION; the same key
        // goes to the listener so a null reply can be evicted.
        MyApplication.getInstance().getSpiceManager().execute(request, request.createCacheKey(), RestConstants.PLANS_CACHE_DURATION.intValue(),
                new AvailablePlansListener(request.createCacheKey(), planId));
    }

    //Listeners for the staging validation and plan list requests
    private class StagingValidationListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException e) {
            // Transport failure: the caller gets MSG_FAILURE with no data.
            tfLogger.add(getClass().toString(), "onRequestFailure", e.toString());
            tfLogger.close();
            errorBundle.putInt(ERROR_CODE, 90015);
            sendResult(receiver, MSG_FAILURE, null);
            stopSelf();
        }

        @Override
        public void onRequestSuccess(String postActivationResponse) {
            // An empty body is reported as an error rather than a transport failure.
            if (postActivationResponse == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n" + "  Service Response = null");
                tfLogger.close();
                errorBundle.putInt(ERROR_CODE, 90015);
                sendResult(receiver, MSG_ERROR, errorBundle);
                stopSelf();
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n" + "  Service Response = " + postActivationResponse);
                ObjectMapper mapper = new ObjectMapper();
                // Lets replies carrying fields the POJO lacks still parse.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseServiceQualification response = mapper.readValue(postActivationResponse, ResponseServiceQualification.class);
                    // A null anywhere in this getter chain throws and ends in the catch below,
                    // which reports error code 90014.
                    if (response.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        if (response.getResponse().getQualificationResult().equals("qualified")) {

                            response.getResponse().setServiceCharacteristicsValues();

                            //one of four choices
                            if (response.getResponse().getIsStaged().equals("true")) {
                                if (response.getResponse().getIsPinAvailable().equals("true")) {
                                    //move staged unlisted with pin
                                    //successBundle now just holds the staging type
                                    successBundle.putString(STAGING_TYPE, STAGING_TYPE_WITH_PIN);
                                    sendResult(receiver, MSG_SUCCESS, successBundle);
                                    stopSelf();
                                } else {
                                    //move to obtain plans list
                                    //successBundle now just holds the staging type
                                    successBundle.putString(STAGING_TYPE, STAGING_TYPE_WITH_PLAN);
                                    // No result is sent and the service is not stopped here;
                                    // AvailablePlansListener finishes the flow.
                                    performPlanListRequest(activationEsn, response.getResponse().getServicePlanId());
                                }
                            } else {
                                if (response.getResponse().getIsPinAvailable().equals("true")) {
                                    //Generic unstaged flow
                                    //successBundle now just holds the staging type
                                    successBundle.putString(STAGING_TYPE, STAGING_TYPE_NO_STAGING_WITH_PIN);
                                    sendResult(receiver, MSG_SUCCESS, successBundle);
                                    stopSelf();
                                } else {
                                    //successBundle now just holds the staging type
                                    successBundle.putString(STAGING_TYPE, STAGING_TYPE_NO_STAGING);
                                    sendResult(receiver, MSG_SUCCESS, successBundle);
                                    stopSelf();
                                }
                            }
                        } else {
                            //not qualifed
                            errorBundle.putInt(ERROR_CODE, 90295);
                            sendResult(receiver, MSG_ERROR, errorBundle);
                            stopSelf();
                        }
                    } else {
                        // The server's code is parsed as an int, so "123" is sent as 123; a code
                        // that is not numeric throws NumberFormatException, which the catch below
                        // reports as 90014.
                        errorBundle.putInt(ERROR_CODE, Integer.parseInt(response.getStatus().getResponseCode()));
                        errorBundle.putString(ERROR_MESSAGE, response.getStatus().getResponseDescription());
                        sendResult(receiver, MSG_ERROR, errorBundle);
                        stopSelf();
                    }
                } catch (Exception e) {
                    // The receiver is told first, then the exception and the encrypted raw body
                    // are recorded in the crash logs.
                    errorBundle.putInt(ERROR_CODE, 90014);
                    sendResult(receiver, MSG_ERROR, errorBundle);
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(postActivationResponse));

                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                    stopSelf();
                }
            }
        }
    }

    /**
     * Holds the cache key, so a bad reply can be evicted, and the plan id to search for.
     */
    private class AvailablePlansListener implements RequestListener<String> {
        private String planId;
        private String cacheKey;

        public AvailablePlansListener(String cacheKey, String planId) {
            this.cacheKey = cacheKey;
            this.planId = planId;
        }

        @Override
        public void onRequestFailure(SpiceException e) {
            tfLogger.add(getClass().toString(), "onRequestFailure", e.toString());
            tfLogger.close();
            errorBundle.putInt(ERROR_CODE, 90015);
            sendResult(receiver, MSG_FAILURE, null);
            stopSelf();
        }

        @Override
        public void onRequestSuccess(String plansListResponse) {
            if (plansListResponse == null) {
                // Evicting the null entry makes the next plan request go to the network instead of
                // being served the same empty reply.
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n" + "  Service Response = null");
                tfLogger.close();
                errorBundle.putInt(ERROR_CODE, 90015);
                sendResult(receiver, MSG_ERROR, errorBundle);
                stopSelf();
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n" + "  Service Response = " + plansListResponse);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponsePlanList response = mapper.readValue(plansListResponse, ResponsePlanList.class);
                    if (response.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {

                        response.validatePlanList();

                        ResponsePlanList.PlanList pl = response.getResponse();
                        int planIndex = -1;
                        // Linear search for the first plan whose id equals planId; setting q to
                        // the list size ends the loop after the first match. With planId "P2" and
                        // plans P1, P2, P3, planIndex becomes 1.
                        for (int q = 0; q < pl.getPlan().size(); q++) {
                            if (pl.getPlan().get(q).getPlanId().equals(String.valueOf(planId))) {
                                planIndex = q;
                                q = pl.getPlan().size();
                            }
                        }
                        if (planIndex == -1) {
                            errorBundle.putInt(ERROR_CODE, 90014);
                            sendResult(receiver, MSG_ERROR, errorBundle);
                        } else {
                            // The plan is cast to Parcelable to fit in the bundle; the bundle
                            // already holds STAGING_TYPE_WITH_PLAN, so the receiver gets both
                            // keys.
                            successBundle.putParcelable(STAGING_PLAN, (Parcelable) pl.getPlan().get(planIndex));
                            sendResult(receiver, MSG_SUCCESS, successBundle);
                            stopSelf();
                        }
                    } else {
                        // Same mapping as in the validation listener: the server's code and
                        // description become ERROR_CODE and ERROR_MESSAGE.
                        errorBundle.putInt(ERROR_CODE, Integer.parseInt(response.getCommon().getResponseCode()));
                        errorBundle.putString(ERROR_MESSAGE, response.getCommon().getResponseDescription());
                        sendResult(receiver, MSG_ERROR, errorBundle);
                        stopSelf();
                    }
                } catch (Exception e) {
                    // A parse failure, a null in the getter chain or a non-numeric code all arrive
                    // here and are reported as 90014, with the encrypted body logged.
                    errorBundle.putInt(ERROR_CODE, 90014);
                    sendResult(receiver, MSG_ERROR, errorBundle);
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(plansListResponse));

                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                    stopSelf();
                }
            }
        }
    }
}
