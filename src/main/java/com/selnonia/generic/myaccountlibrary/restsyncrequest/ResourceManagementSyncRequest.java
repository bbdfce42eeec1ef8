/*
 * Fetches resource details for whichever of esn, min, accountId or email is set, with a GET under
 * the CCU OAuth type; each branch asks for the LRP projection. loadDataFromNetwork records the
 * chosen identifier in key and createCacheKey reads it, so the cache key only reflects the request
 * after a load has run.
 */
package com.selnonia.generic.myaccountlibrary.restsyncrequest;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class ResourceManagementSyncRequest {

    private String esn;
    private String min;
    private String accountId;
    private String email;
    /**
     * Set only by loadDataFromNetwork; stays null until then, or when all four identifiers are
     * null or empty.
     */
    private String key;

    public ResourceManagementSyncRequest(String esn, String min, String accountId, String email) {
        this.esn = esn;
        this.min = min;
        this.accountId = accountId;
        this.email = email;
    }

    public String loadDataFromNetwork() throws Exception {
        String targetUrl = RestfulURL.getUrl(86, GlobalLibraryValues.getBrand());

        // The first non-empty identifier decides the lookup and the cache key
        if(esn != null && ! esn.isEmpty()){
            targetUrl = String.format(targetUrl, "type=serialNumber&resourceIdentifier=" + esn + "&resourceCategory=HANDSET&projection=LRP&");
            key = esn;
        }else if(min != null && ! min.isEmpty()){
            targetUrl = String.format(targetUrl, "type=MIN&resourceIdentifier=" + min + "&resourceCategory=MIN&projection=LRP&");
            key = min;
        }else if(accountId != null && ! accountId.isEmpty()){
            targetUrl = String.format(targetUrl, "type=USERID&resourceIdentifier=" + accountId + "&resourceCategory=USERID&projection=LRP&");
            key = accountId;
        }else if(email != null && ! email.isEmpty()){
            targetUrl = String.format(targetUrl, "type=EMAILID&resourceIdentifier=" + email + "&resourceCategory=EMAILID&projection=LRP&");
            key = email;
        }

        SetupHttpURLConnection connection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, targetUrl, "GET", null, this.getClass().toString());
        String myResult = connection.executeRequest();
        return myResult;
    }

    public String createCacheKey() {
        // Before any load, or if no identifier was set, this gives
        // "RESOURCE_MANAGEMENT_DETAILSnull"; with esn "A1" it gives
        // "RESOURCE_MANAGEMENT_DETAILSA1" even if min is also set.
        return "RESOURCE_MANAGEMENT_DETAILS" + key;
    }
}
