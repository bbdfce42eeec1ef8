package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Moves a reserved PIN card to the top of a line's reserve.
 */
public class ReservePinCardToTopRequest extends SpiceRequest<String> {

    private String min;
    private String esn;
    private String pinCard;

    public ReservePinCardToTopRequest(String min, String esn, String pinCard) {
        super(String.class);
        this.min = min;
        this.esn = esn;
        this.pinCard = pinCard;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(26, GlobalLibraryValues.getBrand());

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode request = mapper.createObjectNode();
        request.put("min", min);
        request.put("esn", esn);
        request.put("pinCard", pinCard);
        RequestCommon common = new RequestCommon();
        common.setAll();
        ObjectNode requestBody = mapper.createObjectNode();
        requestBody.set("common", mapper.valueToTree(common));
        requestBody.set("request", request);
        String jsonInString = mapper.writeValueAsString(requestBody);

        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RONS, url, "PUT", jsonInString, this.getClass().toString());
        return connection.executeRequest();
    }
}
