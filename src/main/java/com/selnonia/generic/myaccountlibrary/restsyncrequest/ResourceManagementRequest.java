/*
 * Looks up a resource by category, identifier and projection with a GET under the CCU OAuth type
 * and returns the raw response; cacheKey names the stored result.
 */
package com.selnonia.generic.myaccountlibrary.restsyncrequest;

import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restrequest.RestfulURL;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

public class ResourceManagementRequest {
    private String resourceCategory;
    private String resourceIdentifier;
    private String projection;

    public ResourceManagementRequest(String resourceCategory, String resourceIdentifier, String projection) {
        this.resourceCategory = resourceCategory;
        this.resourceIdentifier = resourceIdentifier;
        this.projection = projection;
    }

    public String loadDataFromNetwork() throws Exception {
        // The three values become one query fragment ending in '&', which fills the single
        // placeholder of the URL 111 template.
        String key = "resourceCategory=" + resourceCategory + "&resourceIdentifier=" + resourceIdentifier + "&projection=" + projection + "&";
        String targetUrl = String.format(RestfulURL.getUrl(111, GlobalLibraryValues.getBrand()), key);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(SetupHttpURLConnection.OAUTH_TYPE_CCU, targetUrl, "GET", null, this.getClass().toString());
        String myResult = connection.executeRequest();
        return myResult;
    }

    public String cacheKey() {
        // The category is left out, so requests that differ only in category share a key:
        // identifier "123" and projection "LRP" give "RESOURCE_MANAGEMENT_REQUEST123LRP".
        return "RESOURCE_MANAGEMENT_REQUEST" + resourceIdentifier + projection;
    }
}
