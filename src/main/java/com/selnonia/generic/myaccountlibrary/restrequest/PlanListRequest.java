package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.HigherTokenSetupHttpURLConnection;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Lists the service plans available for a line or device, optionally for one part number. Guests
 * use the CCU token; a signed-in user's token is used when there is one.
 */
public class PlanListRequest extends SpiceRequest<String> {

    private String min;
    private String esn;
    private String partNumber;

    public PlanListRequest(String min, String esn, String partNumber) {
        super(String.class);
        this.min = min;
        this.esn = esn;
        this.partNumber = partNumber;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String query = "min=" + (min == null ? "" : min) + "&esn=" + (esn == null ? "" : esn);
        if (partNumber != null && !partNumber.isEmpty()) {
            query += "&partNumber=" + partNumber;
        }
        String url = String.format(RestfulURL.getUrl(9, GlobalLibraryValues.getBrand()), query);
        HigherTokenSetupHttpURLConnection connection = new HigherTokenSetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }

    public String createCacheKey() {
        return "PLAN_LIST" + esn + min + partNumber;
    }
}
