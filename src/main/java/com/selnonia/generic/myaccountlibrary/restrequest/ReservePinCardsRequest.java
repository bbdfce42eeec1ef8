/*
 * Performs an authenticated GET against a URL keyed by either ESN or MIN and returns the raw
 * response body, as a RoboSpice request typed to String.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class ReservePinCardsRequest extends SpiceRequest<String> 
{
	private String esn;
	private String min;

	public ReservePinCardsRequest(String min, String esn) 
	{
		super(String.class);
		this.min = min;
		this.esn = esn;
	}

	@Override
	public String loadDataFromNetwork() throws Exception 
	{
		String url = RestfulURL.getUrl(7, GlobalLibraryValues.getBrand());

		// The RestfulURL template is filled with "esn/<esn>" whenever the ESN has text, even if a
		// MIN is also given, and otherwise with "min/<min>". If both are null or empty, the MIN
		// path is still used, so a null min gives "min/null".
		if(esn == null || esn.isEmpty())
		{
			url = String.format(url,"min/"+min);
		}
		else if(min == null || min.isEmpty())
		{
			url = String.format(url,"esn/" + esn);
		}
		else if ((!min.isEmpty() && !esn.isEmpty())) 
		{
			//use the esn if both are given and not empty
			url = String.format(url,"esn/" + esn);
		}

		SetupHttpURLConnection connection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RONS, url, "GET", null, this.getClass().toString());

		String response = connection.executeRequest();

		return response;
	}
}
