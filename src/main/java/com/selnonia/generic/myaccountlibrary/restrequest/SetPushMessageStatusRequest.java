/*
 * Posts status updates for a list of push messages. The caller's MessageProperties list is wrapped
 * in a SetPushMessageStatus request and paired with a RequestCommon block filled by setAll. The
 * whole body is serialized to JSON with Jackson and sent as the body of a POST using the
 * OAUTH_TYPE_CCU connection type, and the raw response body is returned.
 */
package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestSetPushMessageStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestSetPushMessageStatus.SetPushMessageStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestSetPushMessageStatus.SetPushMessageStatus.MessageProperties;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

public class SetPushMessageStatusRequest extends SpiceRequest<String> {

    ArrayList<MessageProperties> MessagePropertiesList;
    /**
     * The list is kept by reference, so any changes the caller makes before the request runs are
     * also serialized.
     */
    public SetPushMessageStatusRequest(  ArrayList<MessageProperties> MessagePropertiesList) {
        super(String.class);
        this.MessagePropertiesList = MessagePropertiesList ;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(56, GlobalLibraryValues.getBrand());
        RequestSetPushMessageStatus reqBody = new RequestSetPushMessageStatus();
        SetPushMessageStatus request = new SetPushMessageStatus();
        request.setMessagePropertiesList(MessagePropertiesList);
        reqBody.setRequest(request);
        RequestCommon common = new RequestCommon();
        common.setAll();
        reqBody.setCommon(common);
        ObjectMapper objectMapper = new ObjectMapper();
        // This mapper keeps Jackson's default inclusion, so null fields are written as JSON nulls,
        // unlike the preference request, which leaves them out.
        String testJSON = objectMapper.writeValueAsString(reqBody);
        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", testJSON, this.getClass().toString());
        // Whatever executeRequest returns becomes this request's result.
        return connection.executeRequest();
    }
}
