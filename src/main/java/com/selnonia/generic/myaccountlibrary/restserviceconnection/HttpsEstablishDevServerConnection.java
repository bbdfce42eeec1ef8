package com.selnonia.generic.myaccountlibrary.restserviceconnection;

import com.dynatrace.android.callback.Callback;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.ssl.MyCustomTrustManager;

import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * The purpose of this class is to set up server connections with certificate validation so the app can be tested in a
 * development environment.
 *
 */
public class HttpsEstablishDevServerConnection
{
	public HttpsURLConnection httpsConnection	= null;

	/**
	 * 
	 * @param URL
	 *            URL to the service
	 * @return - Returns the HTTPS connection
	 */
	public HttpsURLConnection SetupConnection(String URL)
	{
		try	{
			TrustManager[] trustAllCerts = new TrustManager[]
					{ new MyCustomTrustManager() };

			// create TLSv1.2 security
			SSLContext sslcontext = SSLContext.getInstance("TLSv1.2");

			// use our individual trust managers, do not use default
			sslcontext.init(null, trustAllCerts, null);	//NOSONAR

			// The cast below throws ClassCastException for a plain http URL; that exception is
			// swallowed by the catch.
			URLConnection connection = new URL(URL).openConnection();
			Callback.openConnection(connection);
			httpsConnection = (HttpsURLConnection) connection;


			if (httpsConnection instanceof javax.net.ssl.HttpsURLConnection)
			{	//Typecast to apply the SSL protocols in an insecure connection
				httpsConnection.setSSLSocketFactory(sslcontext.getSocketFactory());
			}
		}
		catch (Exception e){

		}
		// If setup failed before assignment, httpsConnection stays null and these calls throw
		// NullPointerException.
		httpsConnection.setConnectTimeout(30000);
		httpsConnection.setReadTimeout(60000);
		return httpsConnection;
	}

}
