package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestValidatePromotions;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.HigherTokenSetupHttpURLConnection;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Checks a promotion code against a purchase, redemption or enrollment of a device and its cart.
 */
public class ValidatePromotionsRequest extends SpiceRequest<String> {

    private String esn;
    private String min;
    private String promotionCode;
    private String promotionValidationType;
    private String transactionAmount;
    private RequestValidatePromotions.ValidatePromotionRequest.Cart cart;

    public ValidatePromotionsRequest(String esn, String min, String promotionCode, String promotionValidationType,
                                     String transactionAmount, RequestValidatePromotions.ValidatePromotionRequest.Cart cart) {
        super(String.class);
        this.esn = esn;
        this.min = min;
        this.promotionCode = promotionCode;
        this.promotionValidationType = promotionValidationType;
        this.transactionAmount = transactionAmount;
        this.cart = cart;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(33, GlobalLibraryValues.getBrand());

        ObjectMapper mapper = new ObjectMapper();
        mapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
        ObjectNode request = mapper.createObjectNode();
        request.put("esn", esn);
        request.put("min", min);
        request.put("promotionCode", promotionCode);
        request.put("promotionValidationType", promotionValidationType);
        request.put("transactionAmount", transactionAmount);
        request.set("cart", mapper.valueToTree(cart));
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
