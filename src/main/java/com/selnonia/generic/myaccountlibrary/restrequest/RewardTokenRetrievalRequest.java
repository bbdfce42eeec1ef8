/*
 * Fetches a token string for the current account through an authenticated GET and returns the raw
 * response body. The account id read from GlobalOauthValues fills both the URL and the cache key,
 * so it has to be set before this request runs.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class RewardTokenRetrievalRequest extends SpiceRequest<String> {

    public RewardTokenRetrievalRequest() {
        super(String.class);
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String URL = String.format(RestfulURL.getUrl(80, GlobalLibraryValues.getBrand()), GlobalLibraryValues.getBrand(), GlobalOauthValues.getAccountId());
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RO, URL, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }

    public String createCacheKey() {
        // The key is built per account, so a token cached for one account id is not handed back
        // for another.
        return "AUGEO_TOKEN" + GlobalOauthValues.getAccountId();
    }
}
