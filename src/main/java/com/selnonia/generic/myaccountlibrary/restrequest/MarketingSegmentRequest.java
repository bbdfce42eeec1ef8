package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Fetches the marketing segment of a zip code. Its callers run it directly as well as through a spice manager.
 */
public class MarketingSegmentRequest extends SpiceRequest<String> {

    private String zipCode;

    public MarketingSegmentRequest(String zipCode) {
        super(String.class);
        this.zipCode = zipCode;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(11, GlobalLibraryValues.getBrand()), zipCode);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }
}
