/*
 * Builds a GET request that checks a zip code and country against a brand-specific endpoint and
 * returns the raw response body as a string.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class ValidateZipCodeRequest {

    private String zipCode;
    private String country;
    private int retryCounter;

    public ValidateZipCodeRequest(String zipCode,String country, int retryCounter){
        this.zipCode = zipCode;
        this.country = country;
        this.retryCounter = retryCounter;
    }

    public String loadDataFromNetwork() throws Exception {
        // The template is filled by position, so its placeholders must follow the order zip code,
        // country, retry counter.
        String url = String.format(RestfulURL.getUrl(104, GlobalLibraryValues.getBrand()), zipCode, country,retryCounter);
        return new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "GET", null, getClass().toString()).executeRequest();
    }
}
