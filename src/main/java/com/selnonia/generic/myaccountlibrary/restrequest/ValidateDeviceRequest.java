package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Validates a device by SIM, ESN or MIN and returns its details and status.
 */
public class ValidateDeviceRequest extends SpiceRequest<String> {

    private String sim;
    private String min;
    private String esn;

    public ValidateDeviceRequest(String sim) {
        super(String.class);
        this.sim = sim;
    }

    public ValidateDeviceRequest(String min, String esn) {
        super(String.class);
        this.min = min;
        this.esn = esn;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(1, GlobalLibraryValues.getBrand());
        // SIM first, then ESN; the MIN is used only when neither is given.
        if (sim != null && !sim.isEmpty()) {
            url = String.format(url, "sim/" + sim);
        } else if (esn != null && !esn.isEmpty()) {
            url = String.format(url, "esn/" + esn);
        } else {
            url = String.format(url, "min/" + min);
        }
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }
}
