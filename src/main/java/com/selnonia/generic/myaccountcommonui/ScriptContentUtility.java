/*
 * Fetches script entries for a list of script codes off the main thread and keeps the last
 * successful set for later reads. performGetScriptDetails serves the response from a cache entry
 * less than two hours old, or else from the network, and then parses it with Jackson on the main
 * thread. Only a response whose status is SUCCESS is written back to the cache and replaces the
 * stored scripts. Because the work is asynchronous, getScriptValues reflects a fetch only after
 * its result has been handled.
 */
package com.selnonia.generic.myaccountcommonui;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseScript;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.ScriptRequest;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ScriptContentUtility {
    /**
     * Created anew by each performGetScriptDetails call and shared with that call's observer; it
     * is null until the first call.
     */
    protected SelnoniaLogger tfLogger;
    /**
     * Starts as an empty list and is replaced only when a response is parsed with SUCCESS status.
     */
    private List<ResponseScript.Scripts> mScripts;

    public ScriptContentUtility() {
        mScripts = new ArrayList<>();
    }

    public void performGetScriptDetails(List<String> scriptCodes, final String activityName) {
        final ScriptRequest request = new ScriptRequest(scriptCodes);
        tfLogger = new SelnoniaLogger("MyAccount.txt");
        tfLogger.add(activityName, "GetScriptDetails", "\n  ");
        // Runs on an io thread once subscribed. Exceptions from the cache or network are caught
        // and turned into an empty result tagged SOURCE_UNKNOWN, so that case reaches onSuccess
        // rather than onError.
        Single<ResponseWithSourceType> responseWithSourceTypeSingle = Single.fromCallable(() -> {
            String result;
            int sourceType;
            try {
                // TimeUnit.HOURS.toMillis(2) is 7,200,000 ms, so cached data up to two hours old
                // is used instead of the network; both calls use the same request cache key.
                if (MyAccountCacheManager.isDataInCache(request.createCacheKey(), TimeUnit.HOURS.toMillis(2))) {
                    result = MyAccountCacheManager.loadDataFromCache(request.createCacheKey(), TimeUnit.HOURS.toMillis(2));
                    sourceType = ResponseWithSourceType.SOURCE_CACHE;
                } else {
                    result = request.loadDataFromNetwork();
                    sourceType = ResponseWithSourceType.SOURCE_NETWORK;
                }
            } catch (Exception e) {
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(""));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
                result = "";
                sourceType = ResponseWithSourceType.SOURCE_UNKNOWN;
            }
            return new ResponseWithSourceType(result, sourceType);
        });
        SingleObserver<ResponseWithSourceType> observer = new SingleObserver<ResponseWithSourceType>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onSuccess(ResponseWithSourceType responseWithSourceType) {
                String result = responseWithSourceType.getResult();
                int sourceType = responseWithSourceType.getSourceType();
                // Turns the source type into a log label: Cache, Network, or Unknown for anything
                // else.
                String source = sourceType == ResponseWithSourceType.SOURCE_CACHE ? "Cache" : sourceType == ResponseWithSourceType.SOURCE_NETWORK ? "Network" : "Unknown";
                // A non-null result that is empty or only whitespace, such as the empty result of
                // a failed fetch, is only logged and nothing is parsed. A null result falls
                // through to the parsing branch.
                if (result != null && TextUtils.isEmpty(result.trim())) {
                    tfLogger.add(activityName, "ScriptService onSuccess", "  Result(" + source + ") = " + result);
                } else {
                    tfLogger.add(activityName, "ScriptService onSuccess", "  Result(" + source + ") = " + result);
                    ObjectMapper mapper = new ObjectMapper();
                    // Unknown JSON fields are ignored, so extra fields in the response do not make
                    // parsing fail.
                    mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                    try {
                        ResponseScript objResponsePojo = mapper.readValue(result, ResponseScript.class);
                        if (objResponsePojo.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                            // Saved on every SUCCESS, including a response just read from the
                            // cache, which writes the same data back under the same key.
                            MyAccountCacheManager.saveDataToCache(result, request.createCacheKey());
                            mScripts = objResponsePojo.getResponse().getScripts();
                        }
                    } catch (Exception e) {
                        // A parse failure leaves mScripts unchanged and is reported to Crashlytics
                        // along with the result encrypted through AESHelper.
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                        MyAccountFirebaseLogs.crashlyticsLogException(e);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Receives any throwable that escapes the callable; it is wrapped in a
                // SpiceException only to log its message.
                SpiceException ex = new SpiceException(e);
                tfLogger.add(activityName, "onRequestFailure", ex.getMessage());
                MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(e.getMessage()));
                MyAccountFirebaseLogs.crashlyticsLogException(new Exception(e));
            }
        };
        // The callable runs on the io scheduler and the observer runs on the Android main thread,
        // so mScripts is written only from the main thread.
        responseWithSourceTypeSingle.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Returns the field's current list as is: the empty list before any successful fetch, and
     * afterwards the list from the latest SUCCESS response.
     */
    public List<ResponseScript.Scripts> getScriptValues() {
        return mScripts;
    }
}
