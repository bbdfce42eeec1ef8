/*
 * Fetches ILD usage details for a MIN/ESN pair, repeating the request while the backend reports it
 * as pending, and reports the outcome through a ResultReceiver. enqueueWork packs the settings and
 * receiver into Intent extras; onHandleWork unpacks them with defaults, starts the first attempt
 * and blocks its worker thread on a latch. Each attempt loads from the cache or the network on an
 * io thread, then parses and classifies the JSON on the main thread. Completed is cached and sent
 * as success; Pending schedules another attempt through doRetry; other outcomes clear the cache
 * entry and send an error code.
 */
package com.selnonia.generic.myaccountlibrary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.CustomerAccount;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ILDResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.Product;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.RelatedService;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.UBIServiceRequest;
import com.selnonia.generic.myaccountlibrary.restsyncrequest.ILDUsageSyncRequest;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** @noinspection ExtractMethodRecommender*/
public class IldRetryJobIntentService extends JobIntentService
{
    /**
     * Shared by every job in the process; each request, raw result and retry outcome is appended
     * through it.
     */
    protected static SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");

    /**
     * Intent extra keys read by onHandleWork; enqueueWork sets all of them, but onHandleWork still
     * falls back to defaults when a key is absent.
     */
    public static final String REQUEST_ESN               = "RequestEsn";
    public static final String REQUEST_MIN               = "RequestMin";
    public static final String REQUEST_ILD_CACHE_DURATION = "RequestIldCacheDuration";
    public static final String REQUEST_ILD_RETRY_COUNT   = "RequestIldRetryCount";
    public static final String REQUEST_ILD_RETRY_ONE_DELAY = "RequestIldRetryOneDelay";
    public static final String REQUEST_ILD_RETRY_TWO_DELAY = "RequestIldRetryTwoDelay";

    /**
     * Not final, unlike the other keys; it is used as the Bundle key under which a successful
     * result carries the request's ESN.
     */
    public static String REQUEST_LABEL;
    /**
     * Result Bundle keys: the parsed ILDResponse goes under RESPONSE_ILD_DATA on success and the
     * error text under RESPONSE_ERROR_DATA on failure.
     */
    public static final String RESPONSE_ILD_DATA                = "ResponseIldData";
    public static final String RESPONSE_ERROR_DATA              = "ResponseErrorData";
    public static final String MSG_HANDLER = "MessageHandler";

    /**
     * Result codes passed to ResultReceiver.send; MSG_ERROR_BAD_DATA is used only when the
     * response parsed but its BI_STATUS is neither Completed nor Pending, and MSG_ERROR for every
     * other failure.
     */
    public static final int MSG_SUCCESS = 1;
    public static final int MSG_ERROR = -1;
    public static final int MSG_ERROR_BAD_DATA = -2;

    public static final int RESPONSE_CACHE_MIN_DURATION = 15;
    /**
     * Default cache freshness window in minutes, used when the cache-duration extra is missing.
     */
    public static final int RESPONSE_CACHE_DURATION = 15;

    /**
     * Defaults for the retry count and for the first and later retry delays in seconds, applied
     * when the matching extras are absent.
     */
    public static final int RETRY_COUNT = 2;
    public static final int RETRY_MAX_COUNT = 4;
    public static final int RETRY_ONE_MIN_DELAY = 2;
    public static final int RETRY_TWO_MIN_DELAY = 2;
    public static final int RETRY_ONE_DELAY = 3;
    public static final int RETRY_TWO_DELAY = 3;
    /**
     * Window in seconds, measured from the request timestamp, after which a Pending result ends
     * the job with "Retry Timeout" instead of retrying.
     */
    public static final int TOTAL_RETRY_TIMEOUT_IN_SECS = 90;

    /**
     * Per-job settings, overwritten at the start of each onHandleWork and read by the attempt,
     * retry and cache methods that follow.
     */
    private int mIldRetryCount;
    private int mIldRetryOneDelayinSec;
    private int mIldRetryTwoDelayinSec;
    private int mIldCacheDurationinMin;
    /**
     * Volatile because it is replaced on the worker thread and counted down from callbacks on the
     * main thread; a fresh latch with a count of one is made for each job.
     */
    private volatile CountDownLatch mWorkDone;

