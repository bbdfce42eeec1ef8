package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestEditNickName;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Edit nickname for a Device
 *
 */
public class EditDeviceNickNameRequest extends SpiceRequest<String> {

	String newNickName;
	String esn;
	String accountId;

	public EditDeviceNickNameRequest(String newNickName, String esn, String accountId) {
		super(String.class);

		this.newNickName = newNickName;
		this.esn = esn;
		this.accountId = accountId;
	}

	@Override
	public String loadDataFromNetwork() throws Exception {
		String urlString = RestfulURL.getUrl(201, GlobalLibraryValues.getBrand());
		urlString = String.format(urlString, esn);

		// Build request body
		RequestEditNickName mApi = new RequestEditNickName();
		RequestEditNickName.NickNameRequest nickNameRequest = new RequestEditNickName.NickNameRequest();
		nickNameRequest.setNickName(newNickName);
		nickNameRequest.setAccountId(Integer.parseInt(accountId));
		mApi.setRequest(nickNameRequest);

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
