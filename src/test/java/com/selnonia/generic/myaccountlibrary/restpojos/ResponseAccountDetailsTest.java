package com.selnonia.generic.myaccountlibrary.restpojos;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.generic.myaccountlibrary.restrequest.AccountDetailsRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.GlobalRestRequestValues;
import com.selnonia.generic.myaccountlibrary.restrequest.OauthTokenRequest;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ResponseAccountDetailsTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
        System.setProperty("remoteconfig.url", backend.remoteConfigUrl());
        DeviceHost.prepare(RuntimeEnvironment.getApplication());
        GlobalRestRequestValues.setProductionUrl(backend.baseUrl());
        GlobalOauthValues.logoff();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void accountDetailsAsTheServerSendsThemReadIntoDevicesWithGroups() throws Exception {
        new OauthTokenRequest("alex@example.com", "Passw0rd!", OauthConstants.RONS_TOKEN).loadDataFromNetwork();
        String result = new AccountDetailsRequest("100001").loadDataFromNetwork();
        // read as HomeActivity reads it
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        ResponseAccountDetails details = objectMapper.readValue(result, ResponseAccountDetails.class);
        assertEquals(ResponseStatus.SUCCESS, details.getCommon().getResponseType());
        details.validateGroupDeviceList();

        List<Device> devices = details.getResponse().getDevices();
        assertEquals(3, devices.size());
        Device first = devices.get(0);
        assertEquals(DeviceHost.LINE_NUMBER, first.getDeviceMin());
        assertEquals(DeviceHost.SIM_SERIAL, first.getSim().getIccid());
        assertTrue(first.isInGroup());
        assertEquals("5001", first.getGroup().getGroupId());
        assertEquals(2, first.getGroup().getGroupDeviceCount());
        assertEquals(DeviceHost.IMEI, devices.get(1).getGroup().getMasterEsn());
        assertFalse(devices.get(2).isInGroup());
        assertEquals("BA100001", details.getResponse().getBillingAccountMultiLine().getId());
        assertEquals(1100, details.getResponse().getLoyaltyRewardsInfo().getAvailablePoints());
        assertTrue(details.getResponse().getIsLoyaltyRewardsEnrolled());
    }
}
