/*
 * Lists the plans of an order summary, one row per order item. Each row shows the formatted phone
 * number from the product serial, the plan name and, when present, a VAS plan and a VAS access
 * number. Those texts come from the item's extension entries, matched by exact, case-sensitive
 * name. Rows alternate gray and white starting with gray, except that a single row is white.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemExtension;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsResponse;

import java.util.ArrayList;

/**
 * Reads mOrderItemsArrayList by index on each bind and never changes it.
 */
public class TransactionSummaryPlansAdapter extends RecyclerView.Adapter<TransactionSummaryPlansAdapter.MyViewHolder> {

    private Context mContext;
    private ArrayList<OrderItemsResponse> mOrderItemsArrayList;

    /**
     * Keeps the caller's list reference; each item's getProduct must be non-null, since binding
     * reads its serial number without a check.
     */
    public TransactionSummaryPlansAdapter(Context mContext, ArrayList<OrderItemsResponse> orderItemsArrayList) {
        this.mOrderItemsArrayList = orderItemsArrayList;
        this.mContext = mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_transsummary_plansdetails, parent, false);
        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        OrderItemsResponse orderItems = mOrderItemsArrayList.get(position);

        holder.deviceNumber.setText(CommonUIUtilities.getFormatttedPhoneNumber(orderItems.getProduct().getProductSerialNumber()));

        // Clear plan text and hide VAS fields that a recycled holder may still show.
        holder.devicePlan.setText("");
        holder.deviceVasPlan.setVisibility(View.GONE);
        holder.deviceVasAccessNumber.setVisibility(View.GONE);
        // With no extension list, the row keeps the empty plan text and the hidden VAS fields set
        // just above.
        if (null != orderItems.getOrderItemExtension()) {
            // Entries are scanned in order and each match overwrites its view, so if a name
            // appears twice the later value shows.
            for (int i = 0; i < orderItems.getOrderItemExtension().size(); i++) {
                OrderItemExtension orderItemExtension = orderItems.getOrderItemExtension().get(i);
                String name = orderItemExtension.getName();
                if (name.equals("planName")) {
                    holder.devicePlan.setText(orderItems.getOrderItemExtension().get(i).getValue());
                }
                if (name.equals("planDescription")) {
                    // VAS fields are hidden above and shown here only when the item has them.
                    holder.deviceVasPlan.setVisibility(View.VISIBLE);
                    holder.deviceVasPlan.setText(orderItems.getOrderItemExtension().get(i).getValue());

                }

                if (name.equals("vasAccessNumber")) {
                    holder.deviceVasAccessNumber.setVisibility(View.VISIBLE);
                    holder.deviceVasAccessNumber.setText(orderItems.getOrderItemExtension().get(i).getValue());
                }
            }
        }

        // below line is to set the background for our modal details.
        if (mOrderItemsArrayList.size() == 1) {
            // A lone row is white, even though position 0 would be gray in a longer list.
            holder.planLayout.setBackgroundColor(Color.WHITE);
        } else {
            // With three items, positions 0 and 2 get the gray background and position 1 gets
            // white.
            if (position % 2 == 0) {
                holder.planLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_background_gray));
            } else {
                holder.planLayout.setBackgroundColor(Color.WHITE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mOrderItemsArrayList.size();
    }

    /**
     * Caches the four text views and the background layout for reuse across binds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView deviceNumber, devicePlan, deviceVasAccessNumber, deviceVasPlan;
        private LinearLayout planLayout;

        public MyViewHolder(View view) {
            super(view);
            deviceNumber = view.findViewById(R.id.deviceNumber_tv);
            devicePlan = (TextView) view.findViewById(R.id.device_plan_tv);
            deviceVasPlan = (TextView) view.findViewById(R.id.device_vas_plan_tv);
            planLayout = view.findViewById(R.id.device_plan_layout);
            deviceVasAccessNumber = (TextView) view.findViewById(R.id.device_vas_access_num_tv);
        }
    }
}
