package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Redeems the top PIN card of a line's reserve, now or at the end of the current service.
 */
public class RedeemPinCardFromReserveRequest extends SpiceRequest<String> {

    private String min;
    private String esn;
    private boolean isRedeemNow;

    public RedeemPinCardFromReserveRequest(String min, String esn, boolean isRedeemNow) {
        super(String.class);
        this.min = min;
        this.esn = esn;
        this.isRedeemNow = isRedeemNow;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(25, GlobalLibraryValues.getBrand());

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode request = mapper.createObjectNode();
        request.put("min", min);
        request.put("esn", esn);
        request.put("isRedeemNow", isRedeemNow);
        RequestCommon common = new RequestCommon();
        common.setAll();
        ObjectNode requestBody = mapper.createObjectNode();
        requestBody.set("common", mapper.valueToTree(common));
        requestBody.set("request", request);
        String jsonInString = mapper.writeValueAsString(requestBody);

        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RONS, url, "POST", jsonInString, this.getClass().toString());
        return connection.executeRequest();
    }
}