    /**
     * Packs the settings, MIN, ESN and result receiver into Intent extras and queues them under
     * JOB_ID; the delays are in seconds and the cache duration in minutes, as onHandleWork reads
     * them.
     */
    public static void enqueueWork(Context context, int ildCacheDuration, int ildRetryOneDelay, int ildRetryTwoDelay, int ildRetryCount, String min, String esn, ResultReceiver resultreceiver)
    {
        // The returned manager is not kept; later cache access goes through static
        // MyAccountCacheManager methods.
        MyAccountCacheManager.getCacheManager();

         Intent intent = new Intent();
        intent.putExtra(REQUEST_ILD_CACHE_DURATION, ildCacheDuration);
        intent.putExtra(REQUEST_ILD_RETRY_ONE_DELAY, ildRetryOneDelay);
        intent.putExtra(REQUEST_ILD_RETRY_TWO_DELAY, ildRetryTwoDelay);
        intent.putExtra(REQUEST_ILD_RETRY_COUNT, ildRetryCount);
        intent.putExtra(REQUEST_MIN, min);
        intent.putExtra(REQUEST_ESN, esn);
        intent.putExtra(MSG_HANDLER, resultreceiver);
        enqueueWork(context, IldRetryJobIntentService.class, JOB_ID, intent);
    }

    /**
     * Work enqueued with this ID is delivered to this service's onHandleWork.
     */
    static final int JOB_ID = 100200;

    @Override
    protected void onHandleWork(Intent intent)
    {
        // A null Intent or an Intent with no extras ends the job without contacting the receiver.
        if (intent != null)
        {
            Bundle data = intent.getExtras();
            if (data != null)
            {
                //get the params from the intent
                if (data.containsKey(REQUEST_ILD_CACHE_DURATION))
                {
                    mIldCacheDurationinMin = data.getInt(REQUEST_ILD_CACHE_DURATION);
                }
                else
                {
                    mIldCacheDurationinMin = RESPONSE_CACHE_DURATION;
                }

                if (data.containsKey(REQUEST_ILD_RETRY_ONE_DELAY))
                {
                    mIldRetryOneDelayinSec = data.getInt(REQUEST_ILD_RETRY_ONE_DELAY);
                }
                else
                {
                    mIldRetryOneDelayinSec = RETRY_ONE_DELAY;
                }
                if (data.containsKey(REQUEST_ILD_RETRY_TWO_DELAY))
                {
                    mIldRetryTwoDelayinSec = data.getInt(REQUEST_ILD_RETRY_TWO_DELAY);
                }
                else
                {
                    mIldRetryTwoDelayinSec = RETRY_TWO_DELAY;
                }
                if (data.containsKey(REQUEST_ILD_RETRY_COUNT))
                {
                    mIldRetryCount = data.getInt(REQUEST_ILD_RETRY_COUNT);
                }
                else
                {
                    mIldRetryCount = RETRY_COUNT;
                }
                // A missing MIN or ESN key starts as an empty string, and a key present with a
                // null value is blanked below, so both are non-null before the blank check.
                String mMin = "";
                if (data.containsKey(REQUEST_MIN))
                {
                    mMin = data.getString(REQUEST_MIN);
                }
                String mEsn = "";
                if (data.containsKey(REQUEST_ESN))
                {
                    mEsn = data.getString(REQUEST_ESN);
                }

                //treat a null MIN or ESN as blank
                if(mMin == null)
                {
                    mMin = "";
                }
                if(mEsn == null)
                {
                    mEsn = "";
                }
                //If both ESN and MIN are blank
                if(mEsn.trim().isEmpty() && mMin.trim().isEmpty())
                {
                    // Reached only when both identifiers are blank after trimming; one non-blank
                    // value is enough to continue, and the receiver gets no result in this case.
                    stopSelf();
                    return;
                }

                // The receiver may be null if the extra was never set; the failure path checks for
                // that before sending.
                ResultReceiver resultReceiver = (ResultReceiver) data.get(MSG_HANDLER);

                // This timestamp marks the start of the TOTAL_RETRY_TIMEOUT_IN_SECS window that
                // doRetry checks on each Pending result.
                long requestTimeStamp = System.currentTimeMillis();
                UBIServiceRequest mRequestDetails = new UBIServiceRequest(mMin, mEsn, null, requestTimeStamp, resultReceiver);
                tfLogger.add(getClass().toString(), "GetIldDetails Request Params:", mRequestDetails.toString());

                // Created before the first attempt so any callback counting it down finds it set;
                // only terminal outcomes count it down, so the worker keeps waiting across Pending
                // retries and onHandleWork does not return while a retry is scheduled.
                mWorkDone = new CountDownLatch(1);
                // Counter zero marks the first attempt; retries pass 1, 2 and so on.
                getIldDetails(mRequestDetails, 0);
                // The result arrives on the main looper, so only a worker thread may wait for it.
                if (Looper.myLooper() != Looper.getMainLooper())
                {
                    try
                    {
                        mWorkDone.await();
                    }
                    catch (InterruptedException e)
                    {
                        // Restores the interrupt flag so the caller can see it; onHandleWork then
                        // returns without waiting for the outcome.
                        Thread.currentThread().interrupt();
                    }
                }
            }
        }
    }

