package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Resends the pending carrier (OTA) update of a line.
 */
public class OtaPendingRequest extends SpiceRequest<String> {

    private String min;
    private String esn;

    public OtaPendingRequest(String min, String esn) {
        super(String.class);
        this.min = min;
        this.esn = esn;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(202, GlobalLibraryValues.getBrand()), esn, min);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RO, url, "PUT", null, this.getClass().toString());
        return connection.executeRequest();
    }
}
