package com.selnonia.generic.myaccountlibrary.restserviceconnection;

import com.selnonia.generic.myaccountlibrary.CustomException;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.generic.myaccountlibrary.restrequest.AccountDetailsRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.GlobalRestRequestValues;
import com.selnonia.generic.myaccountlibrary.restrequest.OauthTokenRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SetupHttpURLConnectionTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = DeviceHost.startBackend();
        GlobalRestRequestValues.setProductionUrl(backend.baseUrl());
        GlobalOauthValues.logoff();
        GlobalOauthValues.clearToken(OauthConstants.CCU_TOKEN);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theClientTokenIsFetchedFirst() throws Exception {
        // CCU: the client token is fetched first
        String device = new ValidateDeviceRequest(DeviceHost.LINE_NUMBER, null).loadDataFromNetwork();
        assertTrue(device, device.contains(DeviceHost.IMEI));
        assertNotNull(GlobalOauthValues.getAccessToken(OauthConstants.CCU_TOKEN));
    }

    @Test
    public void failuresEndInTheExceptionsTheScreensHandle() throws Exception {
        // no user token
        CustomException none = assertThrows(CustomException.class,
                () -> new AccountDetailsRequest("100001").loadDataFromNetwork());
        assertEquals("No RONS Refresh Token Available", none.getMessage());

        // HTTP error: another account's details
        String url = String.format(RestfulURL.getUrl(4, GlobalLibraryValues.getBrand()), "100001");
        new OauthTokenRequest("sam@example.com", "Secret123", OauthConstants.RONS_TOKEN).loadDataFromNetwork();
        MyAccountServiceException denied = assertThrows(MyAccountServiceException.class,
                () -> new AccountDetailsRequest("100001").loadDataFromNetwork());
        assertTrue(denied.getMessage(), denied.getMessage().startsWith("HTTP 403 GET " + url + " : "));
    }
}
