/*
 * Builds the rows of a list of reserve plan cards owned by ReUpWithStashActivity, showing each
 * card's amount and descriptions. The first row carries an add-now button and later rows a move-up
 * icon. Move-up taps call back into the activity, so the adapter's context must be a
 * ReUpWithStashActivity. Add-now starts the redemption PIN flow with the held
 * RedemptionRequestDataHolder, but only after setValuesPopulated(true) has been called.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;

import java.util.List;

public class ReUpWithStashAdapter extends BaseAdapter {

    private Context context;
    private List<ReUpWithStashActivity.ReUpStashListModel> rowItems;
    /**
     * Gates the add-now button; it stays false until the owner calls setValuesPopulated.
     */
    private boolean isValuesPopulated = false;
    private RedemptionRequestDataHolder redemptionRequestDataHolder =  null;
    public ReUpWithStashAdapter(Context context, List<ReUpWithStashActivity.ReUpStashListModel> items, RedemptionRequestDataHolder redemptionRequestDataHolder) {
        this.context = context;
        this.rowItems = items;
        this.redemptionRequestDataHolder = redemptionRequestDataHolder;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call; convertView is never reused.
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_reup_stash_item, parent, false);

        TextView dataplan = v.findViewById(R.id.reupstash_dataplan);
        TextView dataplandescription = v.findViewById(R.id.reupstash_dataplantext);
        TextView dataplandescription3 = v.findViewById(R.id.reupstash_dataplandescription3);
        ImageView moveup = v.findViewById(R.id.reupstash_moveup);
        Button addnow =  v.findViewById(R.id.reupstash_addnow);
        // Position 0 is the top card, so it needs no move-up, and only it offers add-now. On
        // multi-line accounts, move-up is hidden on every row.
        if(position == 0) {
            addnow.setVisibility(View.VISIBLE);
            moveup.setVisibility(View.INVISIBLE);
        } else {
            addnow.setVisibility(View.GONE);
            if(CommonUIGlobalValues.isMultiLine()) {
                moveup.setVisibility(View.INVISIBLE);
            } else {
                moveup.setVisibility(View.VISIBLE);
            }
        }


        // Rows alternate shading: positions 1 and 3 are gray, while 0 and 2 are white.
        if (position % 2 == 1) {
            v.setBackgroundColor(ContextCompat.getColor(context, R.color.color_background_gray));
        } else {
            v.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        }

        // The amount, desc1 and desc2 are not null-checked, so a null in any of them throws
        // NullPointerException. For example, an amount of 30 with desc1 "Plan" shows "$30 Plan".
        dataplan.setText("$" + rowItems.get(position).getDataPlanAmount().toString() + " " + rowItems.get(position).getDataPlanDesc1().toString());
        dataplandescription.setText(rowItems.get(position).getDataPlanDesc2().toString());
        // The third description is optional and rendered as HTML. When it is null, the layout's
        // default text stays.
        if (rowItems.get(position).getDataPlanDesc3() != null){
            dataplandescription3.setText(CommonUIUtilities.fromHtml(rowItems.get(position).getDataPlanDesc3().toString()));
        }

        // The click reuses the row's position. The cast throws ClassCastException if the context
        // is not a ReUpWithStashActivity.
        moveup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ReUpWithStashActivity)context).performMoveReservePinCardToTopRequest(position);
            }
        });

        addnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps made before the values are populated are silently ignored.
                if(isValuesPopulated) {
                    Intent intent = new Intent(context, RedemptionPinFlowControlActivity.class);
                    intent.putExtra("PARENT_CLASS", HomeActivity.class.getCanonicalName());
                    intent.putExtra("Calling_Activity", "Home_Activity");
                    intent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 2);
                    intent.putExtra("DATA_HOLDER", redemptionRequestDataHolder);
                    context.startActivity(intent);
                }
            }
        });

        return v;
    }

    /**
     * The owner calls this once the data holder is ready, which enables add-now on the rows.
     */
    public void setValuesPopulated(boolean valuesPopulated) {
        isValuesPopulated = valuesPopulated;
    }
}
