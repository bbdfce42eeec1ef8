/*
 * Requests the list of disenrollment reasons with a GET under the RO OAuth type. The URL takes no
 * parameters, so every instance sends the same request.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

@SuppressWarnings("unused")

public class DisEnrollmentReasonRequest extends SpiceRequest<String> {

	private int accountId;

	public DisEnrollmentReasonRequest(String accountId) {
		super(String.class);
		// Integer.parseInt throws NumberFormatException at construction when the text is null or
		// not numeric.
		this.accountId = Integer.parseInt(accountId);
	}

	@Override
	public String loadDataFromNetwork() throws Exception {
		String urlString = RestfulURL.getUrl(51, GlobalLibraryValues.getBrand());
   		SetupHttpURLConnection setupHttpURLConnection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RO, urlString, "GET", null, this.getClass().toString());
		return setupHttpURLConnection.executeRequest();
	}

	/**
	 * A fixed key, identical for every instance whatever the account.
	 */
	public String createCacheKey() {
		return "DE_ENROLL_REASONS";
	}
}
