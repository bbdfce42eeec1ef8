package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Removes a device from an account.
 */
public class DeleteDeviceRequest extends SpiceRequest<String> {

    private String esn;
    private String accountId;
    private boolean isMultiLine;

    public DeleteDeviceRequest(String esn, String accountId, boolean isMultiLine) {
        super(String.class);
        this.esn = esn;
        this.accountId = accountId;
        this.isMultiLine = isMultiLine;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(13, GlobalLibraryValues.getBrand()), accountId, esn, isMultiLine);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RO, url, "DELETE", null, this.getClass().toString());
        return connection.executeRequest();
    }
}
