/*
 * Fetches a URL with a single GET and hands back the body as one string, or null unless the server
 * answers 200. The connection is opened, then routed through the Callback wrappers for opening,
 * reading the status code and getting the input stream. cacheKey gives the key under which a
 * caller can store the result.
 */
package com.selnonia.generic.myaccountlibrary.restsyncrequest;

import com.dynatrace.android.callback.Callback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

public class AWSRequest {
    private String urlString;
    private String requestType;

    public AWSRequest(String url,  String requestType) {
        this.urlString = url;
        this.requestType = requestType;
    }

    public String loadDataFromNetwork() throws Exception {
        String myResult = null;
        URL url = new URL(urlString);
        URLConnection connection = url.openConnection();
        Callback.openConnection(connection);
        // Works for https and for a plain http URL.
        HttpURLConnection urlConnection = (HttpURLConnection) connection;
        urlConnection.setRequestMethod("GET");
        // One 20000 ms (20 s) limit is used for both connecting and reading.
        int connectTimeout = 20000;
        urlConnection.setConnectTimeout(connectTimeout);
        urlConnection.setReadTimeout(connectTimeout);

        int status = Callback.getResponseCode(urlConnection);
        if (status == HttpsURLConnection.HTTP_OK) {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(
                            Callback.getInputStream(urlConnection), "utf-8"));
            String inputLine;
            StringBuffer response = new StringBuffer();
            // readLine drops line endings, so a two-line body "a\nb" comes back as "ab".
            while ((inputLine = in.readLine()) != null) {
                response.append(inputLine);
            }
            in.close();
            myResult = response.toString();
         }
        urlConnection.disconnect();
        return myResult;
    }

    public String cacheKey() {
        // With requestType "X" the key is "AWS_REQUESTX"; a null requestType gives
        // "AWS_REQUESTnull".
        return "AWS_REQUEST" + requestType;
    }
}
