package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Reads how often a value-added service offer was shown for a device and event.
 */
public class VASCounterRequest extends SpiceRequest<String> {

    private String min;
    private String esn;
    private String eventId;

    public VASCounterRequest(String min, String esn, String eventId) {
        super(String.class);
        this.min = min;
        this.esn = esn;
        this.eventId = eventId;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(28, GlobalLibraryValues.getBrand()), (esn == null || esn.isEmpty()) ? "min/" + min : "esn/" + esn, eventId);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RONS, url, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }
}