    /**
     * Runs one attempt: the load happens off the main thread and the response is judged on the
     * main thread, where it either ends the job or hands off to doRetry with the same request and
     * its retryCounter.
     */
    private void getIldDetails(UBIServiceRequest mIldRequestDetails, int retryCounter)
    {
        ILDUsageSyncRequest ILDUsageRequest = new ILDUsageSyncRequest(mIldRequestDetails.getMin(), mIldRequestDetails.getEsn(), GlobalOauthValues.getAccountId());
        tfLogger.add(getClass().toString(), "GetIldDetails", "\n  " + ILDUsageRequest.toString());

        // Because the callable catches every Exception, a failed cache or network load reaches
        // onSuccess as an empty string with SOURCE_UNKNOWN and is reported as "Empty response",
        // not through onError.
        Single.fromCallable(() -> {
            String response;
            int sourceType;
            try{
                // The cache entry counts as fresh only within the configured window, e.g. the
                // default 15 minutes becomes 900000 ms; otherwise the network is called.
                if (MyAccountCacheManager.isDataInCache(ILDUsageRequest.createCacheKey(), convertMinsToMilliSeconds(mIldCacheDurationinMin)))
                {
                    response = MyAccountCacheManager.loadDataFromCache(ILDUsageRequest.createCacheKey(), convertMinsToMilliSeconds(mIldCacheDurationinMin));
                    sourceType = ResponseWithSourceType.SOURCE_CACHE; // Cache
                }
                else
                {
                    response = ILDUsageRequest.loadDataFromNetwork();
                    sourceType = ResponseWithSourceType.SOURCE_NETWORK; // Network
                }
            }
            catch (Exception e)
            {
                response = "";
                sourceType = ResponseWithSourceType.SOURCE_UNKNOWN; // Exception
                //Log for analysis
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(""));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
            return new ResponseWithSourceType(response, sourceType);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                        String result = responseWithSourceType.getResult();
                        int sourceType = responseWithSourceType.getSourceType();
                        String sTypeLabel;
                        if(sourceType == ResponseWithSourceType.SOURCE_CACHE)
                        {
                            sTypeLabel = "Cache";
                        }
                        else if(sourceType == ResponseWithSourceType.SOURCE_NETWORK)
                        {
                            sTypeLabel =  "Network";

                        }
                        else
                        {
                            sTypeLabel =  "Unknown";
                        }

                        // A blank result such as "   " fails at once; a null result falls through
                        // to parsing.
                        if((result != null) && TextUtils.isEmpty(result.trim()))
                        {
                            tfLogger.add(getClass().toString(), "IldDetails onSuccess", "  Result("+sTypeLabel+") = " + result);
                            sendFailureResultAndStop(MSG_ERROR, "Empty response", mIldRequestDetails.getReceiver(), ILDUsageRequest.createCacheKey());
                        }
                        else
                        {
                            tfLogger.add(getClass().toString(), "IldDetails onSuccess", "  Result("+sTypeLabel+") = " + result);
                            ObjectMapper mapper = new ObjectMapper();
                            // Extra JSON fields in the response are ignored instead of failing the
                            // parse.
                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                            try
                            {
                                ILDResponse res = mapper.readValue(result, ILDResponse.class);
                                // Both conditions must hold: response code "0" after trimming and
                                // response type SUCCESS; a missing status object throws and is
                                // reported through the catch below with the exception message.
                                if (res.getStatus().getResponseCode().trim().equals("0")
                                        && res.getStatus().getResponseType().equals(ResponseStatus.SUCCESS))
                                {
                                    if(res.getResponse() != null)
                                    {
                                        // Compute ILD call status
                                        String biStatus = getBiStatus(res);
                                        // Only a Completed result is cached and sent as
                                        // MSG_SUCCESS, so later requests within the cache window
                                        // are served from it; Pending goes to doRetry, which
                                        // leaves the latch alone unless it ends the job.
                                        if (biStatus.equals("Completed"))
                                        {
                                            // Save data to cache
                                            MyAccountCacheManager.saveDataToCache(result, ILDUsageRequest.createCacheKey());
                                            Bundle resultBundle = new Bundle();
                                            resultBundle.putParcelable(RESPONSE_ILD_DATA, res);
                                            // The ESN is sent back under the REQUEST_LABEL key
                                            // alongside the parsed response.
                                            resultBundle.putString(IldRetryJobIntentService.REQUEST_LABEL, mIldRequestDetails.getEsn());
                                            mIldRequestDetails.getReceiver().send(MSG_SUCCESS, resultBundle);
                                            mWorkDone.countDown();
                                        }
                                        else if (biStatus.equals("Pending"))
                                        {
                                            // Still being processed, retry after a delay
                                            doRetry(retryCounter, mIldRequestDetails, ILDUsageRequest.createCacheKey());
                                        }
                                        else
                                        {
                                            // Any status other than Completed or Pending,
                                            // including the Failed value that getBiStatus returns
                                            // for a malformed response, ends the job with
                                            // MSG_ERROR_BAD_DATA.
                                            sendFailureResultAndStop(MSG_ERROR_BAD_DATA, "BI_STATUS: Failed", mIldRequestDetails.getReceiver(), ILDUsageRequest.createCacheKey());
                                        }
                                    }
                                    else
                                    {
                                        sendFailureResultAndStop(MSG_ERROR, "Null response", mIldRequestDetails.getReceiver(), ILDUsageRequest.createCacheKey());
                                    }

                                }
                                else
                                {
                                    sendFailureResultAndStop(MSG_ERROR, "Response status type not SUCCESS", mIldRequestDetails.getReceiver(), ILDUsageRequest.createCacheKey());
                                }
                            }
                            catch (Exception e)
                            {
                                // Any exception from parsing, a missing field or the send above
                                // lands here and ends the job with MSG_ERROR and the exception
                                // message.
                                sendFailureResultAndStop(MSG_ERROR, e.getMessage(), mIldRequestDetails.getReceiver(), ILDUsageRequest.createCacheKey());
                                //Log for analysis
                                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                                MyAccountFirebaseLogs.crashlyticsLogException(e);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is wrapped only to obtain a message for the log; the
                        // failure itself is reported with the original message.
                        SpiceException spiceException = new SpiceException(e);
                        tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.getMessage());
                        sendFailureResultAndStop(MSG_ERROR, e.getMessage(), mIldRequestDetails.getReceiver(), ILDUsageRequest.createCacheKey());
                        //Log for analysis
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                        MyAccountFirebaseLogs.crashlyticsLogException(new Exception(e));
                    }
                });
    }

