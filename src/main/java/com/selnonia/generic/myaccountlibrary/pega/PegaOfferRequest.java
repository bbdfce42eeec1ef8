/*
 * Posts a JSON body to the Pega Container endpoint and returns the reply as a string. The POST
 * carries the token header when one is available and uses fixed connect and read timeouts. Only an
 * HTTP 200 reply is read; any other status makes it return null.
 */
package com.selnonia.generic.myaccountlibrary.pega;

import android.util.Log;

import com.dynatrace.android.callback.Callback;
import com.selnonia.generic.myaccountlibrary.WelrorelUtilities;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class PegaOfferRequest {

    private String requestBody;

    public PegaOfferRequest(String request) {
        requestBody = request;
    }

    public String loadDataFromNetwork() throws Exception {
        String result = null;

        // The endpoint is the configured Pega base link with "/Container" appended, read on every
        // call.
        URL url = new URL(GlobalLibraryValues.getPegaLink() + "/Container");
        Log.d("Pege Offer Req URL:  ", url.toString());
        URLConnection urlc = url.openConnection();
        // The connection and its streams and response code go through Callback wrappers rather
        // than direct HttpURLConnection calls.
        Callback.openConnection(urlc);
        HttpURLConnection httpsURLConnection = (HttpURLConnection) urlc;
        httpsURLConnection.setRequestMethod("POST");
        String welrorelToken = WelrorelUtilities.getWelrorelToken();
        // The token header is added only when a token exists; otherwise the request goes out
        // without it.
        if (welrorelToken != null) {
            httpsURLConnection.setRequestProperty("X-D-Token", welrorelToken);
        }
        // Both timeouts are 20000 ms, so a stalled connect or read fails after 20 seconds with an
        // exception that reaches the caller.
        httpsURLConnection.setConnectTimeout(20000);
        httpsURLConnection.setReadTimeout(20000);
        httpsURLConnection.setDoOutput(true);
        DataOutputStream wr = new DataOutputStream(Callback.getOutputStream(httpsURLConnection));
        // The body is encoded as UTF-8 so that non-ASCII text is sent intact.
        wr.write(requestBody.getBytes("utf-8"));
        wr.flush();
        wr.close();
        // Any status other than 200 skips reading the body, and result stays null.
        if (Callback.getResponseCode(httpsURLConnection) == HttpsURLConnection.HTTP_OK) {
            //noinspection IOResourceOpenedButNotSafelyClosed
            BufferedReader reader = new BufferedReader(new InputStreamReader(Callback.getInputStream(httpsURLConnection), "utf-8"));
            StringBuffer jsonString = new StringBuffer();
            String line;
            // readLine drops line breaks, so a multi-line reply is joined into one line; JSON
            // content is unaffected.
            while ((line = reader.readLine()) != null) {
                jsonString.append(line);
            }
            result = jsonString.toString();
            //close buffer
            reader.close();
        }
        httpsURLConnection.disconnect();
        return (result);
    }

}
