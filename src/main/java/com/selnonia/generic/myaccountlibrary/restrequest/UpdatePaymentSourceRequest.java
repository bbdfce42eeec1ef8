package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Updates expiry date, nickname or default flag of a stored credit card.
 */
public class UpdatePaymentSourceRequest extends SpiceRequest<String> {

    private String paymentSourceId;
    private String expirationMonth;
    private String expirationYear;
    private String nickName;
    private boolean isDefault;
    private String accountId;
    private String cardType;

    public UpdatePaymentSourceRequest(String paymentSourceId, String expirationMonth, String expirationYear, String nickName, boolean isDefault, String accountId, String cardType) {
        super(String.class);
        this.paymentSourceId = paymentSourceId;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.nickName = nickName;
        this.isDefault = isDefault;
        this.accountId = accountId;
        this.cardType = cardType;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(17, GlobalLibraryValues.getBrand()), accountId, paymentSourceId);

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode request = mapper.createObjectNode();
        request.put("expirationMonth", expirationMonth);
        request.put("expirationYear", expirationYear);
        request.put("nickName", nickName);
        request.put("isDefault", isDefault);
        request.put("cardType", cardType);
        RequestCommon common = new RequestCommon();
        common.setAll();
        ObjectNode requestBody = mapper.createObjectNode();
        requestBody.set("common", mapper.valueToTree(common));
        requestBody.set("request", request);
        String jsonInString = mapper.writeValueAsString(requestBody);

        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RO, url, "PUT", jsonInString, this.getClass().toString());
        return connection.executeRequest();
    }
}
