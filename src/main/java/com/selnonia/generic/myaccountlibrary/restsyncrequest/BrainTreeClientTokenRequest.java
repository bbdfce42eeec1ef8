/*
 * Requests a client token with a GET to the brand's URL number 112, using the CCU OAuth type and
 * no body, and returns the raw response; cacheKey is a fixed string, so every instance maps to the
 * same cache entry.
 */
package com.selnonia.generic.myaccountlibrary.restsyncrequest;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class BrainTreeClientTokenRequest {
    public String loadDataFromNetwork() throws Exception {
        String targetUrl = RestfulURL.getUrl(112, GlobalLibraryValues.getBrand());
        SetupHttpURLConnection connection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, targetUrl, "GET", null, this.getClass().toString());
        String myResult = connection.executeRequest();
        return myResult;
    }

    public String cacheKey() {
        return "BRAINTREE_TOKEN_REQUEST";
    }
}