    /**
     * Returns "Completed", "Pending" or "Failed" by reading the BI_STATUS characteristic of the
     * SERVICE_PLAN related service under the first product of the first customer account.
     */
    private String getBiStatus(ILDResponse response)
    {
        // Stays "Failed" when any step throws, e.g. empty account or product lists, or no
        // SERVICE_PLAN entry leaving relatedService null, since the catch below swallows the
        // exception.
        String serviceStatus = "Failed";
        RelatedService relatedService = null;

        try
        {
            List<CustomerAccount> customerAccounts = response.getResponse().getCustomerAccount();
            CustomerAccount customerAccount = customerAccounts.get(0);

            List<Product> products = customerAccount.getService().getProducts();
            Product product = products.get(0);

            //Get list of related services
            List<RelatedService> relatedServiceList = product.getRelatedServices();
            //Get the information for SERVICE_PLAN from Related Service List
            for(RelatedService relServ : relatedServiceList)
            {
                // The loop does not stop at a match, so when several entries have category
                // SERVICE_PLAN the last one is used; the match ignores case.
                if ("SERVICE_PLAN".equalsIgnoreCase(relServ.getCategory()))
                {
                    relatedService = relServ;
                }
            }

            List<ServiceCharacteristic> servChars = relatedService.getServiceCharacteristics();
            for(ServiceCharacteristic servChar : servChars)
            {
                // Each BI_STATUS entry with value Completed or Pending, case ignored, overwrites
                // the status, so the last such entry wins; any other value leaves the status as it
                // was.
                if("BI_STATUS".equalsIgnoreCase(servChar.getName()))
                {
                    if((servChar.getValue() != null) && servChar.getValue().equalsIgnoreCase("Completed"))
                    {
                        serviceStatus = "Completed";
                    }
                    if((servChar.getValue() != null) && servChar.getValue().equalsIgnoreCase("Pending"))
                    {
                        serviceStatus = "Pending";
                    }
                }
            }
        }
        catch(Exception e){
            MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
            MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
            MyAccountFirebaseLogs.crashlyticsLogException(e);
        }

        return serviceStatus;
    }

