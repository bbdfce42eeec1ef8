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
 * Asks what a purchase order (activation or redemption of plans) would cost, with taxes and fees,
 * before it is submitted. Guests use the CCU token; a signed-in user's token is used when there is
 * one.
 */
public class CommonProductOrderEstimateRequest extends SpiceRequest<String> {

    private String orderAction;
    private boolean isEnrollment;
    private String type;
    private String orderDate;
    private ArrayList<RedemptionRequestOrderItem> orderItems;
    private final ObjectMapper mapper = new ObjectMapper().disable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
    private final ObjectNode details = mapper.createObjectNode();

    public CommonProductOrderEstimateRequest(String orderAction, boolean isEnrollment) {
        super(String.class);
        this.orderAction = orderAction;
        this.isEnrollment = isEnrollment;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderItems(ArrayList<RedemptionRequestOrderItem> orderItems) {
        this.orderItems = orderItems;
    }

    /**
     * Takes the device, SIM, zip code, group and payment of an activation.
     */
    public void requestBuilderforProductOrderEstimate(ActivationRequestDataHolder holder) {
        add("esn", holder.getActivationElectronicSerialNumber());
        add("sim", holder.getActivationSimCardSerialNumber());
        add("zipCode", holder.getActivationZipCode());
        add("billingAccountId", holder.getBillingAccountId());
        add("groupId", holder.getGroupGroupId());
        add("purchaseType", holder.getPurchaseType());
        add("promoCode", holder.getPromoCode());
        add("storedCreditCard", holder.getStoredCreditCard());
        add("guestCreditCard", holder.getGuestCreditCard());
        add("isRewardPointsPayment", holder.getIsRewardPointsPayment());
        add("rewardPointsSpent", holder.getRewardPointsSpent());
    }

    /**
     * Takes the plans, PIN and payment of a redemption; its order items are used until
     * setOrderItems replaces them.
     */
    public void requestBuilderforProductOrderEstimate(RedemptionRequestDataHolder holder) {
        orderItems = holder.getOrderItems().isEmpty() ? new ArrayList<>() : buildOrderItemsEstimate(holder);
        add("purchaseType", holder.getPurchaseType());
        add("promoCode", holder.getPromoCode());
        add("airTimeCardSerialNumber", holder.getAirTimeCardSerialNumber());
        add("storedCreditCard", holder.getStoredCreditCard());
        add("guestCreditCard", holder.getGuestCreditCard());
        add("isRewardPointsPayment", holder.getIsRewardPointsPayment());
        add("rewardPointsSpent", holder.getRewardPointsSpent());
        add("selectedVasPlans", holder.getSelectedVasPlansList());
    }

    /**
     * One item: the validated device with the selected plan.
     */
    public ArrayList<RedemptionRequestOrderItem> buildOrderItemsEstimate(ActivationRequestDataHolder holder) {
        ArrayList<RedemptionRequestOrderItem> items = new ArrayList<>();
        RedemptionRequestOrderItem item = new RedemptionRequestOrderItem();
        item.setDevice(holder.getValidatedESN());
        item.setPlan(holder.getSelectedPlan());
        items.add(item);
        return items;
    }

    /**
     * One item: the line with the selected plan, or with its current enrollment's plan when that
     * plan is applied now.
     */
    public ArrayList<RedemptionRequestOrderItem> buildOrderItemsEstimate(RedemptionRequestDataHolder holder) {
        ArrayList<RedemptionRequestOrderItem> items = new ArrayList<>();
        RedemptionRequestOrderItem item = new RedemptionRequestOrderItem();
        item.setDevice(holder.getOrderItems().get(0).getDevice());
        item.setPlan("PurchaseManageReUpApplyNow".equals(holder.getPurchaseType())
                ? holder.getCurrentEnrollmentPlan().getPlan() : holder.getSelectedPlan());
        items.add(item);
        return items;
    }

    /**
     * The lines with the plans assigned to each.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<RedemptionRequestOrderItem> buildOrderItemsMultiLineEstimate(RedemptionRequestDataHolder holder) {
        return (ArrayList<RedemptionRequestOrderItem>) (ArrayList<?>) holder.getOrderItems();
    }

    @Override
    public String loadDataFromNetwork() throws Exception {
        String url = RestfulURL.getUrl(46, GlobalLibraryValues.getBrand());

        ObjectNode request = mapper.createObjectNode();
        request.put("orderAction", orderAction);
        request.put("type", type);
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
