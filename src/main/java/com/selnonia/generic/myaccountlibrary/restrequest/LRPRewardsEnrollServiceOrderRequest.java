package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.BillingAccount;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

/**
 * Enrolls the signed-in account in the loyalty rewards program through a service order.
 */
public class LRPRewardsEnrollServiceOrderRequest extends SpiceRequest<String> {

    private String orderAction;
    private String externalID;
    private String orderDate;
    private BillingAccount billingAccount;
    private ArrayList<ObjectNode> orderItems;
    private final ObjectMapper mapper = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL);
    private final ObjectNode details = mapper.createObjectNode();

    public LRPRewardsEnrollServiceOrderRequest(String orderAction) {
        super(String.class);
        this.orderAction = orderAction;
    }

    public void setExternalID(String externalID) {
        this.externalID = externalID;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setBillingAccount(BillingAccount billingAccount) {
        this.billingAccount = billingAccount;
    }

    public void setOrderItems(ArrayList<ObjectNode> orderItems) {
        this.orderItems = orderItems;
    }

    /**
     * The order is for the signed-in account.
     */
    public void requestBuilderforServiceOrder() {
        details.put("accountId", GlobalOauthValues.getAccountId());
    }

    /**
     * One item: the loyalty program enrollment.
     */
    public ArrayList<ObjectNode> buildOrderItems() {
        ArrayList<ObjectNode> items = new ArrayList<>();
        ObjectNode item = mapper.createObjectNode();
        item.put("action", orderAction);
        item.put("productCategory", "LOYALTY_REWARDS");
        items.add(item);
        return items;
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(48, GlobalLibraryValues.getBrand());

        ObjectNode request = mapper.createObjectNode();
        request.put("orderAction", orderAction);
        request.put("externalID", externalID);
        request.put("orderDate", orderDate);
        request.set("details", details);
        request.set("billingAccount", mapper.valueToTree(billingAccount));
        request.set("orderItems", mapper.valueToTree(orderItems));
        ObjectNode requestBody = mapper.createObjectNode();
        requestBody.set("request", request);
        String jsonInString = mapper.writeValueAsString(requestBody);

        SetupHttpURLConnection connection = new SetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_RO, url, "POST", jsonInString, this.getClass().toString());
        return connection.executeRequest();
    }
}
