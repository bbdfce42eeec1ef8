package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Updates the contact information of an account; the current password confirms the change.
 */
public class ContactInformationRequest extends SpiceRequest<String> {

    private String accountId;
    private String zipCode;
    private String password;
    private String phoneNumber;
    private String alternativePhoneNumber;
    private String email;
    private String streetAddress;
    private String city;
    private String state;
    private String pin;
    private String legalName;

    public ContactInformationRequest(String accountId, String zipCode, String password, String phoneNumber, String alternativePhoneNumber, String email, String streetAddress, String city, String state, String pin, String legalName) {
        super(String.class);
        this.accountId = accountId;
        this.zipCode = zipCode;
        this.password = password;
        this.phoneNumber = phoneNumber;
        this.alternativePhoneNumber = alternativePhoneNumber;
        this.email = email;
        this.streetAddress = streetAddress;
        this.city = city;
        this.state = state;
        this.pin = pin;
        this.legalName = legalName;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(6, GlobalLibraryValues.getBrand()), accountId);

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode request = mapper.createObjectNode();
        request.put("zipCode", zipCode);
        request.put("password", password);
        request.put("phoneNumber", phoneNumber);
        request.put("alternativePhoneNumber", alternativePhoneNumber);
        request.put("email", email);
        request.put("streetAddress", streetAddress);
        request.put("city", city);
        request.put("state", state);
        request.put("pin", pin);
        request.put("legalName", legalName);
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
