/*
 * RoboSpice service that runs requests on two worker threads and caches results only in memory,
 * through one LRU persister sized by LRU_CACHE_SIZE. Library logging is cut down to errors.
 */
package com.selnonia.generic.myaccountlibrary.restcommon;

import android.app.Application;
import android.util.Log;

import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.memory.LruCacheStringObjectPersister;

import roboguice.util.temp.Ln;

public class CachedSpiceService extends SpiceService {
    /**
     * 500 * 1000 gives 500,000, which is passed as the LRU persister's maximum size.
     */
    public static final int LRU_CACHE_SIZE = 500 * 1000;

    @Override
    public void onCreate() {
        super.onCreate();
        Ln.getConfig().setLoggingLevel(Log.ERROR);//log errors only
    }

    @Override
    public CacheManager createCacheManager(Application application) {
        CacheManager cacheManager = new CacheManager();
        cacheManager.addPersister(new LruCacheStringObjectPersister(LRU_CACHE_SIZE));
        return cacheManager;
    }

    @Override
    public int getThreadCount() {
        return 2;
    }

}
