package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Fetches the details of one payment transaction.
 */
public class PaymentDetailsRequest extends SpiceRequest<String> {

    private String transactionId;

    public PaymentDetailsRequest(String transactionId) {
        super(String.class);
        this.transactionId = transactionId;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(19, GlobalLibraryValues.getBrand()), transactionId);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RO, url, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }
}
