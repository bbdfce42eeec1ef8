package com.selnonia.generic.myaccountlibrary.oauth2serviceconnection;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

import java.util.HashMap;
import java.util.Map;

/**
 * OAuth client ids and the tokens of this session. Access tokens and the RO and RO limited refresh
 * tokens live for the process only; the RONS refresh token, the account id and the e-mail are kept
 * in the OAUTHPREFS preferences so that a later launch stays signed in for non-secure calls.
 */
public class GlobalOauthValues {

    private static final String PREFS_NAME = "OAUTHPREFS";
    private static final String ACCOUNT_ID = "ACCOUNT_ID";
    private static final String OAUTH_EMAIL = "OAUTH_EMAIL";
    private static final String RONS_REFRESH_TOKEN = "RONS_REFRESH_TOKEN";
    private static final String ACCOUNT_VERIFIED = "ACCOUNT_VERIFIED_";

    private static String CCU_CLIENT_ID;
    private static String CLIENT_ID_RO;
    private static String CLIENT_SECRET_RO;
    private static String CLIENT_ID_RONS;
    private static String CLIENT_SECRET_RONS;
    private static String CLIENT_ID_ROLIMITED;
    private static String CLIENT_SECRET_ROLIMITED;

    private static boolean newAccountId = false;

    private static final Map<String, String> accessTokens = new HashMap<>();
    private static final Map<String, Long> accessTokenExpiry = new HashMap<>();
    private static final Map<String, String> refreshTokens = new HashMap<>();

    public static void setCCU_CLIENT_ID(String ccuClientId) {
        CCU_CLIENT_ID = ccuClientId;
    }

    public static void setCLIENT_ID_RO(String clientIdRo) {
        CLIENT_ID_RO = clientIdRo;
    }

    public static void setCLIENT_SECRET_RO(String clientSecretRo) {
        CLIENT_SECRET_RO = clientSecretRo;
    }

    public static void setCLIENT_ID_RONS(String clientIdRons) {
        CLIENT_ID_RONS = clientIdRons;
    }

    public static void setCLIENT_SECRET_RONS(String clientSecretRons) {
        CLIENT_SECRET_RONS = clientSecretRons;
    }

    public static void setCLIENT_ID_ROLIMITED(String clientIdRoLimited) {
        CLIENT_ID_ROLIMITED = clientIdRoLimited;
    }

    public static void setCLIENT_SECRET_ROLIMITED(String clientSecretRoLimited) {
        CLIENT_SECRET_ROLIMITED = clientSecretRoLimited;
    }

    public static String getClientId(String tokenType) {
        switch (tokenType) {
            case OauthConstants.RO_TOKEN: return CLIENT_ID_RO;
            case OauthConstants.RONS_TOKEN: return CLIENT_ID_RONS;
            case OauthConstants.ROLIMITED_TOKEN: return CLIENT_ID_ROLIMITED;
            default: return CCU_CLIENT_ID;
        }
    }

    /**
     * The CCU client has no secret.
     */
    public static String getClientSecret(String tokenType) {
        switch (tokenType) {
            case OauthConstants.RO_TOKEN: return CLIENT_SECRET_RO;
            case OauthConstants.RONS_TOKEN: return CLIENT_SECRET_RONS;
            case OauthConstants.ROLIMITED_TOKEN: return CLIENT_SECRET_ROLIMITED;
            default: return null;
        }
    }

    /**
     * Stores a token answer. A zero expiresInSeconds means the access token does not expire.
     * Account id and e-mail are stored only when the answer carries them.
     */
    public static synchronized void setToken(String tokenType, String accessToken, String refreshToken,
                                             long expiresInSeconds, String accountId, String email) {
        accessTokens.put(tokenType, accessToken);
        accessTokenExpiry.put(tokenType, expiresInSeconds > 0 ? System.currentTimeMillis() + expiresInSeconds * 1000 : Long.MAX_VALUE);
        if (refreshToken != null) {
            refreshTokens.put(tokenType, refreshToken);
            if (tokenType.equals(OauthConstants.RONS_TOKEN)) {
                prefs().edit().putString(RONS_REFRESH_TOKEN, refreshToken).apply();
            }
        }
        if (accountId != null && !accountId.isEmpty()) {
            prefs().edit().putString(ACCOUNT_ID, accountId).apply();
        }
        if (email != null && !email.isEmpty()) {
            prefs().edit().putString(OAUTH_EMAIL, email).apply();
        }
    }

