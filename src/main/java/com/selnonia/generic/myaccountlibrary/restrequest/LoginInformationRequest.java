package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Updates the sign-in e-mail, password, security question or PIN of an account.
 */
public class LoginInformationRequest extends SpiceRequest<String> {

    private String accountId;
    private String email;
    private String password;
    private String currentPassword;
    private String securityQuestionId;
    private String securityAnswer;
    private String pin;

    public LoginInformationRequest(String accountId, String email, String password, String currentPassword, String securityQuestionId, String securityAnswer, String pin) {
        super(String.class);
        this.accountId = accountId;
        this.email = email;
        this.password = password;
        this.currentPassword = currentPassword;
        this.securityQuestionId = securityQuestionId;
        this.securityAnswer = securityAnswer;
        this.pin = pin;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(8, GlobalLibraryValues.getBrand()), accountId);

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode request = mapper.createObjectNode();
        request.put("email", email);
        request.put("password", password);
        request.put("currentPassword", currentPassword);
        request.put("securityQuestionId", securityQuestionId);
        request.put("securityAnswer", securityAnswer);
        request.put("pin", pin);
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
