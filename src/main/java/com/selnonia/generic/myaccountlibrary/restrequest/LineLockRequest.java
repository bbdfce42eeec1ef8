package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Customer;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Reads (GET) or changes (PUT, with the customer's products and their port and SIM freeze
 * preferences) the line lock settings of an account.
 */
public class LineLockRequest extends SpiceRequest<String> {

    private String accountId;
    private String method;
    private Customer customer;

    public LineLockRequest(String accountId, String method, Customer customer) {
        super(String.class);
        this.accountId = accountId;
        this.method = method;
        this.customer = customer;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(35, GlobalLibraryValues.getBrand()), accountId);
        String jsonInString = null;
        if (customer != null) {
            ObjectMapper mapper = new ObjectMapper();
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            RequestCommon common = new RequestCommon();
            common.setAll();
            ObjectNode requestBody = mapper.createObjectNode();
            requestBody.set("common", mapper.valueToTree(common));
            requestBody.set("customer", mapper.valueToTree(customer));
            jsonInString = mapper.writeValueAsString(requestBody);
        }
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RO, url, method, jsonInString, this.getClass().toString());
        return connection.executeRequest();
    }
}
