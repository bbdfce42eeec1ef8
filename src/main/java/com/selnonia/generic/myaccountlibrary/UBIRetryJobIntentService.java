/*
 * Runs a background job that fetches UBI details for a MIN or ESN, retries until the response
 * reports its BI status as completed, and reports the outcome to a ResultReceiver. enqueueWork
 * packs the caller's settings into intent extras, and onHandleWork reads them back into instance
 * fields. It then starts the first fetch and blocks its worker thread on a latch. Each fetch reads
 * the cache or the network on an IO thread, then parses and checks the JSON on the main thread.
 * Each attempt either sends MSG_SUCCESS, schedules a delayed retry, or sends MSG_ERROR, and only
 * the success and error paths release the latch. Static helpers keep parsed responses, with a
 * seven-day lifetime, and a default device key in one private SharedPreferences file.
 */
package com.selnonia.generic.myaccountlibrary;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.RelatedService;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIGlobalResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIServiceRequest;
import com.selnonia.generic.myaccountlibrary.restsyncrequest.UBISyncRequest;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class UBIRetryJobIntentService extends JobIntentService {
    private static final String TAG = "UBIRetryJobIntentService";
    protected static SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
    public final static String MSG_HANDLER = "MessageHandler";
    public final static int MSG_SUCCESS = 1;
    public final static int MSG_ERROR = -1;
    public static final String REQUEST_KEY = "RequestKey"; // This holds the key under which the response needs to be stored.
    public static final String REQUEST_MIN = "RequestMin";
    public static final String REQUEST_ESN = "RequestEsn";
    public static final String REQUEST_IS_FROM_CACHE = "RequestIsFromCache";
    public static final String SAVE_RESULTS = "SaveResults";
    public static final String RESPONSE_UBI_DATA = "ResponseUbiData";
    public static final String REQUEST_UBI_CACHE_DURATION = "RequestUbiCacheDuration";
    public static final String REQUEST_RETRY_ONE_DELAY = "RequestUbiRetryOneDelay";
    public static final String REQUEST_RETRY_TWO_DELAY = "RequestUbiRetryTwoDelay";
    public static final String REQUEST_RETRY_THREE_DELAY = "RequestUbiRetryThreeDelay";
    public static final String REQUEST_RETRY_FOUR_DELAY = "RequestUbiRetryFourDelay";
    public static final String REQUEST_RETRY_COUNT = "RequestUbiRetryCount";
    public static final String UNLIMITED_SMS = "99999";
    public static final String UNLIMITED_VOICE = "50000";
    /**
     * Computed once during class initialization by calling getUnlimitedData, which also assigns
     * this field. The brand is therefore read at class-load time, and a later brand change is
     * picked up only if getUnlimitedData is called again.
     */
    public static String UNLIMITED_DATA = getUnlimitedData();
    public static final String DISPLAY_CONFIG_ID_1001 = "1001";
    public static final String DISPLAY_CONFIG_ID_1002 = "1002";
    public static final String DISPLAY_CONFIG_ID_1003 = "1003";
    public static final String DISPLAY_CONFIG_ID_1004 = "1004";
    public static final String DISPLAY_CONFIG_ID_1005 = "1005";
    public static final String DISPLAY_CONFIG_ID_1006 = "1006";
    public static final String DISPLAY_CONFIG_ID_1007 = "1007";
    public static final String DISPLAY_CONFIG_ID_1008 = "1008";
    public static final String DISPLAY_CONFIG_ID_1009 = "1009";
    public static final String DISPLAY_CONFIG_ID_1010 = "1010";
    public static final String DISPLAY_CONFIG_ID_1011 = "1011";
    public static final String DISPLAY_CONFIG_ID_1012 = "1012";
    public static final String DISPLAY_CONFIG_ID_1013 = "1013";
    public static final String DISPLAY_CONFIG_ID_1014 = "1014";
    public static final String DISPLAY_CONFIG_ID_1015 = "1015";
    public static final String DISPLAY_CONFIG_ID_1016 = "1016";
    public static final String DISPLAY_CONFIG_ID_1017 = "1017";
    public static String REQUEST_LABEL;
    public static final int RETRY_COUNT = 5;
    public static final int RETRY_MAX_COUNT = 6;
    public static final int RETRY_ONE_DELAY = 15;
    public static final int RETRY_TWO_DELAY = 8;
    public static final int RETRY_THREE_DELAY = 7;
    public static final int RETRY_FOUR_DELAY = 7;
    public static final int RETRY_ONE_MIN_DELAY = 2;
    public static final int RETRY_TWO_MIN_DELAY = 2;
    public static final int RETRY_THREE_MIN_DELAY = 2;
    public static final int RETRY_FOUR_MIN_DELAY = 2;
    public static final int RESPONSE_CACHE_DURATION = 15;
    public static final int RESPONSE_CACHE_MIN_DURATION = 15;
    public static final int TOTAL_RETRY_TIMEOUT_IN_SECS = 90;
    public static final String DEFAULT_DEVICE_KEY = "DEFAULT_DEVICE_KEY";
    /**
     * Per-work settings copied from the intent extras in onHandleWork. The fetch, the retry delays
     * and the cache-age checks in the asynchronous callbacks read them later, so they must be set
     * before getUBIDetails runs.
     */
    private int mUbiRetryCount;
    private int mUbiRetryOneDelayinSec;
    private int mUbiRetryTwoDelayinSec;
    private int mUbiRetryThreeDelayinSec;
    private int mUbiRetryFourDelayinSec;
    private int mUbiCacheDurationinMin;
    /**
     * Counted down exactly once by sendFailureResultAndStop or by the success branch of onSuccess.
     * This lets the worker thread in onHandleWork stay inside the job until the main-thread
     * callbacks have finished.
     */
    private CountDownLatch mWorkDone;
    private static final long UBI_TTL_KEY = 7l; // Number of days after which the saved UBI details are deemed invalid.
    static final int JOB_ID = 100187; // can't clash with any of the job ids we use in this app.
    private static String COMMON_PREFS_FILE_NAME = "MY_ACCOUNT_COMMON_PREFS_FILE";

    /**
     * Each argument is stored under the matching REQUEST_ or flag key that onHandleWork reads
     * back, so adding a setting means changing both methods with the same key. The ResultReceiver
     * travels in the intent as a parcelable and later receives the MSG_SUCCESS or MSG_ERROR
     * bundle.
     */
    public static void enqueueWork(Context context, int ubi_cache_duration_in_min, int ubi_retry_one_delay_in_sec, int ubi_retry_two_delay_in_sec,
                                   int ubi_retry_three_delay_in_sec, int ubi_retry_four_delay_in_sec, int ubi_retry_count, String ubi_request_min,
                                   String ubi_request_esn, String key_for_storing_response, boolean saveResult, boolean isCacheRequest, ResultReceiver messageHandler){
        // Called only for its side effect before the work is queued; the returned manager is not
        // kept.
        MyAccountCacheManager.getCacheManager();
        Intent intent = new Intent();

        intent.putExtra(REQUEST_UBI_CACHE_DURATION, ubi_cache_duration_in_min);
        intent.putExtra(REQUEST_RETRY_ONE_DELAY, ubi_retry_one_delay_in_sec);
        intent.putExtra(REQUEST_RETRY_TWO_DELAY, ubi_retry_two_delay_in_sec);
        intent.putExtra(REQUEST_RETRY_THREE_DELAY, ubi_retry_three_delay_in_sec);
        intent.putExtra(REQUEST_RETRY_FOUR_DELAY, ubi_retry_four_delay_in_sec);
        intent.putExtra(REQUEST_RETRY_COUNT, ubi_retry_count);
        intent.putExtra(REQUEST_MIN, ubi_request_min);
        intent.putExtra(REQUEST_ESN, ubi_request_esn);
        intent.putExtra(REQUEST_KEY, key_for_storing_response);
        intent.putExtra(SAVE_RESULTS, saveResult);
        intent.putExtra(REQUEST_IS_FROM_CACHE, isCacheRequest);
        intent.putExtra(MSG_HANDLER, messageHandler);
        enqueueWork(context, UBIRetryJobIntentService.class, JOB_ID, intent);
    }

    /**
     * Writes to the same preferences file that holds the saved responses, so
     * clearUBIResponses(Context) also erases this key.
     */
    public static void setDefaultDeviceKey(Context context, String keyForRequest){
        SharedPreferences prefs = context.getSharedPreferences(COMMON_PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(DEFAULT_DEVICE_KEY, keyForRequest).apply();
    }

    /**
     * Returns an empty string when no default key has been saved yet.
     */
    public static String getDefaultDeviceKey(Context context){
        SharedPreferences prefs = context.getSharedPreferences(COMMON_PREFS_FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getString(DEFAULT_DEVICE_KEY, "");
    }

    @Override
    protected void onHandleWork(Intent intent) {
        if(intent != null){
            Bundle bundle = intent.getExtras();
            if(bundle != null){

                // A missing extra falls back to the class constants. For example, with no duration
                // extra the cache age limit is RESPONSE_CACHE_MIN_DURATION, which is 15 minutes.
                // With no retry extras the delays are 15, 8, 7 and 7 seconds, and the retry count
                // is 5.
                mUbiCacheDurationinMin = bundle.containsKey(REQUEST_UBI_CACHE_DURATION) ? bundle.getInt(REQUEST_UBI_CACHE_DURATION) : RESPONSE_CACHE_MIN_DURATION;
                mUbiRetryOneDelayinSec = bundle.containsKey(REQUEST_RETRY_ONE_DELAY) ? bundle.getInt(REQUEST_RETRY_ONE_DELAY) : RETRY_ONE_DELAY;
                mUbiRetryTwoDelayinSec = bundle.containsKey(REQUEST_RETRY_TWO_DELAY) ? bundle.getInt(REQUEST_RETRY_TWO_DELAY) : RETRY_TWO_DELAY;
                mUbiRetryThreeDelayinSec = bundle.containsKey(REQUEST_RETRY_THREE_DELAY) ? bundle.getInt(REQUEST_RETRY_THREE_DELAY) : RETRY_THREE_DELAY;
                mUbiRetryFourDelayinSec = bundle.containsKey(REQUEST_RETRY_FOUR_DELAY) ? bundle.getInt(REQUEST_RETRY_FOUR_DELAY) : RETRY_FOUR_DELAY;
                mUbiRetryCount = bundle.containsKey(REQUEST_RETRY_COUNT) ? bundle.getInt(REQUEST_RETRY_COUNT) : RETRY_COUNT;

                String ubi_request_min = bundle.containsKey(REQUEST_MIN) ? bundle.getString(REQUEST_MIN) : "";
                String ubi_request_esn = bundle.containsKey(REQUEST_ESN) ? bundle.getString(REQUEST_ESN) : "";
                // A key that is present but holds null still yields null from getString, so both
                // values are normalized to empty. This lets the trim checks below run without a
                // null check.
                if(ubi_request_min == null){
                    ubi_request_min = "";
                }
                if(ubi_request_esn == null){
                    ubi_request_esn = "";
                }
                boolean isCacheRequest = bundle.containsKey(REQUEST_IS_FROM_CACHE) ? bundle.getBoolean(REQUEST_IS_FROM_CACHE) : false;
                boolean saveResults = bundle.containsKey(SAVE_RESULTS) ? bundle.getBoolean(SAVE_RESULTS) : false;
                // The job stops only when both values are blank after trimming, so an ESN of "   "
                // counts as missing. In that case no receiver is notified and no latch is created.
                if(!(!ubi_request_esn.trim().isEmpty() || !ubi_request_min.trim().isEmpty())){
                    // ESN and MIN are both blank.
                    stopSelf();
                    return;
                }
                String key = bundle.containsKey(REQUEST_KEY) ? bundle.getString(REQUEST_KEY) : null;
                // Yields null when no receiver was passed. The failure path tolerates that through
                // sendResult, but the success branch calls send on the receiver directly.
                ResultReceiver messageHandler = (ResultReceiver) bundle.get(MSG_HANDLER);
                // Taken once per work item and carried through every retry, so the 90-second limit
                // in doRetry covers the whole sequence, not just one attempt.
                long requestTimeStamp = System.currentTimeMillis();

                // Bundles the MIN, ESN, result key, start time and receiver into one object. Each
                // retry reuses it, so all attempts report to the same receiver under the same key.
                UBIServiceRequest uBIServiceRequest = new UBIServiceRequest(ubi_request_min, ubi_request_esn, key, requestTimeStamp, messageHandler);
                tfLogger.add(getClass().toString(), "GetUBIDetails Request Params:", uBIServiceRequest.toString());
                // A fresh latch is created for each work item before the first fetch, because the
                // callbacks count down whichever latch the field holds when they finish.
                mWorkDone = new CountDownLatch(1);
                getUBIDetails(isCacheRequest, saveResults, uBIServiceRequest, 0);
                // The result arrives on the main looper, so only a worker thread may wait for it.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    try {
                        mWorkDone.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    private void getUBIDetails(boolean isCacheRequest, boolean saveResults, UBIServiceRequest uBIServiceRequest, int retryCounter){
        // Each attempt builds a new sync request from the same MIN, ESN and current account id.
        // Its cache key is used for the cache lookup, the cache save and the cache removal on
        // failure.
        UBISyncRequest request = new UBISyncRequest(uBIServiceRequest.getMin(), uBIServiceRequest.getEsn(),
                GlobalOauthValues.getAccountId());
        tfLogger.add(getClass().toString(), "GetUBIDetails", "\n  " +
                request.toString());
        Single.fromCallable(() -> {
                    // Source types: 1 = cache, 2 = network, 3 = none (also used when loading failed).
                    int source_type = 1;
                    // Stays 3 unless the load finishes without throwing, so an exception produces
                    // an empty result tagged as "none" rather than failing the Single.
                    int resolvedSourceType = 3;
                    String resultString = "";
                    try {
                        if (isCacheRequest){
                            // The cache entry counts only if it is younger than the configured
                            // age. For example, 15 minutes becomes 900,000 ms through
                            // convertMinsToMilliSeconds.
                            if (MyAccountCacheManager.isDataInCache(request.createCacheKey(),
                                    convertMinsToMilliSeconds(mUbiCacheDurationinMin))) {
                                resultString = MyAccountCacheManager.loadDataFromCache(request.createCacheKey(),
                                        convertMinsToMilliSeconds(mUbiCacheDurationinMin));
                            } else {
                                tfLogger.add(getClass().toString(), "UBIDetails ", " Returning empty result as it's a cache only request and we don't have the data in cache");
                                source_type = 3;
                            }
                        } else if (MyAccountCacheManager.isDataInCache(request.createCacheKey(),
                                convertMinsToMilliSeconds(mUbiCacheDurationinMin))) {
                            resultString = MyAccountCacheManager.loadDataFromCache(request.createCacheKey(),
                                    convertMinsToMilliSeconds(mUbiCacheDurationinMin));
                        }else {
                            resultString = request.loadDataFromNetwork();
                            source_type = 2;
                        }
                        resolvedSourceType = source_type;
                    } catch (Exception e){
                        MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(""));
                        MyAccountFirebaseLogs.crashlyticsLogException(e);
                    }

                    ResponseWithSourceType result = new ResponseWithSourceType(resultString, resolvedSourceType);
                    return result;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) { }

                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        String result = responseWithSourceType.getResult();
                        int source = responseWithSourceType.getSourceType();
                        String cacheType = (source == 1)? "Cache" : (source == 2) ? "Network": "Unknown";
                        // A blank result on a non-cache request fails at once, without parsing or
                        // retrying. For a cache-only miss the empty string goes to the parser
                        // instead, which throws, and the catch below reports the failure.
                        if ((request == null || (result != null && TextUtils.isEmpty(result.trim()))) && !isCacheRequest) {
                            tfLogger.add(getClass().toString(), "UBIDetails onSuccess", "  Result(" + cacheType + ") = " + result);
                            sendFailureResultAndStop(null, uBIServiceRequest.getRequestKey(),
                                    uBIServiceRequest.getReceiver(),  request.createCacheKey());
                        } else {
                            tfLogger.add(getClass().toString(), "UBIDetails onSuccess", "  Result(" + cacheType + ") = " + result);
                            ObjectMapper mapper = new ObjectMapper();
                            // Fields in the JSON that UBIGlobalResponse does not declare are
                            // ignored instead of making the parse fail.
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try {
                                UBIGlobalResponse r = mapper.readValue(result, UBIGlobalResponse.class);
                                // Success requires both a trimmed response code of "0" and a
                                // SUCCESS response type. Any other status sends the parsed
                                // response back with its status replaced by the failure status.
                                if (r.getStatus().getResponseCode().trim().equals("0") && r.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                                    if (r.getResponse() != null) {
                                        // A successful response whose BI status is not yet
                                        // completed is not cached or delivered. It goes to doRetry
                                        // instead, so only completed data ever reaches the cache.
                                        if(isValidUBiData(r)) {
                                            // Stores the raw JSON under the same key read at the
                                            // start of the next attempt, so later calls within the
                                            // cache duration skip the network.
                                            MyAccountCacheManager.saveDataToCache(result, request.createCacheKey());
                                            Bundle bundle = new Bundle();
                                            // On success the device key is the ESN, while the
                                            // failure path uses the request key.
                                            r.setDeviceKey(uBIServiceRequest.getEsn());
                                            bundle.putParcelable(RESPONSE_UBI_DATA, r);
                                            bundle.putString(REQUEST_LABEL, uBIServiceRequest.getEsn());
                                            uBIServiceRequest.getReceiver().send(MSG_SUCCESS, bundle);

                                            // Save UBI Details into SharedPreferences if not a cache request.
                                            if (!isCacheRequest && saveResults) {
                                                saveUBIResponseInPrefs(r, uBIServiceRequest.getRequestKey(), UBIRetryJobIntentService.this);
                                            }
                                            // Released only after the receiver and the preferences
                                            // have been handled, so the job does not finish before
                                            // the result is delivered.
                                            mWorkDone.countDown();
                                        }else{
                                            // This is to check if UBI is calculated
                                            // else retry.
                                            doRetry(isCacheRequest, saveResults, r, retryCounter, uBIServiceRequest, request.createCacheKey());
                                        }
                                    } else {
                                        // set failure response status and send it
                                        sendFailureResultAndStop(r, uBIServiceRequest.getRequestKey(), uBIServiceRequest.getReceiver(),
                                                request.createCacheKey());
                                    }
                                } else {
                                    sendFailureResultAndStop(r, uBIServiceRequest.getRequestKey(), uBIServiceRequest.getReceiver(), request.createCacheKey());
                                }
                            } catch (Exception e) {
                                // Reached when parsing fails or when the status or its fields are
                                // missing. The raw result is logged only when it is non-blank,
                                // which keeps the expected empty cache-only miss out of the crash
                                // logs.
                                sendFailureResultAndStop(null, uBIServiceRequest.getRequestKey(), uBIServiceRequest.getReceiver(),
                                        request.createCacheKey());
                                if (result!=null && !TextUtils.isEmpty(result.trim())) {
                                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Wraps the throwable only to obtain a message for the local log. The
                        // caller gets the same failure bundle as on the other error paths.
                        SpiceException se = new SpiceException(e);
                        tfLogger.add(getClass().toString(), "onRequestFailure", se.getMessage());
                        sendFailureResultAndStop(null, uBIServiceRequest.getRequestKey(), uBIServiceRequest.getReceiver(),
                                request.createCacheKey());
                        MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                        MyAccountFirebaseLogs.crashlyticsLogException(new Exception(e));

                    }

                });
    }


    /**
     * Follows the first customer account, then its service, then the first product, and looks
     * among that product's related services. If several entries have category SERVICE_PLAN, the
     * last one wins. The result is true when any of its BI_STATUS characteristics equals
     * "Completed", ignoring case. Any exception on this path, such as an empty list or no
     * SERVICE_PLAN entry, is logged and yields false, which makes the caller retry.
     */
    private boolean isValidUBiData(UBIGlobalResponse r) {
        boolean isUBIDataAvailable = false;
        try {
            RelatedService relatedService = null;
            List<RelatedService> relatedServiceList = r.getResponse().getCustomerAccount().get(0).getService().getProducts().get(0).getRelatedServices();
            for(RelatedService rs : relatedServiceList) {
                if ("SERVICE_PLAN".equalsIgnoreCase(rs.getCategory()))
                    relatedService = rs;
            }
            boolean isCompleted = false;
            for (ServiceCharacteristic serviceCharacteristic : relatedService.getServiceCharacteristics()) {
                if ("BI_STATUS".equalsIgnoreCase(serviceCharacteristic.getName())) {
                    String strBIStatus = serviceCharacteristic.getValue();
                    if (strBIStatus != null && strBIStatus.equalsIgnoreCase("Completed"))
                        isCompleted = true;
                }
            }
            isUBIDataAvailable = isCompleted;
        } catch (Exception ex) {
            MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), ex.toString());
            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(ex.getMessage()));
            MyAccountFirebaseLogs.crashlyticsLogException(ex);
        }
        return isUBIDataAvailable;
    }

    /**
     * Evicts the cached entry so the next attempt cannot serve the same data again. It then fills
     * in a fresh response when r is null, overwrites the status with code "-1" and type "FAILURE",
     * sends MSG_ERROR and releases the latch.
     */
    private void sendFailureResultAndStop(UBIGlobalResponse r, String requestKey,
                                         ResultReceiver messageReceiver, String cacheKey){
        MyAccountCacheManager.removeDataFromCache(cacheKey);
        Bundle b = new Bundle();
        if(r == null){
            r = new UBIGlobalResponse();
        }

        r.setDeviceKey(requestKey);

        ResponseStatus rs = new ResponseStatus();
        rs.setResponseCode(String.valueOf(-1));
        rs.setResponseDescription("FAILURE");
        rs.setResponseType(rs.getResponseDescription());
        r.setStatus(rs);
        b.putParcelable(RESPONSE_UBI_DATA, r);
        b.putString(REQUEST_LABEL, requestKey);
        sendResult(messageReceiver, MSG_ERROR, b);
        mWorkDone.countDown();
    }

    private void doRetry(boolean isCacheRequest, boolean saveResults, UBIGlobalResponse r, int retryCounter, UBIServiceRequest uBIServiceRequest, String cacheKey){
        // Every retry must start within 90 seconds of the original request time. With the
        // defaults, attempts run with counters 0 through 4 after waits of 15, 8, 7 and 7 seconds.
        // When attempt 4 also returns incomplete data, the next counter is 5, which is not below
        // 5, so the failure branch runs after at most five fetches.
        if(System.currentTimeMillis() - uBIServiceRequest.getRequestTimeStamp() < TimeUnit.SECONDS.toMillis(TOTAL_RETRY_TIMEOUT_IN_SECS)){
            int updatedRetryCounter = retryCounter + 1;
            if(updatedRetryCounter < mUbiRetryCount) {
                // The retry is posted to the main looper, where this callback already runs.
                // getUBIDetails moves the actual load back onto an IO thread, so a long delay
                // never blocks the worker waiting on the latch.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getUBIDetails(isCacheRequest, saveResults, uBIServiceRequest, updatedRetryCounter);
                    }
                }, convertSecondsToMilliSeconds(getRetryDelay(updatedRetryCounter)));
            }else{
                tfLogger.add(getClass().toString(), "UBIDetails", "No response after " + mUbiRetryCount + " retries.");
                sendFailureResultAndStop(r, uBIServiceRequest.getRequestKey(), uBIServiceRequest.getReceiver(), cacheKey);
            }
        }else{
            // The failure is sent first and the timeout is logged after it, so the latch is
            // released even if logging is slow.
            sendFailureResultAndStop(r, uBIServiceRequest.getRequestKey(), uBIServiceRequest.getReceiver(), cacheKey);
            tfLogger.add(getClass().toString(), "UBIDetails", "Request timed-out after " + TOTAL_RETRY_TIMEOUT_IN_SECS + " seconds.");
        }
    }

    /**
     * Retry numbers above 4 reuse the fourth delay. For example, a retry count of 7 gives waits of
     * 15, 8, 7, 7, 7 and 7 seconds with the defaults.
     */
    private int getRetryDelay(int retryNumber){
        switch (retryNumber) {
            case 1: return mUbiRetryOneDelayinSec;
            case 2: return mUbiRetryTwoDelayinSec;
            case 3: return mUbiRetryThreeDelayinSec;
            case 4: return mUbiRetryFourDelayinSec;
            default: return mUbiRetryFourDelayinSec;
        }
    }

    private long convertSecondsToMilliSeconds(int secs){
        return TimeUnit.SECONDS.toMillis(secs);
    }

    private long convertMinsToMilliSeconds(int mins){
        return TimeUnit.MINUTES.toMillis(mins);
    }

    /**
     * A null receiver is ignored, and message ids other than MSG_ERROR and MSG_SUCCESS are dropped
     * without being sent.
     */
    protected void sendResult(ResultReceiver messageReceiver, int messageId, Bundle bundle){
        if(messageReceiver != null){
            switch(messageId){
                case MSG_ERROR: messageReceiver.send(MSG_ERROR, bundle); break;
                case MSG_SUCCESS: messageReceiver.send(MSG_SUCCESS, bundle); break;
                default: break;
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The save time is stamped on the response before it is serialized, because
     * getUBIResponseFromPrefs measures the seven-day lifetime from that stored value. The same key
     * also becomes the default device key.
     */
    public static void saveUBIResponseInPrefs(UBIGlobalResponse ubiGlobalResponse, String key, Context context){
        ubiGlobalResponse.setPrefsSaveTime(System.currentTimeMillis());
        Gson gsonBuilder = new Gson();
        setDefaultDeviceKey(context, key);
        SharedPreferences prefs = context.getSharedPreferences(COMMON_PREFS_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, gsonBuilder.toJson(ubiGlobalResponse, new TypeToken<UBIGlobalResponse>() {}.getType()));
        editor.apply();
    }

    /**
     * Returns null when nothing is stored under the key, because Gson returns null for null input.
     * It also returns null when the entry is older than seven days, but the stale entry is left in
     * the preferences.
     */
    public static UBIGlobalResponse getUBIResponseFromPrefs(String key, Context context){
        SharedPreferences prefs = context.getSharedPreferences(COMMON_PREFS_FILE_NAME, MODE_PRIVATE);
        Gson gsonBuilder = new Gson();
        UBIGlobalResponse ubiGlobalResponse = gsonBuilder.fromJson(
                prefs.getString(key, null), UBIGlobalResponse.class);
        long currentTime = System.currentTimeMillis();
        long ttl = TimeUnit.DAYS.toMillis(UBI_TTL_KEY);
        // For example, an entry saved eight days ago is 691,200,000 ms old, which exceeds the
        // 604,800,000 ms limit, so the method returns null.
        if((ubiGlobalResponse != null) && (currentTime - ubiGlobalResponse.getPrefsSaveTime() > ttl)) {
          return null;
        } else {
            return ubiGlobalResponse;
        }
    }

    /**
     * Clears the entire shared file, which removes every saved response and the default device key
     * together.
     */
    public static void clearUBIResponses(Context context){
        SharedPreferences prefs = context.getSharedPreferences(COMMON_PREFS_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear().apply();
    }

    /**
     * Removes only the entry under the given key; the default device key stays even if it named
     * this entry.
     */
    public static void clearUBIResponses(Context context, String key){
        SharedPreferences prefs = context.getSharedPreferences(COMMON_PREFS_FILE_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(key).apply();
    }

    /**
     * Picks a value from the current brand. For any other brand it returns the field unchanged,
     * which during class initialization is still the field's default value.
     */
    public static String getUnlimitedData() {
        if (GlobalLibraryValues.getBrand().equals("SELNONIA") || GlobalLibraryValues.getBrand().equals("NET10")) {
            UNLIMITED_DATA = "1048576";
        } else if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
            UNLIMITED_DATA = "307200";
        }
        return UNLIMITED_DATA;
    }
}
