/*
 * Retrieves the payment methods of one account with a GET, filling the URL 113 template with
 * accountId and using the RO OAuth type, and returns the raw response. cacheKey prefixes the same
 * accountId, so account "42" is cached as "RETRIEVE_PAYMENT_SOURCE42".
 */
package com.selnonia.generic.myaccountlibrary.restsyncrequest;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class RetrievePaymentMethodsRequest {
    private String accountId;

    public RetrievePaymentMethodsRequest(String accountId) {
        this.accountId = accountId;
    }

    public String loadDataFromNetwork() throws Exception {
        String targetUrl = String.format(RestfulURL.getUrl(113, GlobalLibraryValues.getBrand()), accountId);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, targetUrl, "GET", null, this.getClass().toString());
        String myResult = connection.executeRequest();
        return myResult;
    }

    public String cacheKey() {
        return "RETRIEVE_PAYMENT_SOURCE" + accountId;
    }
}
