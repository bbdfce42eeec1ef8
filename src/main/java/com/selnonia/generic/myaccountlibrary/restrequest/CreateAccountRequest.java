package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Creates an account with a sign-in e-mail, password and optional contact number, holding the
 * device (ESN, SIM, zip code) that is being activated.
 */
public class CreateAccountRequest extends SpiceRequest<String> {

    private String email;
    private String password;
    private String contactNumber;
    private String esn;
    private String sim;
    private String zipCode;

    public CreateAccountRequest(String email, String password, String contactNumber, String esn, String sim, String zipCode) {
        super(String.class);
        this.email = email;
        this.password = password;
        this.contactNumber = contactNumber;
        this.esn = esn;
        this.sim = sim;
        this.zipCode = zipCode;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(127, GlobalLibraryValues.getBrand());

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode request = mapper.createObjectNode();
        request.put("email", email);
        request.put("password", password);
        request.put("contactNumber", contactNumber);
        request.put("esn", esn);
        request.put("sim", sim);
        request.put("zipCode", zipCode);
        RequestCommon common = new RequestCommon();
        common.setAll();
        ObjectNode requestBody = mapper.createObjectNode();
        requestBody.set("common", mapper.valueToTree(common));
        requestBody.set("request", request);
        String jsonInString = mapper.writeValueAsString(requestBody);

        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", jsonInString, this.getClass().toString());
        return connection.executeRequest();
    }
}
