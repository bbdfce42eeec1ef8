package com.selnonia.generic.myaccountlibrary.restrequest;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.octo.android.robospice.request.SpiceRequest;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.HigherTokenSetupHttpURLConnection;
import com.selnonia.generic.myaccountlibrary.restserviceconnection.SetupHttpURLConnection;

import java.util.ArrayList;

/**
 * Submits a service order that needs no payment: an activation or upgrade with a PIN or an
 * existing plan, or a PIN redemption. Guests use the CCU token; a signed-in user's token is used
 * when there is one.
 */
public class CommonServiceOrderRequestV2 extends SpiceRequest<String> {

    private String orderAction;
    private boolean isEnrollment;
    private String externalID;
    private String orderDate;
    private ArrayList<RedemptionRequestOrderItem> orderItems;
    private final ObjectMapper mapper = new ObjectMapper().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
    private final ObjectNode details = mapper.createObjectNode();

    public CommonServiceOrderRequestV2(String orderAction) {
        super(String.class);
        this.orderAction = orderAction;
    }

    public void setExternalID(String externalID) {
        this.externalID = externalID;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderItems(ArrayList<RedemptionRequestOrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    /**
     * Takes the device, SIM, zip code, carrier, PIN, group and port details of an activation.
     */
    public void requestBuilderforServiceOrder(ActivationRequestDataHolder holder) {
        add("esn", holder.getActivationElectronicSerialNumber());
        add("sim", holder.getActivationSimCardSerialNumber());
        add("zipCode", holder.getActivationZipCode());
        add("carrier", holder.getActivationCarrier());
        add("currentMin", holder.getActivationCurrentMinNumber());
        add("airTimePin", holder.getAirTimePin());
        add("billingAccountId", holder.getBillingAccountId());
        add("groupId", holder.getGroupGroupId());
        add("purchaseType", holder.getPurchaseType());
        add("portType", holder.getPortType());
        add("portServiceProvider", holder.getPortServiceProvider());
    }

    /**
     * Takes the PIN card and the plans of a PIN redemption.
     */
    public void requestBuilderforServiceOrderPinRedemption(RedemptionRequestDataHolder holder) {
        add("airTimeCardSerialNumber", holder.getAirTimeCardSerialNumber());
        add("purchaseType", holder.getPurchaseType());
        add("promoCode", holder.getPromoCode());
        add("isRedeemNow", holder.isRedeemNow());
    }

    /**
     * One item: the validated device with the selected plan.
     */
    public ArrayList<RedemptionRequestOrderItem> buildOrderItems(ActivationRequestDataHolder holder, boolean isEnrollment) {
        this.isEnrollment = isEnrollment;
        ArrayList<RedemptionRequestOrderItem> items = new ArrayList<>();
        RedemptionRequestOrderItem item = new RedemptionRequestOrderItem();
        item.setDevice(holder.getValidatedESN());
        item.setPlan(holder.getSelectedPlan());
        items.add(item);
        return items;
    }

    @SuppressWarnings("unchecked")
    public ArrayList<RedemptionRequestOrderItem> buildOrderItemsPinRedemption(RedemptionRequestDataHolder holder) {
        return (ArrayList<RedemptionRequestOrderItem>) (ArrayList<?>) holder.getOrderItems();
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(48, GlobalLibraryValues.getBrand());

        ObjectNode request = mapper.createObjectNode();
        request.put("orderAction", orderAction);
        request.put("externalID", externalID);
        request.put("orderDate", orderDate);
        request.put("isEnrollment", isEnrollment);
        request.set("details", details);
        request.set("orderItems", mapper.valueToTree(orderItems));
        ObjectNode requestBody = mapper.createObjectNode();
        requestBody.set("request", request);
        String jsonInString = mapper.writeValueAsString(requestBody);

        HigherTokenSetupHttpURLConnection connection = new HigherTokenSetupHttpURLConnection(
                SetupHttpURLConnection.OAUTH_TYPE_CCU, url, "POST", jsonInString, this.getClass().toString());
        return connection.executeRequest();
    }

    private void add(String name, Object value) {
        details.set(name, mapper.valueToTree(value));
    }
}
