package com.selnonia.generic.myaccountlibrary.restrequest;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RestfulURLTest {

    @Test
    public void idsWithArgumentsBuildOnTheRemoteConfigBase() {
        GlobalRestRequestValues.setProductionUrl("api.example.test");
        // as DeleteDeviceRequest builds it: account id, esn, multi-line flag
        assertEquals("https://api.example.test/api/v1/account/100001/devices/100000000000001?multiLine=false&brandName=SIMPLE_MOBILE&sourceSystem=APP",
                String.format(RestfulURL.getUrl(13, GlobalLibraryValues.getBrand()), "100001", "100000000000001", false));

        GlobalRestRequestValues.setProductionUrl("http://127.0.0.1:8080");
        // as AccntRecoveryAccountStatusRequest builds it: the argument carries the "?"
        assertEquals("http://127.0.0.1:8080/api/v1/account-status/email/alex@example.com?brandName=SIMPLE_MOBILE&sourceSystem=APP",
                String.format(RestfulURL.getUrl(30, GlobalLibraryValues.getBrand()), "/email/alex@example.com?"));
    }
}
