/*
 * Holds one process-wide RoboSpice CacheManager, created on first use with a single in-memory LRU
 * persister for strings. Static helpers check, load, save and remove String entries by key through
 * it.
 */
package com.selnonia.generic.myaccountlibrary.cache;

import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;
import com.octo.android.robospice.persistence.exception.CacheLoadingException;
import com.octo.android.robospice.persistence.memory.LruCacheStringObjectPersister;

public class MyAccountCacheManager {
    private static CacheManager mCacheManager;

    public static CacheManager getCacheManager() {
        if (mCacheManager == null) {
            mCacheManager = initCacheManager();
        }
        return mCacheManager;
    }

    private static CacheManager initCacheManager() {
        mCacheManager = new CacheManager();
        // The size limit is 500 * 1000 = 500000, in whatever unit the LRU persister uses.
        LruCacheStringObjectPersister lruCache = new LruCacheStringObjectPersister(500 * 1000);
        mCacheManager.addPersister(lruCache);
        return mCacheManager;
    }


    /**
     * Entries older than maxTimeInCacheBeforeLoggingOut are treated as absent; cache exceptions
     * reach the caller.
     */
    public static String loadDataFromCache(String id, long maxTimeInCacheBeforeLoggingOut) throws CacheLoadingException, CacheCreationException {
        return getCacheManager().loadDataFromCache(String.class, id, maxTimeInCacheBeforeLoggingOut);
    }

    public static boolean isDataInCache(String id, long maxTimeInCacheBeforeLoggingOut) throws CacheCreationException {
        return getCacheManager().isDataInCache(String.class, id, maxTimeInCacheBeforeLoggingOut);

    }

    /**
     * A null value is never stored, and any exception while saving is swallowed, so the caller
     * gets no failure signal.
     */
    public static void saveDataToCache(String dataToCache, String id) {
        try {
            if (dataToCache != null) {
                getCacheManager().saveDataToCacheAndReturnData(dataToCache, id);
            }
        } catch (Exception e) {
        }
    }

    /**
     * A failed removal is swallowed, so the call never throws.
     */
    public static void removeDataFromCache(String id) {
        try {
            getCacheManager().removeDataFromCache(String.class, id);
        } catch (Exception e) {
        }
    }


}
