package com.selnonia.generic.myaccountcommonui.activity.rpe;

import com.selnonia.generic.myaccountcommonui.activity.activation.OrderSummaryActivationActivityV2;

/**
 * Order summary after a purchase or redemption. The flows send the same extras as the activation
 * order summary (ORDER_ITEMS_ARRAY_LIST, BILLING_ACCOUNT_DETAILS, Nickname, qualtrics_device and
 * the rest), so that screen is used as it is.
 */
public class OrderSummaryActivityV2 extends OrderSummaryActivationActivityV2 {
}
