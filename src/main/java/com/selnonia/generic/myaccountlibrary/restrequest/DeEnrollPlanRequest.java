package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RequestCommon;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

/**
 * Ends the auto-refill enrollment of one line (by MIN, ESN and program id) or of a whole
 * multi-line billing account, with the reason the user picked.
 */
public class DeEnrollPlanRequest extends SpiceRequest<String> {

    private String min;
    private String esn;
    private String programId;
    private String reason;
    private String billingAccountId;
    private boolean isMultiLine;

    public DeEnrollPlanRequest(String min, String esn, String programId, String reason) {
        super(String.class);
        this.min = min;
        this.esn = esn;
        this.programId = programId;
        this.reason = reason;
    }

    public DeEnrollPlanRequest(String reason, String billingAccountId, boolean isMultiLine) {
        super(String.class);
        this.reason = reason;
        this.billingAccountId = billingAccountId;
        this.isMultiLine = isMultiLine;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(31, GlobalLibraryValues.getBrand());

        ObjectMapper mapper = new ObjectMapper();
        ObjectNode request = mapper.createObjectNode();
        request.put("min", min);
        request.put("esn", esn);
        request.put("programId", programId);
        request.put("reason", reason);
        request.put("billingAccountId", billingAccountId);
        request.put("isMultiLine", isMultiLine);
        RequestCommon common = new RequestCommon();
        common.setAll();
        ObjectNode requestBody = mapper.createObjectNode();
        requestBody.set("common", mapper.valueToTree(common));
        requestBody.set("request", request);
        String jsonInString = mapper.writeValueAsString(requestBody);

        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", jsonInString, this.getClass().toString());
        return connection.executeRequest();
    }
}
