/*
 * Sends a POST to the CCU layer asking for settings instructions for an operating system id, and
 * returns the raw response body as the spice request's String result. loadDataFromNetwork fills an
 * identifier into the URL template, builds the request object with a common block, serialises it
 * to JSON and hands it to SetupHttpURLConnection.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestSettingsInstructions;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class APNSettingsInstructionsRequest extends SpiceRequest<String> {

    String min, esn, operatingSystemId;

    public APNSettingsInstructionsRequest(String min, String esn, String operatingSystemId) {
        super(String.class);
        this.min = min;
        this.esn = esn;
        this.operatingSystemId = operatingSystemId;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // The template from RestfulURL holds one format placeholder that receives a single
        // identifier: esn whenever it is non-empty, otherwise min. For example esn "A" with min
        // "B" gives "A", while a null esn with min "B" gives "B".
        String urlCall = RestfulURL.getUrl(42, GlobalLibraryValues.getBrand());
        if ((esn != null && !esn.isEmpty()) && (min != null && !min.isEmpty())) {
            if (!min.isEmpty() && !esn.isEmpty())
                urlCall = String.format(urlCall, esn);
        } else if ((esn != null && !esn.isEmpty()) && (min == null || min.isEmpty()))
            urlCall = String.format(urlCall, esn);
        else
            urlCall = String.format(urlCall, min);

        RequestSettingsInstructions request = new RequestSettingsInstructions();
        RequestSettingsInstructions.SettingInstructionRequest settingInstructionRequest = new RequestSettingsInstructions.SettingInstructionRequest();

        settingInstructionRequest.setOperatingSystemId(operatingSystemId);
        request.setRequest(settingInstructionRequest);

        RequestCommon common = new RequestCommon();
        common.setAll();
        request.setCommon(common);

        ObjectMapper mapper = new ObjectMapper();
        // Null fields are left out of the JSON body rather than sent as explicit nulls.
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        String jsonInString = mapper.writeValueAsString(request);
        SetupHttpURLConnection restfulHttpURLConnection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, urlCall, "POST",
                jsonInString, getClass().toString());
        return restfulHttpURLConnection.executeRequest();
    }
}
