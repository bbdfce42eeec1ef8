/*
 * Fetches a list by GET under the CCU OAuth type, optionally filtered to one part number, and
 * provides a cache key built from that part number.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class FccListRequest extends SpiceRequest<String> {
	
	String partNumber;
	
	public FccListRequest(String partNumber) {
		super(String.class);
		this.partNumber = partNumber;
	}

	
	@Override
	public String loadDataFromNetwork() throws Exception {
		String urlString = RestfulURL.getUrl(121, GlobalLibraryValues.getBrand());
		// With a null or empty part number the template gets an empty string, so the request is
		// unfiltered. A part number of "X1" instead gives "filter=PART_NUMBER:X1".
		String filter = "";
		if (partNumber != null && !partNumber.isEmpty()){
			filter = "filter=PART_NUMBER:" + partNumber;
		}
		urlString = String.format(urlString, filter);

		SetupHttpURLConnection setupHttpURLConnection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, urlString, "GET", null, this.getClass().toString());

		return setupHttpURLConnection.executeRequest();
	}

	public String createCacheKey() {
		// The key varies with the part number, so each filter value gets its own key.
		return "BB_FACTS_LIST" +  partNumber;
	}
}
