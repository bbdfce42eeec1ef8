/*
 * Opens an HTTPS connection for a URL using a TLS 1.3 context, or the platform default context
 * when TLS 1.3 is unavailable, and wraps the hostname verifier with certificate transparency
 * checks. SetupConnection reports the opened connection to Dynatrace before configuring it.
 * Exceptions during setup are swallowed, and a connection left unassigned raises a
 * NullPointerException that describes the SSL context state.
 */
package com.selnonia.generic.myaccountlibrary.restserviceconnection;

import com.appmattus.certificatetransparency.CTHostnameVerifierBuilder;
import com.dynatrace.android.callback.Callback;

import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/*
* https connection setup with certificate transparency hostname verification
* */
public class HttpsEstablishProdutionServerConnection {

    private HttpsURLConnection httpsConnection = null;

    /**
     * Returns null only when neither a TLS 1.3 context nor the default context can be obtained.
     */
    private SSLContext tryGetSSLContext() {
        SSLContext sslcontext = null;
        try {
            sslcontext = SSLContext.getInstance("TLSv1.3");
            if(sslcontext != null)
                sslcontext.init(null, null, null);
        } catch (Exception exception) {
        }

        // A failed TLS 1.3 lookup leaves sslcontext null, which sends control to the platform
        // default context.
        if (sslcontext == null){
            try {
                sslcontext = SSLContext.getDefault();
            } catch (Exception exception) {
            }
        }
        return sslcontext;
    }

    public HttpsURLConnection SetupConnection (String url) {
        SSLContext sslcontext = tryGetSSLContext();

        if (sslcontext != null) {
            try {
                // report the opened connection to the Dynatrace instrumentation
                URLConnection urlConnection = (new URL(url)).openConnection();
                Callback.openConnection(urlConnection);
                httpsConnection = (HttpsURLConnection) urlConnection;
                httpsConnection.setSSLSocketFactory(sslcontext.getSocketFactory());

                // The builder wraps the connection's existing hostname verifier, so ordinary
                // hostname checks still run alongside certificate transparency.
                CTHostnameVerifierBuilder builder = new CTHostnameVerifierBuilder(httpsConnection.getHostnameVerifier());
                httpsConnection.setHostnameVerifier(builder.build());
            } catch (Exception exception) {
            }
        }

        // The message names the SSL protocol, if a context was found, to help tell a context
        // failure from a connection failure.
        if (httpsConnection == null) {
            StringBuffer sb = new StringBuffer("httpsConnection not initialized\n");
            if (sslcontext != null)
                sb.append("SSLContext : " + sslcontext.getProtocol());
            else
                sb.append("SSLContext : not initialized");

            throw new NullPointerException(sb.toString());
        }

        // Both values are in milliseconds, giving 30 seconds to connect and 60 seconds to read.
        httpsConnection.setConnectTimeout(30000);
        httpsConnection.setReadTimeout(60000);
        return httpsConnection;
    }
}
