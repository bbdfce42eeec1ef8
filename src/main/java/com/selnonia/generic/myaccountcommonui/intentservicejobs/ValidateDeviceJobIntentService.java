package com.selnonia.generic.myaccountcommonui.intentservicejobs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.octo.android.robospice.persistence.CacheManager;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restcommon.RestConstants;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;

/**
 * Validates the widget's or notification's line (MIN and ESN from the "min" and "esn" extras) off
 * the main thread and hands the raw response to the caller's listener. A response still fresh in
 * the caller's cache is reused; the caller drops the cache entry when the response is bad.
 */
public class ValidateDeviceJobIntentService extends JobIntentService {

    static final int JOB_ID = 100189; // can't clash with any of the job ids we use in this app.

    public interface ValidateDeviceResponseListner {
        void onRequestSuccess(String response, String cacheKey);

        void onRequestFailure(Exception exception, String cacheKey);
    }

    // The listener and cache belong to a receiver or widget provider, which cannot travel in the
    // intent, so the last caller's pair is held here for the job.
    private static ValidateDeviceResponseListner sListener;
    private static CacheManager sCacheManager;

    public static void enqueueWork(Context context, Intent intent, ValidateDeviceResponseListner listener, CacheManager cacheManager) {
        sListener = listener;
        sCacheManager = cacheManager;
        enqueueWork(context, ValidateDeviceJobIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        ValidateDeviceResponseListner listener = sListener;
        CacheManager cacheManager = sCacheManager;
        Bundle extras = intent.getExtras();
        String min = extras == null ? null : extras.getString("min");
        String esn = extras == null ? null : extras.getString("esn");
        String cacheKey = "ValidateDevice_" + min + "_" + esn;
        SelnoniaLogger logger = new SelnoniaLogger("MyAccount.txt");
        try {
            String response = null;
            if (cacheManager != null && cacheManager.isDataInCache(String.class, cacheKey, RestConstants.ACCOUNT_DETAILS_CACHE_DURATION)) {
                response = cacheManager.loadDataFromCache(String.class, cacheKey, RestConstants.ACCOUNT_DETAILS_CACHE_DURATION);
            }
            if (response == null) {
                ValidateDeviceRequest request = new ValidateDeviceRequest(min, esn);
                response = request.loadDataFromNetwork();
                if (cacheManager != null && response != null) {
                    cacheManager.saveDataToCacheAndReturnData(response, cacheKey);
                }
            }
            if (listener != null) {
                listener.onRequestSuccess(response, cacheKey);
            }
        } catch (Exception e) {
            logger.add(getClass().toString(), "onHandleWork", e.toString());
            if (listener != null) {
                listener.onRequestFailure(e, cacheKey);
            }
        }
        logger.close();
    }
}
