/*
 * Fetches a configuration response over the network as a RoboSpice request. The brand-specific URL
 * template is filled with the encoded name and line type. The call is an authenticated GET with no
 * body, and the raw response string is returned unparsed.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.net.URLEncoder;

public class ActivationPortCarrierConfig extends SpiceRequest<String> {

    String name;
    String lineType;

    public ActivationPortCarrierConfig(String name, String lineType){
        super(String.class);
        this.name = name;
        this.lineType = lineType;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(64, GlobalLibraryValues.getBrand());
        // Each value is URL-encoded as UTF-8 before it is substituted, so spaces or ampersands in
        // it cannot break the query string.
        name = URLEncoder.encode(name, "UTF-8");
        lineType = URLEncoder.encode(lineType, "UTF-8");
        // The template's placeholders are filled in order: name first, then lineType.
        url = String.format(url, name, lineType);
        SetupHttpURLConnection sethtcon = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, url,
                "GET", null, getClass().toString());
        String response = sethtcon.executeRequest();
        return response;
    }
}
