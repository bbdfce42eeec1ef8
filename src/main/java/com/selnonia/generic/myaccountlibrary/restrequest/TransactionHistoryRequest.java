package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Fetches the transaction history of a device.
 */
public class TransactionHistoryRequest extends SpiceRequest<String> {

    private String esn;

    public TransactionHistoryRequest(String esn) {
        super(String.class);
        this.esn = esn;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(22, GlobalLibraryValues.getBrand()), esn);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RONS, url, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }
}
