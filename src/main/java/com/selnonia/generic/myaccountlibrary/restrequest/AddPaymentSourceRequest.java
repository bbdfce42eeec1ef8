package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Adds a credit card to the payment sources of an account.
 */
public class AddPaymentSourceRequest extends SpiceRequest<String> {

    private String accountId;
    private String nickName;
    private String cardType;
    private String paymentSourceType;
    private String cardNumber;
    private String expirationMonth;
    private String expirationYear;
    private String firstName;
    private String lastName;
    private String addressLine1;
    private String addressLine2;
    private String city;
    private String state;
    private String zipCode;
    private String country;
    private String contactNumber;
    private boolean isDefault;

    public AddPaymentSourceRequest(String accountId, String nickName, String cardType, String paymentSourceType, String cardNumber, String expirationMonth, String expirationYear, String firstName, String lastName, String addressLine1, String addressLine2, String city, String state, String zipCode, String country, String contactNumber, boolean isDefault) {
        super(String.class);
        this.accountId = accountId;
        this.nickName = nickName;
        this.cardType = cardType;
        this.paymentSourceType = paymentSourceType;
        this.cardNumber = cardNumber;
        this.expirationMonth = expirationMonth;
        this.expirationYear = expirationYear;
        this.firstName = firstName;
        this.lastName = lastName;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.city = city;
        this.state = state;
        this.zipCode = zipCode;
        this.country = country;
        this.contactNumber = contactNumber;
        this.isDefault = isDefault;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(16, GlobalLibraryValues.getBrand()), accountId);

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode request = mapper.createObjectNode();
        request.put("nickName", nickName);
        request.put("cardType", cardType);
        request.put("paymentSourceType", paymentSourceType);
        request.put("cardNumber", cardNumber);
        request.put("expirationMonth", expirationMonth);
        request.put("expirationYear", expirationYear);
        request.put("firstName", firstName);
        request.put("lastName", lastName);
        request.put("addressLine1", addressLine1);
        request.put("addressLine2", addressLine2);
        request.put("city", city);
        request.put("state", state);
        request.put("zipCode", zipCode);
        request.put("country", country);
        request.put("contactNumber", contactNumber);
        request.put("isDefault", isDefault);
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
