package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Adds a device to an account, into an existing group or a new one.
 */
public class AddDeviceAccountRequest extends SpiceRequest<String> {

    private String accountId;
    private String simOrMin;
    private String esn;
    private String groupId;
    private int groupPlanId;

    public AddDeviceAccountRequest(String accountId, String simOrMin, String esn, String groupId, int groupPlanId) {
        super(String.class);
        this.accountId = accountId;
        this.simOrMin = simOrMin;
        this.esn = esn;
        this.groupId = groupId;
        this.groupPlanId = groupPlanId;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(12, GlobalLibraryValues.getBrand()), accountId);

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode request = mapper.createObjectNode();
        request.put("simOrMin", simOrMin);
        request.put("esn", esn);
        request.put("groupId", groupId);
        request.put("groupPlanId", groupPlanId);
        RequestCommon common = new RequestCommon();
        common.setAll();
        ObjectNode requestBody = mapper.createObjectNode();
        requestBody.set("common", mapper.valueToTree(common));
        requestBody.set("request", request);
        String jsonInString = mapper.writeValueAsString(requestBody);

        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", jsonInString, this.getClass().toString());
        return connection.executeRequest();
    }
}
