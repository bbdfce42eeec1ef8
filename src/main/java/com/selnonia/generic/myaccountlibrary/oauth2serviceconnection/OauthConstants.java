package com.selnonia.generic.myaccountlibrary.oauth2serviceconnection;

/**
 * OAuth token types: client credentials (CCU, CCP) and the signed-in user's resource-owner tokens
 * (RO, RONS, ROLIMITED).
 */
public class OauthConstants {

    public static final String CCU_TOKEN = "CCU";
    public static final String CCP_TOKEN = "CCP";
    public static final String RO_TOKEN = "RO";
    public static final String RONS_TOKEN = "RONS";
    public static final String ROLIMITED_TOKEN = "ROLIMITED";

    public static final String GRANT_TYPE_CLIENT_CREDENTIALS = "client_credentials";
    public static final String GRANT_TYPE_PASSWORD = "password";
    public static final String GRANT_TYPE_REFRESH_TOKEN = "refresh_token";
}
