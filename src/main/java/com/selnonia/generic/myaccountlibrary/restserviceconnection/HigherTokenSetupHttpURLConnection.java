package com.selnonia.generic.myaccountlibrary.restserviceconnection;

import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

public class HigherTokenSetupHttpURLConnection extends SetupHttpURLConnection {

    public HigherTokenSetupHttpURLConnection(String oauthMinimumAccessRequestType, String url, String method, String postData, String classNameStr) {
        super(oauthMinimumAccessRequestType, url, method, postData, classNameStr);
    }

    /**
     * Executes the request. When a CCU token was requested and the user is logged in,
     * an available RO or RONS token is used instead.
     */
    @Override
    public String executeRequest() throws Exception {
        // move to higher auth token if it exists
        if (oauthMinimumAccessRequestType.equals(OAUTH_TYPE_CCU) && GlobalOauthValues.isLoggedIn()){
            if (GlobalOauthValues.isTokenROorCCPPresent()) {
                oauthMinimumAccessRequestType = OAUTH_TYPE_RO;
            } else if (GlobalOauthValues.isTokenRONSPresent()){
                oauthMinimumAccessRequestType = OAUTH_TYPE_RONS;
            }
        }

        // The field is changed before delegating, so the parent sends the request with the
        // upgraded token type.
        return super.executeRequest();
    }

}