    /**
     * Returns the access token of this type while it is valid, otherwise null.
     */
    public static synchronized String getAccessToken(String tokenType) {
        String token = accessTokens.get(tokenType);
        Long expiry = accessTokenExpiry.get(tokenType);
        if (token == null || expiry == null || System.currentTimeMillis() >= expiry) {
            return null;
        }
        return token;
    }

    public static synchronized String getRefreshToken(String tokenType) {
        if (tokenType.equals(OauthConstants.RONS_TOKEN)) {
            return prefs().getString(RONS_REFRESH_TOKEN, null);
        }
        return refreshTokens.get(tokenType);
    }

    /**
     * Drops a rejected refresh token together with its access token.
     */
    public static synchronized void clearToken(String tokenType) {
        accessTokens.remove(tokenType);
        accessTokenExpiry.remove(tokenType);
        refreshTokens.remove(tokenType);
        if (tokenType.equals(OauthConstants.RONS_TOKEN)) {
            prefs().edit().remove(RONS_REFRESH_TOKEN).apply();
        }
    }

    private static boolean isTokenPresent(String tokenType) {
        return accessTokens.get(tokenType) != null || getRefreshToken(tokenType) != null;
    }

    public static boolean isTokenRONSPresent() {
        return isTokenPresent(OauthConstants.RONS_TOKEN);
    }

    public static boolean isTokenROorCCPPresent() {
        return isTokenPresent(OauthConstants.RO_TOKEN) || accessTokens.get(OauthConstants.CCP_TOKEN) != null;
    }

    public static boolean isTokenValidROorCCP() {
        return getAccessToken(OauthConstants.RO_TOKEN) != null || getAccessToken(OauthConstants.CCP_TOKEN) != null;
    }

    public static boolean isLoggedIn() {
        return isAccountIdPresent() && (isTokenPresent(OauthConstants.RO_TOKEN) || isTokenPresent(OauthConstants.RONS_TOKEN)
                || isTokenPresent(OauthConstants.ROLIMITED_TOKEN));
    }

    public static boolean isAccountIdPresent() {
        String accountId = getAccountId();
        return accountId != null && !accountId.isEmpty();
    }

    public static String getAccountId() {
        return prefs().getString(ACCOUNT_ID, null);
    }

    public static String getOauthEmail() {
        return prefs().getString(OAUTH_EMAIL, "");
    }

    /**
     * "Y" or "N" as last reported for this e-mail, "" when unknown.
     */
    public static String getAccountVerifiedByEmail(String email) {
        return prefs().getString(ACCOUNT_VERIFIED + email, "");
    }

    public static void setAccountVerifiedByEmail(String email, String verified) {
        prefs().edit().putString(ACCOUNT_VERIFIED + email, verified).apply();
    }

    public static void setNewAccountId(boolean isNewAccountId) {
        newAccountId = isNewAccountId;
    }

    /**
     * Forgets the signed-in user: every user token, the account id and the e-mail. The CCU token
     * is kept.
     */
    public static synchronized void logoff() {
        String ccuToken = accessTokens.get(OauthConstants.CCU_TOKEN);
        Long ccuExpiry = accessTokenExpiry.get(OauthConstants.CCU_TOKEN);
        accessTokens.clear();
        accessTokenExpiry.clear();
        refreshTokens.clear();
        if (ccuToken != null) {
            accessTokens.put(OauthConstants.CCU_TOKEN, ccuToken);
            accessTokenExpiry.put(OauthConstants.CCU_TOKEN, ccuExpiry);
        }
        prefs().edit().remove(RONS_REFRESH_TOKEN).remove(ACCOUNT_ID).remove(OAUTH_EMAIL).apply();
    }

    private static SharedPreferences prefs() {
        return GlobalLibraryValues.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
