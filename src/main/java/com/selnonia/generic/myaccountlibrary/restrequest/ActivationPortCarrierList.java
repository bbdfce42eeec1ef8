package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Lists the carriers a number can be ported in from.
 */
public class ActivationPortCarrierList extends SpiceRequest<String> {


    public ActivationPortCarrierList() {
        super(String.class);
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(40, GlobalLibraryValues.getBrand());
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }
}
