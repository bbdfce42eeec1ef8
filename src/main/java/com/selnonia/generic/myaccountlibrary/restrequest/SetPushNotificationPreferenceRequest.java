/*
 * Saves push notification on/off preferences for an account's devices. Each TagDetails entry is
 * copied into a Devices entry with its MIN, ESN and preference flag. The list is then wrapped with
 * the account id and a RequestCommon block, serialized to JSON with null fields left out, and sent
 * as a POST body using the OAUTH_TYPE_RONS connection type. The raw response body is returned.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.TagDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestSetPushNotificationPreference;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestSetPushNotificationPreference.PushNotificationPreferenceRequest;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestSetPushNotificationPreference.PushNotificationPreferenceRequest.Devices;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

public class SetPushNotificationPreferenceRequest extends SpiceRequest<String> {
    /**
     * It is held as an int, unlike the String account ids used elsewhere in these requests, and is
     * written into the request body as is.
     */
    int accountId;
    ArrayList<TagDetails> prefTagList;

    public SetPushNotificationPreferenceRequest(int accountId, ArrayList<TagDetails> prefTagList) {
        super(String.class);
        this.accountId = accountId;
        this.prefTagList = prefTagList;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(55, GlobalLibraryValues.getBrand());
        ArrayList<Devices> DevicesList = new ArrayList<Devices>();

        // One Devices entry is made per TagDetails, in list order. A null prefTagList throws
        // NullPointerException here, and an empty list sends an empty device list.
        for (TagDetails tagDetails : prefTagList) {
            Devices devices = new Devices();
            devices.setMin(tagDetails.getMin());
            devices.setEsn(tagDetails.getEsn());
            // The flag is set explicitly in both branches, so every device entry carries true or
            // false.
            if (tagDetails.getPreference()){
                devices.setPreference(true);
            } else devices.setPreference(false);
            DevicesList.add(devices);
        }

        RequestSetPushNotificationPreference reqBody = new RequestSetPushNotificationPreference();
        PushNotificationPreferenceRequest request = new PushNotificationPreferenceRequest();
        request.setAccountId(accountId);
        request.setDevicesList(DevicesList);
        reqBody.setRequest(request);
        RequestCommon common = new RequestCommon();
        common.setAll();
        reqBody.setCommon(common);
        ObjectMapper objectMapper = new ObjectMapper();
        // NON_NULL removes null properties from the JSON, so a device with no MIN or ESN is sent
        // without that key instead of with a null value.
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        String testJSON = objectMapper.writeValueAsString(reqBody);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RONS, url, "POST", testJSON, this.getClass().toString());
        return connection.executeRequest();
    }
}
