package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Fetches the support tickets of a line.
 */
public class TicketsHistoryRequest extends SpiceRequest<String> {

    private String min;
    private String deviceKey;

    public TicketsHistoryRequest(String min, String deviceKey) {
        super(String.class);
        this.min = min;
        this.deviceKey = deviceKey;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(23, GlobalLibraryValues.getBrand()), min, deviceKey);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RONS, url, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }
}
