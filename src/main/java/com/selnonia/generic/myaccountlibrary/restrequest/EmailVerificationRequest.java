/*
 * Sends a PUT for the given email address under the CCU OAuth type. The address goes into the URL.
 * The JSON body holds only a common block filled by setAll, and the raw response string is
 * returned.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestEmpty;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class EmailVerificationRequest extends SpiceRequest<String>{
	
	private String email;

	public EmailVerificationRequest(String email) {
		super(String.class);
		this.email = email;//email for whom you want call
	}

	@Override
	public String loadDataFromNetwork() throws Exception {
		String urlString = RestfulURL.getUrl(3, GlobalLibraryValues.getBrand());
		// The email is the template's only argument, and the body does not carry it.
		urlString = String.format(urlString,email);
		
		RequestEmpty reqEmpty = new RequestEmpty();
		RequestCommon requestCommon = new RequestCommon();
		requestCommon.setAll();
		reqEmpty.setCommon(requestCommon);
		
		ObjectMapper mapper = new ObjectMapper();
		// Jackson turns the otherwise empty request into JSON, so the server still receives the
		// common block.
		String requestBody = mapper.writeValueAsString(reqEmpty);
		
		SetupHttpURLConnection setupHttpURLConnection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, urlString, "PUT", requestBody, this.getClass().toString());

		return setupHttpURLConnection.executeRequest();
	}

}
