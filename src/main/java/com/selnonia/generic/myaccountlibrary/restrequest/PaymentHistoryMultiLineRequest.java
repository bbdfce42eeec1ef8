package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Fetches the multi-line payment history of an account between two dates.
 */
public class PaymentHistoryMultiLineRequest extends SpiceRequest<String> {

    private String accountId;
    private String startDate;
    private String endDate;

    public PaymentHistoryMultiLineRequest(String accountId, String startDate, String endDate) {
        super(String.class);
        this.accountId = accountId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(21, GlobalLibraryValues.getBrand()), accountId, startDate, endDate);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RO, url, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }
}
