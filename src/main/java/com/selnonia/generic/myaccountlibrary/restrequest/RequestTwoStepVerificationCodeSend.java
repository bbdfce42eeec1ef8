package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Asks for a two-step verification code to be sent by e-mail (when an e-mail is given) or by SMS
 * to the given phone line, for the account of the default device.
 */
public class RequestTwoStepVerificationCodeSend extends SpiceRequest<String> {

    private String email;
    private String phone;
    private String defaultMin;
    private String defaultEsn;
    private String flow;

    public RequestTwoStepVerificationCodeSend(String email, String phone, String defaultMin, String defaultEsn) {
        super(String.class);
        this.email = email;
        this.phone = phone;
        this.defaultMin = defaultMin;
        this.defaultEsn = defaultEsn;
    }

    public RequestTwoStepVerificationCodeSend(String email, String phone, String defaultMin, String defaultEsn, String flow) {
        this(email, phone, defaultMin, defaultEsn);
        this.flow = flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        return loadDataFromNetwork_Line(RestfulURL.getUrl(116, GlobalLibraryValues.getBrand()));
    }

    /**
     * An empty URL means the default send-code address.
     */
    public String loadDataFromNetwork_Line(String URL) throws Exception {
        String url = (URL == null || URL.isEmpty()) ? RestfulURL.getUrl(116, GlobalLibraryValues.getBrand()) : URL;

        ObjectMapper mapper = new ObjectMapper();
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        ObjectNode request = mapper.createObjectNode();
        request.put("checkPointType", email != null ? "EMAIL" : "SMS");
        request.put("email", email);
        request.put("phone", phone);
        request.put("min", defaultMin);
        request.put("esn", defaultEsn);
        request.put("flow", flow);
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
