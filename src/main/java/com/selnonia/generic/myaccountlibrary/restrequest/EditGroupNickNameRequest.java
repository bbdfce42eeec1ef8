/*
 * Renames a group by sending a PUT whose JSON body carries the new nickname and the account id.
 * loadDataFromNetwork puts the group id into the URL and builds a RequestEditNickName holding a
 * nickname block and a common block. It serializes that object with Jackson, sends it under the
 * RONS OAuth type and returns the raw response.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestEditNickName;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Edit nickname for a Group/Alias
 *
 */
public class EditGroupNickNameRequest extends SpiceRequest<String> {

	String newNickName;
	String groupId;
	String accountId;

	public EditGroupNickNameRequest(String newNickName, String groupId, String accountId) {
		super(String.class);

		this.newNickName = newNickName;
		this.groupId = groupId;
		this.accountId = accountId;
	}

	@Override
	public String loadDataFromNetwork() throws Exception {
		String urlString = RestfulURL.getUrl(200, GlobalLibraryValues.getBrand());
		// The group id travels only in the URL path, while the nickname and account id travel only
		// in the body.
		urlString = String.format(urlString, groupId);

		// Build request body
		RequestEditNickName mApi = new RequestEditNickName();
		RequestEditNickName.NickNameRequest nickNameRequest = new RequestEditNickName.NickNameRequest();
		nickNameRequest.setNickName(newNickName);
		// accountId must parse as an int, or NumberFormatException is thrown here, before any
		// network call.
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
