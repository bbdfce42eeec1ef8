/*
 * Shows one card per RedemptionRequestOrderItem with the device's display name and plan name, and
 * reports change-plan, remove and broadband-facts taps to a RecycleViewListener with the row
 * position and item. Whether the change-plan and remove actions are visible depends on whether the
 * device has a MIN and on how many items the list holds. The list passed to the constructor is the
 * one read by binding, item count and clicks.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Sim;

import java.util.ArrayList;

public class AccountDevicesPlanListAdapter extends RecyclerView.Adapter<AccountDevicesPlanListAdapter.MyViewHolder> {
    /**
     * The caller's list is stored as is, so later changes to it are seen here once RecyclerView is
     * told to rebind.
     */
    private ArrayList<RedemptionRequestOrderItem> mOrderItems;
    private RecycleViewListener mListener;
    private Context mContext;

    public interface RecycleViewListener {
        void onClickChangePlan(int position, RedemptionRequestOrderItem redemptionRequestOrderItem);

        void onClickRemoveDevice(int position, RedemptionRequestOrderItem redemptionRequestOrderItem);

        void onViewBroadbandFactsClick(int position, RedemptionRequestOrderItem redemptionRequestOrderItem);
    }

    /**
     * The context is used only to look up the pending-number string while binding.
     */
    public AccountDevicesPlanListAdapter(Context context, RecycleViewListener listener, ArrayList<RedemptionRequestOrderItem> orderItems) {
        super();
        mOrderItems = orderItems;
        mListener = listener;
        mContext = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_changedeviceplan_card_row, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The item is expected to carry both a device and a plan, because both are read without
        // null checks.
        RedemptionRequestOrderItem orderItem = mOrderItems.get(position);
        Device simpleDevice = orderItem.getDevice();

        // A device without a MIN shows the pending-number text in place of a name and gets no
        // change-plan or remove actions.
        if (simpleDevice.getDeviceMin() == null) {
            holder.deviceNickName.setText(mContext.getResources().getString(R.string.phone_number_pending_txt));
            // These actions are hidden here and shown again in the other branch, so a recycled
            // row does not keep them hidden.
            holder.deviceChangePlan.setVisibility(View.GONE);
            holder.removeDevice.setVisibility(View.GONE);
        } else {
            holder.deviceChangePlan.setVisibility(View.VISIBLE);
            holder.removeDevice.setVisibility(View.VISIBLE);
            Sim sim = simpleDevice.getSim();
            // An empty ICCID is passed on when the device has no SIM.
            String iccId = "";
            if (sim != null) {
                iccId = simpleDevice.getSim().getIccid();
            }
            holder.deviceNickName.setText(CommonUIUtilities.getDeviceNickName(simpleDevice.getDeviceNickName(), simpleDevice.getDeviceMin(), simpleDevice.getDeviceEsn(), iccId, simpleDevice.getDeviceType()));
        }
        // This runs after both branches, so with one item the remove action is hidden even for a
        // device that has a MIN; with two or more items the branch above decides.
        if (isLastDevice())
            holder.removeDevice.setVisibility(View.GONE);
        // The plan name is shown whatever state the device is in.
        holder.devicePlan.setText(orderItem.getPlan().getPlanName());
    }

    @Override
    public int getItemCount() {
        return mOrderItems.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView deviceNickName;
        private TextView devicePlan;
        private TextView deviceChangePlan;
        private ImageView removeDevice;
        private TextView viewBroadbandFactsText;

        public MyViewHolder(View view) {
            super(view);
            deviceNickName = view.findViewById(R.id.device_nickname);
            devicePlan = view.findViewById(R.id.plan_name);
            deviceChangePlan = view.findViewById(R.id.device_action_changeplan);
            viewBroadbandFactsText = view.findViewById(R.id.view_broadband_facts_text);
            removeDevice = view.findViewById(R.id.device_action_remove);
            // One listener serves all three views, and onClick tells them apart by view id.
            deviceChangePlan.setOnClickListener(this);
            viewBroadbandFactsText.setOnClickListener(this);
            removeDevice.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (getBindingAdapterPosition() == RecyclerView.NO_POSITION)
                return;
            if (v.getId() == R.id.device_action_changeplan) {
                // getBindingAdapterPosition() returns NO_POSITION (-1) while the row is being
                // removed, so such clicks are ignored above.
                mListener.onClickChangePlan(getBindingAdapterPosition(), mOrderItems.get(getBindingAdapterPosition()));
            } else if (v.getId() == R.id.view_broadband_facts_text) {
                mListener.onViewBroadbandFactsClick(getBindingAdapterPosition(), mOrderItems.get(getBindingAdapterPosition()));
            } else {
                mListener.onClickRemoveDevice(getBindingAdapterPosition(), mOrderItems.get(getBindingAdapterPosition()));
            }
        }
    }

    /**
     * True for both an empty list and a single item.
     */
    private boolean isLastDevice() {
        return mOrderItems.size() <= 1;
    }
}
