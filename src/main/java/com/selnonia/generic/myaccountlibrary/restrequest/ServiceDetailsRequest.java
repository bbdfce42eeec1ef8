/*
 * Looks up service details for one device and returns the raw body of a GET sent with the
 * OAUTH_TYPE_RONS connection type. The URL is built from the brand's template using the ESN, the
 * fixed type "HANDSET" and the account id.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class ServiceDetailsRequest extends SpiceRequest<String> {
    String accountId;
    String esn;
    public ServiceDetailsRequest(String accountId, String esn) {
        super(String.class);
        this.accountId = accountId;
        this.esn = esn;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        // Values go into the template's placeholders in this order: the ESN first, then "HANDSET",
        // then accountId. Reordering them changes the path that gets requested.
        String URL = String.format(RestfulURL.getUrl(82,
                GlobalLibraryValues.getBrand()),esn, "HANDSET", accountId);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RONS, URL, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }
}
