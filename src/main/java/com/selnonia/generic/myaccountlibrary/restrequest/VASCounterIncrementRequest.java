package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Counts one more showing of a value-added service offer for a device and event.
 */
public class VASCounterIncrementRequest extends SpiceRequest<String> {

    private String min;
    private String esn;
    private String eventId;
    private int step;

    public VASCounterIncrementRequest(String min, String esn, String eventId, int step) {
        super(String.class);
        this.min = min;
        this.esn = esn;
        this.eventId = eventId;
        this.step = step;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = String.format(RestfulURL.getUrl(29, GlobalLibraryValues.getBrand()), (esn == null || esn.isEmpty()) ? "min/" + min : "esn/" + esn);

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode request = mapper.createObjectNode();
        request.put("eventId", eventId);
        request.put("step", step);
        RequestCommon common = new RequestCommon();
        common.setAll();
        ObjectNode requestBody = mapper.createObjectNode();
        requestBody.set("common", mapper.valueToTree(common));
        requestBody.set("request", request);
        String jsonInString = mapper.writeValueAsString(requestBody);

        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RONS, url, "PUT", jsonInString, this.getClass().toString());
        return connection.executeRequest();
    }
}
