/*
 * Builds and runs a GET for the current enrollment plan of a device, identified by ESN or MIN.
 * loadDataFromNetwork fills the brand's URL template with a path segment and sends it under the RO
 * OAuth type, returning the raw response string.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class CurrentEnrollmentPlanRequest extends SpiceRequest<String> {

	private String min;
	private String esn;

	public CurrentEnrollmentPlanRequest(String min, String esn) {
		super(String.class);
		this.min = min;
		this.esn = esn;
	}

	@Override
	public String loadDataFromNetwork() throws Exception {
		String urlString = RestfulURL.getUrl(49, GlobalLibraryValues.getBrand());
		// Use the ESN when one is given, otherwise fall back to the MIN
		if (esn == null || esn.isEmpty()) {
			urlString = String.format(urlString, "min/" + min);
		} else if (min == null || min.isEmpty()) {
			urlString = String.format(urlString, "esn/" + esn);
		} else if (!min.isEmpty() && !esn.isEmpty()) {
			urlString = String.format(urlString, "esn/" + esn);
		}
		SetupHttpURLConnection setupHttpURLConnection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, urlString, "GET", null, this.getClass().toString());
		return setupHttpURLConnection.executeRequest();
	}

}
