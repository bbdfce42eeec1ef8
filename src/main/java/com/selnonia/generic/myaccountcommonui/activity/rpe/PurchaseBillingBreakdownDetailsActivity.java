package com.selnonia.generic.myaccountcommonui.activity.rpe;

/**
 * Billing breakdown of an estimated order: the ORDER_ITEMS_ARRAY_LIST extra listed per item, as
 * the rewards breakdown screen does.
 */
public class PurchaseBillingBreakdownDetailsActivity extends RewardsDiscountBreakdownDetailsActivity {
}
