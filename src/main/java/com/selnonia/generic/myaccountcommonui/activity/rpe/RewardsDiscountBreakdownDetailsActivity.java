/*
 * Lists the estimated order items in a ListView through RewardsDiscountDetailsListAdapter. The
 * items come from the ORDER_ITEMS_ARRAY_LIST extra that the order summary passes when its
 * breakdown link is tapped.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.os.Bundle;
import android.widget.ListView;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsEstimateResponse;

import java.util.ArrayList;

public class RewardsDiscountBreakdownDetailsActivity extends BaseUIActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_discount_breakdown_details);

        setActionBarToolBar(getResources().getString(R.string.billingbreakdown_activity_title));
        initializeVariables();

    }

    private void initializeVariables() {
        try {
            Bundle extra = getIntent().getExtras();
            ArrayList<OrderItemsEstimateResponse> orderItemsEstimate = extra.getParcelableArrayList("ORDER_ITEMS_ARRAY_LIST");
            ListView discountDetailsLv = findViewById(R.id.rewards_discount_details_list);
            RewardsDiscountDetailsListAdapter adapter = new RewardsDiscountDetailsListAdapter(this, orderItemsEstimate);
            discountDetailsLv.setAdapter(adapter);


        } catch(Exception ex) {
            // Any exception while reading the extras or attaching the adapter, such as an intent
            // without extras, closes the screen instead of leaving it empty.
            finish();
        }
    }
}
