/*
 * Fetches a card-list response as a string, either from the in-memory cache or from the network,
 * and hands it to a RoboSpice listener. Creating an instance starts the call, because the
 * constructor runs performRXApiCall. The blocking work runs on an IO thread, and the result comes
 * back on the Android main thread, wrapped with a code for where it came from. On success, a blank
 * result removes the cache entry. A fresh response that parses into a card list is saved under the
 * request's cache key before the listener is told.
 */
package com.selnonia.generic.myaccountlibrary.apicall;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.ubi.ResponseWithSourceType;
import com.selnonia.generic.myaccountlibrary.restrequest.FccListRequest;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class CommonBBFactRxRequest {
    String TAG = getClass().toString();

    private final FccListRequest request;
    private final RequestListener<String> stringRequestListener;
    private final CompositeDisposable mCompositeDisposable;
    private SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");
    /**
     * The constant's int value is widened to long and serves as the maximum age of a cache entry
     * that still counts as a hit.
     */
    private long cacheDuration = RestConstants.FCCLIST_REQUEST_CACHE_DURATION.intValue();
    /**
     * When false, the network path is taken even if a fresh cache entry exists.
     */
    boolean isFromCache;

    /**
     * All fields must be assigned before performRXApiCall runs, since the background callable and
     * the observer read them.
     */
    public CommonBBFactRxRequest(boolean isFromCache, FccListRequest request, CompositeDisposable compositeDisposable, RequestListener<String> requestListener) {
        this.request = request;
        this.mCompositeDisposable = compositeDisposable;
        this.stringRequestListener = requestListener;
        this.isFromCache=isFromCache;
        performRXApiCall();

    }

    public void performRXApiCall() {
        tfLogger.add(TAG,"performRXApiCall()","");
        // The callable runs on the Schedulers.io() thread; onSubscribe, onSuccess and onError run
        // on the main thread.
        Single.fromCallable(() -> {
            String result = "";
            // Source type: 1 = cache, 2 = network, 3 = failed
            int sourceType;
            try {
                // Both cache calls use the same key and age limit, so a hit here means the load
                // should find the entry.
                if (MyAccountCacheManager.isDataInCache(request.createCacheKey(), cacheDuration) && isFromCache) {
                    result = MyAccountCacheManager.loadDataFromCache(request.createCacheKey(), cacheDuration);
                    sourceType = ResponseWithSourceType.SOURCE_CACHE;
                } else {
                    result = request.loadDataFromNetwork();
                    sourceType = ResponseWithSourceType.SOURCE_NETWORK;
                }
            } catch (Exception e) {
                tfLogger.add(TAG,"performRXApiCall()","  Exception: " + e.toString());
                MyAccountFirebaseLogs.crashlyticsSetString(TAG, e.toString());
                MyAccountFirebaseLogs.crashlyticsLogException(e);
                sourceType = ResponseWithSourceType.SOURCE_UNKNOWN;
            }
            return new ResponseWithSourceType(result, sourceType);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<ResponseWithSourceType>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The caller's composite owns the subscription, so clearing or disposing
                        // it stops the result from being delivered.
                        mCompositeDisposable.add(disposable);
                    }

                    @Override
                    public void onSuccess(ResponseWithSourceType result) {
                        String sr = result.getResult();
                        int sourceType = result.getSourceType();
                        String source;
                        if (sourceType == ResponseWithSourceType.SOURCE_CACHE)
                            source = "Cache";
                        else if (sourceType == ResponseWithSourceType.SOURCE_NETWORK)
                            source = "Network";
                        else
                            source = "Unknown";
                        tfLogger.add(TAG,"performRXApiCall()","  Result(" + source + ") = " + sr);

                        // A blank result, including the empty string from a failed load, evicts
                        // the entry under this key, so a later cache-enabled call goes back to the
                        // network.
                        if (sr == null || sr.trim().isEmpty()) {

                            tfLogger.add(TAG,"onRequestSuccess","Client  = null/empty");
                            MyAccountCacheManager.removeDataFromCache(request.createCacheKey());
                        } else {
                            if (sr == null) {
                                tfLogger.add(TAG,"onRequestSuccess", "\n  Service Response = null");
                                return;
                            } else {
                                tfLogger.add(TAG,"onRequestSuccess","\n  Service Response = " + sr);
                                // Only cache fresh responses that parse into a card list
                                if (sourceType != ResponseWithSourceType.SOURCE_CACHE) {
                                    // Cached strings are not saved again. A fresh response is
                                    // stored only if Jackson maps it to FccCardResponse with a
                                    // non-null card list, ignoring unknown JSON fields. A parse
                                    // failure only skips caching.
                                    ObjectMapper mapper = new ObjectMapper();
                                    mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                                    try {
                                        FccCardResponse response = mapper.readValue(sr, FccCardResponse.class);
                                        if (response != null && response.getFccCards() != null)
                                            MyAccountCacheManager.saveDataToCache(sr, request.createCacheKey());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // The listener gets the raw string whatever its source, including an empty
                        // string after a failed load.
                        stringRequestListener.onRequestSuccess(sr);
                    }

                    @Override
                    public void onError(Throwable e) {
                        tfLogger.add(TAG,"onRequestFailure",e.toString());
                        // Only throwables raised outside the callable's try block reach here; they
                        // are wrapped in SpiceException to match the listener's signature.
                        stringRequestListener.onRequestFailure(new SpiceException(e));
                    }

                });
    }

}
