/*
 * Queries ILD usage for a line or handset with a GET under the RONS OAuth type and returns the raw
 * response. The same identifiers also yield a cache key, and the static getCacheKey builds that
 * key from a bare identifier.
 */
package com.selnonia.generic.myaccountlibrary.restsyncrequest;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class ILDUsageSyncRequest {

    String min;
    String esn;
    String accountId;


    public ILDUsageSyncRequest(String min, String esn, String accountId) {
        this.min = min;
        this.esn = esn;
        this.accountId = accountId;
    }

    public String loadDataFromNetwork() throws Exception {
        String targetUrl = RestfulURL.getUrl(103, GlobalLibraryValues.getBrand());

        // The URL prefers min over esn; if both are null or empty the URL 103 template is used
        // unformatted.
        if (min != null && !min.isEmpty()) {
            targetUrl = String.format(targetUrl, "context=ILD&type=LINE&identifier=" + min + "&accountId=" + accountId);
        } else if (esn != null && !esn.isEmpty()) {
            targetUrl = String.format(targetUrl, "context=ILD&type=HANDSET&identifier=" + esn + "&accountId=" + accountId);
        }
        SetupHttpURLConnection connection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_RONS, targetUrl, "GET", null, this.getClass().toString());
        String myResult = connection.executeRequest();
        return myResult;
    }

    public String createCacheKey() {
        // The key prefers esn over min, the reverse of the URL choice: with min "555" and esn "A1"
        // the lookup uses min but the key is "ILD_BALANCE_INQUIRYA1". With esn empty the key takes
        // min as it is, so a null min gives "ILD_BALANCE_INQUIRYnull".
        if (esn != null && !esn.isEmpty()) {
            if (min != null && !min.isEmpty()) {
                return "ILD_BALANCE_INQUIRY" + esn;
            }
            return "ILD_BALANCE_INQUIRY" + esn;
        }
        return "ILD_BALANCE_INQUIRY" + min;
    }

    public static String getCacheKey(String key) {
        return "ILD_BALANCE_INQUIRY" + key;
    }
    @Override
    public String toString() {
        return "ILDUsageSyncRequest{" +
                "min='" + min + '\'' +
                ", esn='" + esn + '\'' +
                '}';
    }
}
