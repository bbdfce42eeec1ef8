package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.BillingPlansModel;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;

import java.util.List;

/**
 * Plans of the billing breakdown, one row each with description and price.
 */
public class ReUpBillingPlansListAdapter extends BaseAdapter {

    private final Context context;
    private final List<BillingPlansModel> billingPlans;

    public ReUpBillingPlansListAdapter(Context context, List<BillingPlansModel> billingPlans) {
        this.context = context;
        this.billingPlans = billingPlans;
    }

    @Override
    public int getCount() {
        return billingPlans.size();
    }

    @Override
    public BillingPlansModel getItem(int position) {
        return billingPlans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_billing_plans_item, parent, false);
        }
        BillingPlansModel plan = billingPlans.get(position);
        ((TextView) convertView.findViewById(R.id.billing_plan_name)).setText(CommonUIUtilities.fromHtml(plan.getPlanName() == null ? "" : plan.getPlanName()));
        String price;
        try {
            price = CommonUIUtilities.getFormatedAmount(Double.parseDouble(plan.getPlanPrice()));
        } catch (Exception e) {
            price = plan.getPlanPrice();
        }
        ((TextView) convertView.findViewById(R.id.billing_plan_price)).setText(price);
        return convertView;
    }
}
