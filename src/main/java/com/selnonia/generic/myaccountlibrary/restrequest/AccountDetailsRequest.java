package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Retrieves the details of an account: its groups, devices and plans.
 */
public class AccountDetailsRequest extends SpiceRequest<String> {

    private String accountId;

    public AccountDetailsRequest(String accountId) {
        super(String.class);
        this.accountId = accountId;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(4, GlobalLibraryValues.getBrand()), accountId);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RONS, url, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }

    public String createCacheKey() {
        return "ACCOUNT_DETAILS" + accountId;
    }
}
