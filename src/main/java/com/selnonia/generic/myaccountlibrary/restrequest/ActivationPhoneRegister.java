package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Registers a bring-your-own-phone device and its SIM for activation.
 */
public class ActivationPhoneRegister extends SpiceRequest<String> {

    private String esn;
    private String sim;
    private String brand;
    private String carrier;
    private String zipCode;

    public ActivationPhoneRegister(String esn, String sim, String brand, String carrier, String zipCode) {
        super(String.class);
        this.esn = esn;
        this.sim = sim;
        this.brand = brand;
        this.carrier = carrier;
        this.zipCode = zipCode;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(39, GlobalLibraryValues.getBrand());

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode request = mapper.createObjectNode();
        request.put("esn", esn);
        request.put("sim", sim);
        request.put("brand", brand);
        request.put("carrier", carrier);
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
