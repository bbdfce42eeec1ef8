/*
 * Keeps references to the views of one group card, looked up once by id when the holder is
 * created. This lets the adapter fill the text and attach the select click handler on each bind
 * without searching the view tree again.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.R;

class ActivationSelectGroupViewHolder extends RecyclerView.ViewHolder {
    TextView groupName_tv;
    TextView serviceEndDate_tv;
    TextView planDesc_tv;
    TextView planDesc2_tv;
    TextView planDesc3_tv;
    TextView linesInUse_tv;
    TextView availableLines_tv;
    Button selectGroup_btn;

    /**
     * Every field is looked up from the inflated item view; an id missing from that layout leaves
     * its field null.
     */
    public ActivationSelectGroupViewHolder(View v) {
        super(v);
        groupName_tv = v.findViewById(R.id.groupName_tv);
        serviceEndDate_tv = v.findViewById(R.id.serviceEndDate_tv);
        planDesc_tv = v.findViewById(R.id.planDesc_tv);
        planDesc2_tv = v.findViewById(R.id.planDesc2_tv);
        planDesc3_tv = v.findViewById(R.id.planDesc3_tv);
        linesInUse_tv = v.findViewById(R.id.linesInUse_tv);
        availableLines_tv = v.findViewById(R.id.availableLines_tv);
        selectGroup_btn = v.findViewById(R.id.selectGroup_btn);
    }
}