    /**
     * Common failure exit: clears the cache entry for this request, sends the code and message
     * when a receiver exists, and releases the waiting worker.
     */
    private void sendFailureResultAndStop(int resultCode, String response, ResultReceiver receiver, String cacheKey)
    {
        //Remove any data previously saved to cache, so there is no dirty data
        MyAccountCacheManager.removeDataFromCache(cacheKey);

        if(receiver != null)
        {
            Bundle resultBundle = new Bundle();
            resultBundle.putString(RESPONSE_ERROR_DATA, response);
            receiver.send(resultCode, resultBundle);
        }
        // Counted down even when there is no receiver, so onHandleWork returns even when there is
        // nobody to notify.
        mWorkDone.countDown();
    }

    /**
     * Called only after a Pending result; it decides between scheduling another attempt and ending
     * the job with MSG_ERROR.
     */
    private void doRetry(int retryCounter, UBIServiceRequest UBIServiceRequest, String cacheKey)
    {
        long currentTime = System.currentTimeMillis();
        long original = UBIServiceRequest.getRequestTimeStamp();
        long diff = currentTime - original;

        // Elapsed time is checked only when a Pending result arrives, so an attempt in flight can
        // finish after the 90-second mark; e.g. a Pending at 95 s ends with "Retry Timeout"
        // whatever the retry count.
        if(diff < TimeUnit.SECONDS.toMillis(TOTAL_RETRY_TIMEOUT_IN_SECS))
        {
            //Calculate the next retry to be n+1
            final int retryCounterLocal = retryCounter + 1;
            //compare against max
            if(retryCounterLocal < mIldRetryCount)
            {
                //send retry since it hasn't exceeded total retries.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main looper after the delay; the new attempt again loads on
                        // an io thread and keeps the original timestamp, so the timeout window is
                        // not reset.
                        getIldDetails(UBIServiceRequest, retryCounterLocal);
                    }
                }, convertSecondsToMilliSeconds(getRetryDelay(retryCounterLocal)));
            }
            else
            {
                // With the default count of 2: attempt 0 returns Pending, the next number 1 is
                // below 2, so attempt 1 runs after the first delay; if that is Pending too, the
                // next number 2 is not below 2 and the job ends here. A count of 0 or 1 allows no
                // retry.
                tfLogger.add(getClass().toString(), "IldDetails", "No response after " + mIldRetryCount + " retries.");
                sendFailureResultAndStop(MSG_ERROR, "Max retry count reached", UBIServiceRequest.getReceiver(), cacheKey);
            }

        }
        else
        {
            sendFailureResultAndStop(MSG_ERROR, "Retry Timeout", UBIServiceRequest.getReceiver(), cacheKey);
            tfLogger.add(getClass().toString(), "IldDetails", "Request timed-out after "+TOTAL_RETRY_TIMEOUT_IN_SECS+" seconds.");
        }
    }

    /**
     * Maps the 1-based retry number to a delay in seconds: retry 1 uses the first delay, and retry
     * 2 and every later one use the second.
     */
    private int getRetryDelay(int retryCounter)
    {
       switch (retryCounter)
       {
           case 1:
               return mIldRetryOneDelayinSec;
           case 2:
               return mIldRetryTwoDelayinSec;
       }
       return mIldRetryTwoDelayinSec;
    }

    private long convertSecondsToMilliSeconds(int seconds)
    {
        return TimeUnit.SECONDS.toMillis(seconds);
    }

    /**
     * Gives the cache freshness window passed to isDataInCache and loadDataFromCache.
     */
    private long convertMinsToMilliSeconds(int mins)
    {
        return TimeUnit.MINUTES.toMillis(mins);
    }

}
