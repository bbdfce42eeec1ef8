/*
 * Sends a DELETE for one payment method of one account, using the RO OAuth type and no body, and
 * returns the raw response; unlike most requests here it offers no cache key.
 */
package com.selnonia.generic.myaccountlibrary.restsyncrequest;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class DeletePaymentMethodRequest {
    private String paymentMethodID;
    private String accountId;

    public DeletePaymentMethodRequest(String accountId, String paymentMethodID) {
        this.accountId = accountId;
        this.paymentMethodID = paymentMethodID;
    }

    public String loadDataFromNetwork() throws Exception {
        // The URL 115 template is filled with paymentMethodID first and accountId second, the
        // reverse of the constructor's argument order.
        String targetUrl = String.format(RestfulURL.getUrl(115, GlobalLibraryValues.getBrand()), paymentMethodID, accountId);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, targetUrl, "DELETE", null, this.getClass().toString());
        String myResult = connection.executeRequest();
        return myResult;
    }
}
