package com.selnonia.generic.myaccountlibrary.restserviceconnection;

import com.dynatrace.android.callback.Callback;
import com.selnonia.generic.myaccountlibrary.CustomException;
import com.selnonia.generic.myaccountlibrary.MyAccountServiceException;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.WelrorelUtilities;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.generic.myaccountlibrary.restrequest.OauthTokenRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;

/**
 * Sends one backend request with the bearer token of its OAuth type and returns the response body.
 * CCU requests carry the client-credentials token, RO and RONS requests the signed-in user's token,
 * refreshed when it has expired. A refresh the server rejects, or a missing user token, ends in a
 * CustomException whose message asks BaseUIActivity for a new login; any other HTTP status outside
 * 2xx ends in a MyAccountServiceException holding the status and the response body.
 */
public class SetupHttpURLConnection {

    public static final String OAUTH_TYPE_CCU = OauthConstants.CCU_TOKEN;
    public static final String OAUTH_TYPE_RO = OauthConstants.RO_TOKEN;
    public static final String OAUTH_TYPE_RONS = OauthConstants.RONS_TOKEN;

    protected static SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");

    protected String oauthMinimumAccessRequestType;
    protected String url;
    protected String method;
    protected String postData;
    protected String classNameStr;

    public SetupHttpURLConnection(String oauthMinimumAccessRequestType, String url, String method, String postData, String classNameStr) {
        this.oauthMinimumAccessRequestType = oauthMinimumAccessRequestType;
        this.url = url;
        this.method = method;
        this.postData = postData;
        this.classNameStr = classNameStr;
    }

    public String executeRequest() throws Exception {
        String token = getToken(oauthMinimumAccessRequestType);
        HttpURLConnection connection = openConnection(url);
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Accept", "application/json");
        String welrorelToken = WelrorelUtilities.getWelrorelToken();
        if (welrorelToken != null) {
            connection.setRequestProperty("X-D-Token", welrorelToken);
        }
        tfLogger.add(classNameStr, "executeRequest", method + " " + url);
        if (postData != null) {
            connection.setRequestProperty("Content-Type", "application/json");
            writeBody(connection, postData);
        }
        int status = Callback.getResponseCode(connection);
        if (status < 200 || status >= 300) {
            String errorBody = readStream(connection.getErrorStream());
            connection.disconnect();
            throw new MyAccountServiceException("HTTP " + status + " " + method + " " + url + " : " + errorBody);
        }
        String result = readStream(Callback.getInputStream(connection));
        connection.disconnect();
        return result;
    }

    /**
     * A valid access token of this type, fetched (CCU) or refreshed (user tokens) when needed.
     */
    private static String getToken(String tokenType) throws Exception {
        String token = GlobalOauthValues.getAccessToken(tokenType);
        if (token != null) {
            return token;
        }
        if (tokenType.equals(OAUTH_TYPE_CCU)) {
            new OauthTokenRequest(tokenType).loadDataFromNetwork();
        } else {
            String refreshToken = GlobalOauthValues.getRefreshToken(tokenType);
            if (refreshToken == null) {
                throw new CustomException("No " + (tokenType.equals(OAUTH_TYPE_RONS) ? "RONS" : "RO") + " Refresh Token Available", null, null);
            }
            new OauthTokenRequest(tokenType, refreshToken).loadDataFromNetwork();
        }
        return GlobalOauthValues.getAccessToken(tokenType);
    }

    /**
     * HTTPS addresses go through the production connection set-up (TLS and certificate
     * transparency); a plain http address, as used by a local backend, gets a plain connection.
     */
    public static HttpURLConnection openConnection(String url) throws Exception {
        if (url.startsWith("https:")) {
            return new HttpsEstablishProdutionServerConnection().SetupConnection(url);
        }
        URLConnection urlConnection = new URL(url).openConnection();
        Callback.openConnection(urlConnection);
        HttpURLConnection connection = (HttpURLConnection) urlConnection;
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(60000);
        return connection;
    }

    public static void writeBody(HttpURLConnection connection, String body) throws Exception {
        connection.setDoOutput(true);
        OutputStream out = Callback.getOutputStream(connection);
        out.write(body.getBytes(StandardCharsets.UTF_8));
        out.flush();
        out.close();
    }

    public static String readStream(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        reader.close();
        return sb.toString();
    }
}
