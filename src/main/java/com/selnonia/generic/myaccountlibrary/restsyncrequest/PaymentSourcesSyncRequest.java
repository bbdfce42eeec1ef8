/*
 * Fetches the payment sources of one account with a GET, the URL 15 template filled with accountId
 * and sent under the RO OAuth type, and returns the raw response. cacheKey pairs the same
 * accountId with a fixed prefix, so account "42" gives "PAYMENT_SOURCES42".
 */
package com.selnonia.generic.myaccountlibrary.restsyncrequest;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class PaymentSourcesSyncRequest {
    private String accountId;

    public PaymentSourcesSyncRequest(String accountId) {
        this.accountId = accountId;
    }

    public String loadDataFromNetwork() throws Exception {
        String targetUrl = String.format(RestfulURL.getUrl(15, GlobalLibraryValues.getBrand()), accountId);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, targetUrl, "GET", null, this.getClass().toString());
        String myResult = connection.executeRequest();
        return myResult;
    }

    public String cacheKey() {
        return "PAYMENT_SOURCES" + accountId;
    }
}
