package com.selnonia.generic.myaccountlibrary.restrequest;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Fetches the payment history of an account between two dates. Called directly, not through a spice
 * manager.
 */
public class PaymentHistoryRequestV2 {

    private String accountId;
    private String startDate;
    private String endDate;

    public PaymentHistoryRequestV2(String accountId, String startDate, String endDate) {
        this.accountId = accountId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(20, GlobalLibraryValues.getBrand()), accountId, startDate, endDate);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RO, url, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }
}
