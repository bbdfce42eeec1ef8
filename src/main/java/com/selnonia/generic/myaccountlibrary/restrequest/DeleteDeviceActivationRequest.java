package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Removes a device staged for activation from an account.
 */
public class DeleteDeviceActivationRequest extends SpiceRequest<String> {

    private String esn;
    private String accountId;

    public DeleteDeviceActivationRequest(String esn, String accountId) {
        super(String.class);
        this.esn = esn;
        this.accountId = accountId;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(14, GlobalLibraryValues.getBrand()), accountId, esn);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RO, url, "DELETE", null, this.getClass().toString());
        return connection.executeRequest();
    }

    public String cacheKey() {
        return "DELETE_DEVICE_ACTIVATION" + esn;
    }
}
