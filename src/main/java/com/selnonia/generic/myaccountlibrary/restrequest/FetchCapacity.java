/*
 * Fetches capacity data for one ESN by GET under the CCU OAuth type. Unlike the other requests
 * here it does not extend SpiceRequest, so callers invoke loadDataFromNetwork directly and receive
 * the raw response string.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class FetchCapacity {

	private String esn;

	public FetchCapacity(String esn) {
		this.esn = esn;
		}


	public String loadDataFromNetwork() throws Exception {

		String urlString = RestfulURL.getUrl(118, GlobalLibraryValues.getBrand());
		urlString = String.format(urlString, esn);
		SetupHttpURLConnection setupHttpURLConnection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, urlString, "GET", null, this.getClass().toString());

		return setupHttpURLConnection.executeRequest();
	}


	/**
	 * Combines a fixed prefix with the ESN, giving one key per device.
	 */
	public String createCacheKey() {
		return "FETCH_CAPACITY" + esn;
	}
}
