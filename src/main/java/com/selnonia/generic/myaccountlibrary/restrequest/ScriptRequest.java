/*
 * Joins a list of script ids into one comma-separated value, places it into the brand's URL
 * template and returns the raw body of a GET sent with the OAUTH_TYPE_CCU connection type.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.List;

public class ScriptRequest {

    List<String> scriptIds;

    public ScriptRequest(List<String> scriptIds) {
        this.scriptIds = scriptIds;
    }
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(24, GlobalLibraryValues.getBrand());

        String ids = "";
        for (String scriptId : scriptIds) {
            ids += scriptId + ",";
        }
        //Remove the last ","
        ids = ids.substring(0, ids.length() - 1);
        String URL = String.format(url, ids);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, URL, "GET", null, this.getClass().toString());
        return connection.executeRequest();
    }

    public String createCacheKey() {
        // List.toString gives something like "[a, b]", so the same ids in another order produce a
        // different key.
        return "SCRIPT_REQUEST" + scriptIds.toString();
    }
}
