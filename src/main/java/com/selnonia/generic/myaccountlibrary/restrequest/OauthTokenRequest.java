package com.selnonia.generic.myaccountlibrary.restrequest;

import com.dynatrace.android.callback.Callback;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.CustomException;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * Asks the OAuth token endpoint for a token: the password grant for a user login (RO, RONS, RO
 * limited), the refresh grant to renew a user token, or the client-credentials grant for CCU. The
 * answer is stored in GlobalOauthValues and its raw JSON returned.
 */
public class OauthTokenRequest extends SpiceRequest<String> {

    private String tokenType;
    private String grantType;
    private String username;
    private String password;
    private String refreshToken;

    public OauthTokenRequest(String username, String password, String tokenType) {
        super(String.class);
        this.username = username;
        this.password = password;
        this.tokenType = tokenType;
        this.grantType = OauthConstants.GRANT_TYPE_PASSWORD;
    }

    public OauthTokenRequest(String tokenType, String refreshToken) {
        super(String.class);
        this.tokenType = tokenType;
        this.refreshToken = refreshToken;
        this.grantType = OauthConstants.GRANT_TYPE_REFRESH_TOKEN;
    }

    public OauthTokenRequest(String tokenType) {
        super(String.class);
        this.tokenType = tokenType;
        this.grantType = OauthConstants.GRANT_TYPE_CLIENT_CREDENTIALS;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(10, GlobalLibraryValues.getBrand());
        StringBuilder form = new StringBuilder("grant_type=" + grantType);
        addParam(form, "client_id", GlobalOauthValues.getClientId(tokenType));
        addParam(form, "client_secret", GlobalOauthValues.getClientSecret(tokenType));
        addParam(form, "username", username);
        addParam(form, "password", password);
        addParam(form, "refresh_token", refreshToken);

        HttpURLConnection connection = SetupHttpURLConnection.openConnection(url);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("Accept", "application/json");
        SetupHttpURLConnection.writeBody(connection, form.toString());
        int status = Callback.getResponseCode(connection);
        String result;
        if (status < 200 || status >= 300) {
            result = SetupHttpURLConnection.readStream(connection.getErrorStream());
        } else {
            result = SetupHttpURLConnection.readStream(Callback.getInputStream(connection));
        }
        connection.disconnect();

        ObjectMapper mapper = new ObjectMapper();
        JsonNode json = null;
        try {
            json = mapper.readTree(result);
        } catch (Exception e) {
            // not JSON; handled as a failed request below
        }
        if (status < 200 || status >= 300 || json == null || json.path("access_token").asText(null) == null) {
            String error = json == null ? String.valueOf(status) : json.path("error").asText(String.valueOf(status));
            String errorDescription = json == null ? result : json.path("error_description").asText(null);
            if (grantType.equals(OauthConstants.GRANT_TYPE_REFRESH_TOKEN)) {
                GlobalOauthValues.clearToken(tokenType);
                throw new CustomException(label() + " Refresh Token Expired-Failure " + error, error, errorDescription);
            }
            throw new CustomException(label() + " Token Request Failed", error, errorDescription);
        }
        GlobalOauthValues.setToken(tokenType, json.path("access_token").asText(),
                json.path("refresh_token").asText(null), json.path("expires_in").asLong(0),
                json.path("accountId").asText(null), json.path("email").asText(null));
        return result;
    }

    private String label() {
        return tokenType.equals(OauthConstants.ROLIMITED_TOKEN) ? "ROLimited" : tokenType;
    }

    private static void addParam(StringBuilder form, String name, String value) throws Exception {
        if (value != null) {
            form.append('&').append(name).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
    }
}
