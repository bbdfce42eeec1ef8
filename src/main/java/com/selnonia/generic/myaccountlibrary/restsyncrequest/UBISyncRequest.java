/*
 * Runs a unified balance inquiry for a handset or line with a GET under the RONS OAuth type and
 * returns the raw response. The URL and createCacheKey both favour esn over min, so a request and
 * its key name the same identifier; the static getCacheKey rebuilds that key from a bare
 * identifier.
 */
package com.selnonia.generic.myaccountlibrary.restsyncrequest;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class UBISyncRequest {
    String min;
    String esn;
    String accountId;


    public UBISyncRequest(String min, String esn, String accountId) {
        this.min = min;
        this.esn = esn;
        this.accountId = accountId;
    }

    public String loadDataFromNetwork() throws Exception {
        String targetUrl = RestfulURL.getUrl(102, GlobalLibraryValues.getBrand());

        // accountId is appended as given, so a null accountId is sent as "accountId=null"; if esn
        // and min are both null or empty the URL 102 template is used unformatted.
        if (esn != null && !esn.isEmpty()) {
            targetUrl = String.format(targetUrl, "type=HANDSET&identifier=" + esn + "&accountId=" + accountId);
        } else if (min != null && !min.isEmpty()) {
            targetUrl = String.format(targetUrl, "type=LINE&identifier=" + min + "&accountId=" + accountId);
        }
        SetupHttpURLConnection connection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RONS, targetUrl, "GET", null, this.getClass().toString());
        String myResult = connection.executeRequest();
        return myResult;
    }

    public String createCacheKey() {
        if (esn != null && !esn.isEmpty()) {
            if (min != null && !min.isEmpty()) {
                return "UNIFIED_BALANCE_INQUIRY" + esn;
            }
            return "UNIFIED_BALANCE_INQUIRY" + esn;
        }
        return "UNIFIED_BALANCE_INQUIRY" + min;
    }

    public static String getCacheKey(String key) {
        return "UNIFIED_BALANCE_INQUIRY" + key;
    }

    @Override
    public String toString() {
        // accountId is not printed, only min and esn.
        return "UBISyncRequest{" +
                "min='" + min + '\'' +
                ", esn='" + esn + '\'' +
                '}';
    }
}
