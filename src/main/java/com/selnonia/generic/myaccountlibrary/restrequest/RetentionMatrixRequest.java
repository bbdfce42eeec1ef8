package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.HigherTokenSetupHttpURLConnection;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Asks which plan actions are allowed for a line in a retention context. Guests use the CCU
 * token; a signed-in user's token is used when there is one.
 */
public class RetentionMatrixRequest extends SpiceRequest<String> {

    private String min;
    private String esn;
    private String retentionContext;
    private String servicePlanId;
    private String purchasePinCard;

    public RetentionMatrixRequest(String min, String esn, String retentionContext, String servicePlanId, String purchasePinCard) {
        super(String.class);
        this.min = min;
        this.esn = esn;
        this.retentionContext = retentionContext;
        this.servicePlanId = servicePlanId;
        this.purchasePinCard = purchasePinCard;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(27, GlobalLibraryValues.getBrand());

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode request = mapper.createObjectNode();
        request.put("min", min);
        request.put("esn", esn);
        request.put("retentionContext", retentionContext);
        request.put("servicePlanId", servicePlanId);
        request.put("purchasePinCard", purchasePinCard);
        RequestCommon common = new RequestCommon();
        common.setAll();
        ObjectNode requestBody = mapper.createObjectNode();
        requestBody.set("common", mapper.valueToTree(common));
        requestBody.set("request", request);
        String jsonInString = mapper.writeValueAsString(requestBody);

        HigherTokenSetupHttpURLConnection connection = new HigherTokenSetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", jsonInString, this.getClass().toString());
        return connection.executeRequest();
    }
}
