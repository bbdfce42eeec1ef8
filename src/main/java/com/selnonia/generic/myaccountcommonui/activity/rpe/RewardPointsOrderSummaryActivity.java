/*
 * Shows the order summary for a reward-points purchase. It reads the points balance, the points to
 * spend, the device identity and any order-item estimate from the launching intent, then fills the
 * balance, spent and remaining views. In multi-line mode with no estimate supplied, it sends an
 * ESTIMATE product-order request built from whichever data holder was passed.
 * EstimateOrderListener then overwrites the spent and remaining figures with the points price in
 * the response and shows the breakdown link. Confirm returns ORDER_SUMMARY_SUCCESS to the caller,
 * while back or the error dialog's left button returns ORDER_SUMMARY_CANCEL. The progress view pd
 * is shared by the request start, the listener and onDestroy.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEstimateOrder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsEstimateResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderPriceExtension;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonProductOrderEstimateRequest;

import java.util.ArrayList;

public class RewardPointsOrderSummaryActivity extends BaseUIActivity {
    private TextView rewardPointsSpentTv;
    private TextView rewardPointsLeftPostTransTv;
    /**
     * Set once from the rewards info in onCreate; used as the base for every remaining-points
     * calculation.
     */
    private int rewardPointsAvailable;
    /**
     * First computed from the intent's spent points, then recomputed from the estimate's
     * discounted price when one arrives.
     */
    private int rewardPointsLeft;
    private ActivationRequestDataHolder activationRequestDataHolder;
    private RedemptionRequestDataHolder redemptionRequestDataHolder;
    /**
     * Null means there is nothing to break down, so the breakdown link stays hidden. Filled either
     * from the intent or from a successful estimate response.
     */
    private ArrayList<OrderItemsEstimateResponse> orderItemsEstimate;
    /**
     * Created only when an estimate request starts, so onDestroy must null-check it.
     */
    private CustomProgressView pd;
    private TextView mBillingBreakDownDetailsTv;
    private Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewardpoints_ordersummary);
        context = this;
        setActionBarToolBar(getResources().getString(R.string.lrp_title));
        Bundle extras = getIntent().getExtras();
        // The intent must carry extras with loyaltyRewardsInfo, because getAvailablePoints is
        // called on it below with no null check.
        LoyaltyRewardsInfo rewardsInfo = extras.getParcelable("loyaltyRewardsInfo");

        //If estimate order has been done, use the ORDER_ITEMS_ARRAY_LIST;
        if(getIntent().hasExtra("ORDER_ITEMS_ARRAY_LIST")) {
            orderItemsEstimate = extras.getParcelableArrayList("ORDER_ITEMS_ARRAY_LIST");
        }
        int pointSpent = extras.getInt("reward_points_spent");
        rewardPointsAvailable = rewardsInfo.getAvailablePoints();
        // Example: 5000 available and 1200 spent gives 3800 left. No lower bound is applied, so
        // spending more than the balance yields a negative value.
        rewardPointsLeft = rewardPointsAvailable - pointSpent;
        String nickName = extras.getString("Nickname");
        String min = extras.getString("Min");
        String esn = extras.getString("Esn");
        String sim = extras.getString("Sim");
        String deviceType = extras.getString("Device_Type");

        TextView deviceNameTv = findViewById(R.id.ordersummary_devicename);
        String deviceFormattedName = CommonUIUtilities.getDeviceNickName(nickName, min, esn, sim, deviceType);
        // The device line is hidden when the formatted name is null, empty or only whitespace.
        if(deviceFormattedName != null && !TextUtils.isEmpty(deviceFormattedName.trim())) {
            deviceNameTv.setVisibility(View.VISIBLE);
            deviceNameTv.setText(deviceFormattedName);
        } else {
            deviceNameTv.setVisibility(View.GONE);
        }

        TextView rewardPointsAvlTv = findViewById(R.id.ordersum_points_balance_val);
        rewardPointsAvlTv.setText(CommonUIUtilities.getFormatedInteger(rewardPointsAvailable));
        rewardPointsSpentTv = findViewById(R.id.ordersum_spent_points_val);
        rewardPointsLeftPostTransTv = findViewById(R.id.post_transaction_total_points_val);

        TextView totDollarValTv = findViewById(R.id.total_dollar_value_val);
        // The dollar value comes from a fixed string resource, not from any computed price.
        totDollarValTv.setText(getResources().getString(R.string.tot_dollar_value_val));

        mBillingBreakDownDetailsTv = findViewById(R.id.billing_breakdown_details);

        mBillingBreakDownDetailsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToRewardsPointBreakdown();
            }
        });

        // The link starts hidden when no estimate was passed. A successful estimate later makes it
        // visible.
        if(orderItemsEstimate == null) {
            mBillingBreakDownDetailsTv.setVisibility(View.GONE);
        } else {
            mBillingBreakDownDetailsTv.setVisibility(View.VISIBLE);
        }

        Button confirmBtn = findViewById(R.id.confirmpurchaseBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnOrderSummaryConfirmation();

            }
        });


        TextView termsOfUseText = findViewById(R.id.tncTvLink);
        termsOfUseText.setText(R.string.label_rewards_terms_of_use);

        termsOfUseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent webViewIntent = new Intent(context, WebViewActivity.class);
                // Passes this activity's class name so the web view knows which screen opened it.
                webViewIntent.putExtra("PARENT_CLASS", context.getClass().getName());
                webViewIntent.putExtra("Title", getResources().getString(R.string.terms_of_use));
                webViewIntent.putExtra("web view url", CommonUIGlobalValues.getRewardsTermsAndConditionsLink());
                webViewIntent.putExtra("WEBVIEW_ACTIONBAR", true);
                startActivity(webViewIntent);

            }
        });

        //Initiate estimate order and set the costs accordingly
        try {
            // DATA_HOLDER may hold either holder type, and the instanceof checks leave at most one
            // field non-null. Any exception while unparceling is swallowed, which leaves both
            // fields null.
            if (getIntent().hasExtra("DATA_HOLDER")) {
                Parcelable dataHolder = extras.getParcelable("DATA_HOLDER");
                activationRequestDataHolder = dataHolder instanceof ActivationRequestDataHolder ? (ActivationRequestDataHolder) dataHolder : null;
                redemptionRequestDataHolder = dataHolder instanceof RedemptionRequestDataHolder ? (RedemptionRequestDataHolder) dataHolder : null;
            }
        } catch (Exception ex) {}

        // The estimate runs only in multi-line mode when no item list was supplied. Otherwise the
        // intent's spent points are shown with a leading minus sign, along with the remaining
        // balance.
        if(CommonUIGlobalValues.isMultiLine() && orderItemsEstimate == null) {
            performEstimateOrderRedemptionRequest();
        } else {
            rewardPointsSpentTv.setText("-"+CommonUIUtilities.getFormatedInteger(pointSpent));
            rewardPointsLeftPostTransTv.setText(CommonUIUtilities.getFormatedInteger(rewardPointsLeft));
        }


    }

    @Override
    public void onBackPressed() {
        // Back always reports a cancel with no data intent.
        setResult(ConstantsUILib.ORDER_SUMMARY_CANCEL,null);
        finish();
    }

    /**
     * Reports success with an empty intent; the caller gets no order details back.
     */
    private void returnOrderSummaryConfirmation() {
        Intent idnetData = new Intent();
        setResult(ConstantsUILib.ORDER_SUMMARY_SUCCESS, idnetData);
        finish();
    }

    private void navigateToRewardsPointBreakdown() {
        // Forwards the current item list. The link that triggers this is only visible once that
        // list is non-null.
        Intent rewardBillingBreakdownIntent = new Intent(this, RewardsDiscountBreakdownDetailsActivity.class);
        rewardBillingBreakdownIntent.putParcelableArrayListExtra("ORDER_ITEMS_ARRAY_LIST", orderItemsEstimate);
        startActivity(rewardBillingBreakdownIntent);
    }

    /**
     * Shared by every estimate error dialog. The left button cancels the whole summary and closes
     * it, while the right button only closes the dialog.
     */
    private CustomDialogFragment.CustomDialogFragmentListener estimateErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            setResult(ConstantsUILib.ORDER_SUMMARY_CANCEL,null);
            finish();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    // Estimate Order processing *************************************************************************************
    // ***************************************************************************************************************

    private void performEstimateOrderRedemptionRequest() {

        tfLogger.add(this.getClass().toString(), "performEstimateOrderRedemptionRequest", "  ");
        // The progress view is shown before the holders are checked. If neither holder is set, it
        // is stopped at once and no request is sent.
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        CommonProductOrderEstimateRequest estimateRequest = new CommonProductOrderEstimateRequest("ESTIMATE",false);
        if(activationRequestDataHolder == null && redemptionRequestDataHolder == null) {
            pd.stopCustomProgressDialog();
            return;
        }
        // The activation holder takes precedence. On a multi-line account a non-empty billing
        // account id gives ACTIVATE_LINE, and a null or empty id gives ACTIVATE_BAN. Single-line
        // accounts keep the request's default type.
        if(activationRequestDataHolder != null) {
            estimateRequest.requestBuilderforProductOrderEstimate(activationRequestDataHolder);
            estimateRequest.setOrderItems(estimateRequest.buildOrderItemsEstimate(activationRequestDataHolder));
            if(activationRequestDataHolder.isMultiLineAccount()){
                if(activationRequestDataHolder.getBillingAccountId() != null && !activationRequestDataHolder.getBillingAccountId().isEmpty())
                    estimateRequest.setType("ACTIVATE_LINE");
                else
                    estimateRequest.setType("ACTIVATE_BAN");
            }
        }else if(redemptionRequestDataHolder != null) {
            estimateRequest.requestBuilderforProductOrderEstimate(redemptionRequestDataHolder);
            // A multi-line purchase uses the multi-line item builder. On a multi-line account the
            // type becomes REDEEM_BAN for a multi-line purchase and ACTIVATE_LINE otherwise.
            if(redemptionRequestDataHolder.isMultilinePurchase()) {
                estimateRequest.setOrderItems(estimateRequest.buildOrderItemsMultiLineEstimate(redemptionRequestDataHolder));
            } else {
                estimateRequest.setOrderItems(estimateRequest.buildOrderItemsEstimate(redemptionRequestDataHolder));
            }
            if(redemptionRequestDataHolder.isMultiLineAccount()){
                if(redemptionRequestDataHolder.isMultilinePurchase()){
                    estimateRequest.setType("REDEEM_BAN");
                }else{
                    estimateRequest.setType("ACTIVATE_LINE");
                }
            }
        }
        estimateRequest.setOrderDate(CommonUIUtilities.getCurrentDateandTime());
        estimateRequest.setPriority(50);
        estimateRequest.setRetryPolicy(null);
        // The result is delivered to EstimateOrderListener, whose callbacks update this activity's
        // views and fields.
        MyApplication.getInstance().getSpiceManager().execute(estimateRequest, new EstimateOrderListener());
    }

    /**
     * Handles the estimate result and stops the progress view on every path.
     */
    private class EstimateOrderListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            String logText;

            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();

            // A code of -10 or lower produces no dialog. A code of -1 is shown as 90015, and any
            // other code is shown as is.
            int responseCode = requestFailureExceptionCheck(spiceException);
            logText = "Request Failed:ResponseCode: "+ String.valueOf(responseCode);
            writeFailureToCrashlytics(logText, spiceException);

            if(responseCode > -10) {
                if(responseCode == -1) responseCode = 90015;
                GenericErrorDialogFragment errorFragment = new GenericErrorDialogFragment(responseCode, null, getResources().getString(R.string.ok), null);
                errorFragment.setCustomDialogFragmentListener(estimateErrorListener);
                errorFragment.setCancelable(false);

                genericErrorDialogCommit(errorFragment,"Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String successResponse) {

            pd.stopCustomProgressDialog();
            // A null body is treated as an error and shows dialog code 90014 without updating the
            // figures.
            if(successResponse == null){
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                writeNullResponseToCrashlytics("performEstimateOrderRedemptionRequest-success: nullResponse");
                GenericErrorDialogFragment errorFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errorFragment.setCustomDialogFragmentListener(estimateErrorListener);
                errorFragment.setCancelable(false);

                genericErrorDialogCommit(errorFragment,"Response Result null");
            } else {
                writeResponseToCrashlytics("performEstimateOrderRedemptionRequest-success:NOT-Null", successResponse);
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + successResponse);

                ObjectMapper mapper = new ObjectMapper();
                // Fields in the JSON that ResponseEstimateOrder lacks are ignored instead of
                // failing the parse.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {

                    ResponseEstimateOrder estimateOrderInfo = mapper.readValue(successResponse, ResponseEstimateOrder.class);
                    // Only a SUCCESS response is scanned for pricing. A null status, estimate or
                    // order price throws into the outer catch.
                    if(estimateOrderInfo.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        if(estimateOrderInfo.getEstimateOrderResponse().getOrderPrice().getOrderPriceExtensions() != null){
                            ArrayList<OrderPriceExtension> extensions = estimateOrderInfo.getEstimateOrderResponse().getOrderPrice().getOrderPriceExtensions();
                            for(int i = 0; i < extensions.size(); i++) {
                                try {

                                    // Only the extension named totalPriceAfterDiscount with value
                                    // type POINTS counts, and only a value above zero updates the
                                    // screen. Example: 5000 available and a value of "1500" shows
                                    // -1500 spent and 3500 left.
                                    if("totalPriceAfterDiscount".equals(extensions.get(i).getName()) && "POINTS".equals(extensions.get(i).getValueType())) {
                                        int discountedPricePoints = Integer.parseInt(extensions.get(i).getValue());
                                        if(discountedPricePoints > 0) {
                                            rewardPointsSpentTv.setText("-"+CommonUIUtilities.getFormatedInteger(discountedPricePoints));
                                            orderItemsEstimate = estimateOrderInfo.getEstimateOrderResponse().getOrderItems();
                                            mBillingBreakDownDetailsTv.setVisibility(View.VISIBLE);
                                            rewardPointsLeft = rewardPointsAvailable - discountedPricePoints;
                                            rewardPointsLeftPostTransTv.setText(CommonUIUtilities.getFormatedInteger(rewardPointsLeft));
                                        }
                                    }


                                } catch (Exception ex) {
                                    // A non-numeric value shows a 90014 dialog that, unlike the
                                    // others, stays cancelable. The loop then goes on to the
                                    // remaining extensions.
                                    GenericErrorDialogFragment errorFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                                    errorFragment.setCustomDialogFragmentListener(estimateErrorListener);
                                    genericErrorDialogCommit(errorFragment,"Response Result null");
                                    writeToCrashlytics(extensions.get(i).getName(), ex);

                                }
                            }
                        }
                    } else {
                        // Every branch below builds the same non-cancelable dialog carrying the
                        // server's description. A non-numeric response code throws into the outer
                        // catch.
                        int errorCode = Integer.parseInt(estimateOrderInfo.getStatus().getResponseCode());

                        switch(errorCode){
                            case 10100:
                                GenericErrorDialogFragment errorFragment = new GenericErrorDialogFragment(errorCode, estimateOrderInfo.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                                errorFragment.setCustomDialogFragmentListener(estimateErrorListener);
                                errorFragment.setCancelable(false);

                                genericErrorDialogCommit(errorFragment,"Error on Response");
                                break;

                            case 11800:
                                GenericErrorDialogFragment errorFragment1 = new GenericErrorDialogFragment(errorCode, estimateOrderInfo.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                                errorFragment1.setCustomDialogFragmentListener(estimateErrorListener);
                                errorFragment1.setCancelable(false);

                                genericErrorDialogCommit(errorFragment1,"Error on Response");
                                break;

                            default:
                                GenericErrorDialogFragment errorFragment2 = new GenericErrorDialogFragment(errorCode, estimateOrderInfo.getStatus().getResponseDescription(), getResources().getString(R.string.ok), null);
                                errorFragment2.setCustomDialogFragmentListener(estimateErrorListener);
                                errorFragment2.setCancelable(false);

                                genericErrorDialogCommit(errorFragment2,"Error on Response");
                                break;
                        }

                    }
                } catch (Exception ex) {
                    // Any parse failure or missing field shows a 90014 "Invalid Response" dialog.
                    // The response body is logged to Crashlytics only after AES encryption.
                    tfLogger.add(this.getClass().toString(), "onRequestSuccess", ex.toString());
                    GenericErrorDialogFragment errorFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    errorFragment.setCustomDialogFragmentListener(estimateErrorListener);
                    errorFragment.setCancelable(false);

                    genericErrorDialogCommit(errorFragment,"Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), ex.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(successResponse));
                    MyAccountFirebaseLogs.crashlyticsLogException(ex);
                }
            }
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Stops a progress view that is still showing, for example when the activity is destroyed
        // before the estimate returns.
        if(pd != null && pd.isShowing()) pd.stopCustomProgressDialog();
    }

}
