package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Checks coverage for a bring-your-own-phone device at a zip code.
 */
public class BYOPCoverageRequest extends SpiceRequest<String> {

    private String zipCode;
    private String deviceType;
    private String carrier;

    public BYOPCoverageRequest(String zipCode, String deviceType, String carrier) {
        super(String.class);
        this.zipCode = zipCode;
        this.deviceType = deviceType;
        this.carrier = carrier;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(43, GlobalLibraryValues.getBrand()), zipCode, deviceType, carrier);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }
}
