package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Asks what a renewal of an account would cost at a zip code.
 */
public class RenewalInquiryRequest extends SpiceRequest<String> {

    private String requestType;
    private String accountNumber;
    private String zipCode;
    private boolean isMultiLine;

    public RenewalInquiryRequest(String requestType, String accountNumber, String zipCode, boolean isMultiLine) {
        super(String.class);
        this.requestType = requestType;
        this.accountNumber = accountNumber;
        this.zipCode = zipCode;
        this.isMultiLine = isMultiLine;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(32, GlobalLibraryValues.getBrand()), requestType, accountNumber, zipCode, isMultiLine);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RONS, url, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }
}
