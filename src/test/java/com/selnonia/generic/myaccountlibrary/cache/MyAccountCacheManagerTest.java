package com.selnonia.generic.myaccountlibrary.cache;

import com.octo.android.robospice.persistence.DurationInMillis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyAccountCacheManagerTest {

    @Test
    public void aValueIsServedWhileFreshAndNotAfterItsDuration() throws Exception {
        MyAccountCacheManager.saveDataToCache("{\"status\":\"ok\"}", "AWS_REQUEST");
        assertTrue(MyAccountCacheManager.isDataInCache("AWS_REQUEST", DurationInMillis.ONE_MINUTE));
        assertEquals("{\"status\":\"ok\"}", MyAccountCacheManager.loadDataFromCache("AWS_REQUEST", DurationInMillis.ONE_MINUTE));

        Thread.sleep(60);
        assertFalse(MyAccountCacheManager.isDataInCache("AWS_REQUEST", 30));
        assertNull(MyAccountCacheManager.loadDataFromCache("AWS_REQUEST", 30));
    }
}
