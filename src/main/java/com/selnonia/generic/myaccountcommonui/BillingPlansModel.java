package com.selnonia.generic.myaccountcommonui;

/**
 * One row of the plan list in the billing breakdown: the plan description and its price as given
 * by the plan.
 */
public class BillingPlansModel {

    private String planName;
    private String planPrice;

    public BillingPlansModel(String planName, String planPrice) {
        this.planName = planName;
        this.planPrice = planPrice;
    }

    public String getPlanName() {
        return planName;
    }

    public String getPlanPrice() {
        return planPrice;
    }
}
