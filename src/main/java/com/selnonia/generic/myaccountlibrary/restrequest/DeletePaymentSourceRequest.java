package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Removes a stored credit card from an account.
 */
public class DeletePaymentSourceRequest extends SpiceRequest<String> {

    private String paymentSourceId;
    private String accountId;

    public DeletePaymentSourceRequest(String paymentSourceId, String accountId) {
        super(String.class);
        this.paymentSourceId = paymentSourceId;
        this.accountId = accountId;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(18, GlobalLibraryValues.getBrand()), accountId, paymentSourceId);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RO, url, "DELETE", null, this.getClass().toString());
        return connection.executeRequest();
    }
}
