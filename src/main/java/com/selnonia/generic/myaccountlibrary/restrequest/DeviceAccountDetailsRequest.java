/*
 * Fetches account details by GET, using one identifier string and a type that names what the
 * identifier is. The type goes straight into the URL and is not checked against the three
 * constants. The request uses the RONS OAuth type and returns the raw response.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Retrieve account information based off account number or line/phone number
 *
 */
public class DeviceAccountDetailsRequest extends SpiceRequest<String> {

	/* Possible values of type for this request */
	public static final String TYPE_LINE 			= "LINE";
	public static final String TYPE_ACCOUNT_ID 		= "accountID";
	public static final String TYPE_HANDSET 		= "HANDSET";

	String type; // one of 3 values above
	String idString;

	public DeviceAccountDetailsRequest(String idString, String type) {
		super(String.class);
		this.type = type;
		this.idString = idString;
	}

	@Override
	public String loadDataFromNetwork() throws Exception {
		String urlString = RestfulURL.getUrl(83, GlobalLibraryValues.getBrand());
		// The id fills the template's first placeholder and the type the second, so swapping the
		// constructor arguments builds a different URL.
		urlString = String.format(urlString, idString, type);

		SetupHttpURLConnection setupHttpURLConnection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RONS, urlString, "GET", null, this.getClass().toString());

		return setupHttpURLConnection.executeRequest();
	}
}
