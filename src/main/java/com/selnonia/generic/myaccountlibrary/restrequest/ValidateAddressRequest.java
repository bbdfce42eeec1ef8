package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Validates a postal address, given in full or as the id of an earlier suggestion. The setters
 * return this so a request can be built in one chained expression.
 */
public class ValidateAddressRequest extends SpiceRequest<String> {

    private String id;
    private String addrLine1;
    private String addrLine2;
    private String city;
    private String zipCode;
    private String stateOrProvince;
    private String country;

    public ValidateAddressRequest() {
        super(String.class);
    }

    public ValidateAddressRequest setId(String id) {
        this.id = id;
        return this;
    }

    public ValidateAddressRequest setAddrLine1(String addrLine1) {
        this.addrLine1 = addrLine1;
        return this;
    }

    public ValidateAddressRequest setAddrLine2(String addrLine2) {
        this.addrLine2 = addrLine2;
        return this;
    }

    public ValidateAddressRequest setCity(String city) {
        this.city = city;
        return this;
    }

    public ValidateAddressRequest setZipCode(String zipCode) {
        this.zipCode = zipCode;
        return this;
    }

    public ValidateAddressRequest setStateOrProvince(String stateOrProvince) {
        this.stateOrProvince = stateOrProvince;
        return this;
    }

    public ValidateAddressRequest setCountry(String country) {
        this.country = country;
        return this;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(34, GlobalLibraryValues.getBrand());

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode request = mapper.createObjectNode();
        request.put("id", id);
        request.put("addrLine1", addrLine1);
        request.put("addrLine2", addrLine2);
        request.put("city", city);
        request.put("zipCode", zipCode);
        request.put("stateOrProvince", stateOrProvince);
        request.put("country", country);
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
