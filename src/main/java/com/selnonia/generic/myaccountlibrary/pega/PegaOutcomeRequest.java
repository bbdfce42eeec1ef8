/*
 * Posts a JSON outcome body to the Pega CaptureResponse endpoint and returns the reply as a
 * string. The POST carries the token header when one is available and uses 20-second connect and
 * read timeouts. Only an HTTP 200 reply is read; any other status makes it return null.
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

public class PegaOutcomeRequest {


    private String requestBody;

    public PegaOutcomeRequest(String request) {
        requestBody = request;
    }

    public String loadDataFromNetwork() throws Exception {
        String result = null;

        // The endpoint is the configured Pega base link with "/CaptureResponse" appended, read on
        // every call.
        URL url = new URL(GlobalLibraryValues.getPegaLink() + "/CaptureResponse");
        Log.d("Pege Outcome Req URL:  ", url.toString());
        URLConnection urlc = url.openConnection();
        // The connection, its output and input streams and the response code all go through
        // Callback wrappers instead of direct HttpURLConnection calls.
        Callback.openConnection(urlc);
        HttpURLConnection httpsURLConnection = (HttpURLConnection) urlc;
        httpsURLConnection.setRequestMethod("POST");
        String welrorelToken = WelrorelUtilities.getWelrorelToken();
        // The token header is set only when a token exists; without one, the request is still
        // sent.
        if (welrorelToken != null) {
            httpsURLConnection.setRequestProperty("X-D-Token", welrorelToken);
        }
        httpsURLConnection.setConnectTimeout(20000);
        httpsURLConnection.setReadTimeout(20000);
        httpsURLConnection.setDoOutput(true);
        // The output stream is opened on the connection passed through Callback; writing, flushing
        // and closing it sends the whole body before the status is read.
        DataOutputStream wr = new DataOutputStream(Callback.getOutputStream(httpsURLConnection));
        // The body is encoded as UTF-8 so that non-ASCII text is sent intact.
        wr.write(requestBody.getBytes("utf-8"));
        wr.flush();
        wr.close();
        // Any status other than 200 leaves result null and skips the body.
        if (Callback.getResponseCode(httpsURLConnection) == HttpsURLConnection.HTTP_OK) {
            //noinspection IOResourceOpenedButNotSafelyClosed
            BufferedReader reader = new BufferedReader(new InputStreamReader(Callback.getInputStream(httpsURLConnection), "utf-8"));
            StringBuffer jsonString = new StringBuffer();
            String line;
            // Lines are appended without their breaks, so the result is the reply joined into one
            // line.
            while ((line = reader.readLine()) != null) {
                jsonString.append(line);
            }
            result = jsonString.toString();
            //close buffer
            reader.close();
        }
        // Disconnects on both the 200 and non-200 paths before returning; an exception thrown
        // earlier skips this line.
        httpsURLConnection.disconnect();
        return (result);
    }
}
