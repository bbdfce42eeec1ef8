package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestEmpty;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Resends the pending carrier (OTA) update of a line.
 *
 */
public class OtaPendingRequest extends SpiceRequest<String> {

	String min;
	String esn;

	public OtaPendingRequest(String min, String esn) {
		super(String.class);

		this.min = min;
		this.esn = esn;
	}

	@Override
	public String loadDataFromNetwork() throws Exception {
		String urlString = RestfulURL.getUrl(202, GlobalLibraryValues.getBrand());
		urlString = String.format(urlString, esn, min);

		// Build request body
		RequestEmpty mApi = new RequestEmpty();

		RequestCommon requestCommon = new RequestCommon();
		requestCommon.setAll();
		mApi.setCommon(requestCommon);

		// Format request body
		ObjectMapper mapper = new ObjectMapper();
		String requestBody = mapper.writeValueAsString(mApi);

		SetupHttpURLConnection setupHttpURLConnection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RONS, urlString, "PUT", requestBody, this.getClass().toString());

		return setupHttpURLConnection.executeRequest();
	}

}
