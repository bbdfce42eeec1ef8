/*
 * Backs an expandable list whose groups are string resource ids, each with exactly one child: a
 * SIM entry form. A group view shows its title and an arrow that reflects whether it is expanded.
 * The child's continue button checks the entered number and, if it passes, hands it to the owning
 * BYOPSimCollectionActivity. Tapping the terms text asks that activity to open the terms.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;

import java.util.ArrayList;

public class BYOPSimCollectionActivityExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;


    /**
     * Resource ids for the group titles; getGroupView passes each one to setText(int), not as
     * literal text.
     */
    private ArrayList<Integer> listDataHeader;
    /**
     * The number read from the form on the last continue tap.
     */
    private String simNumber;
    private BYOPSimCollectionActivity byopSimCollectionActivity;

 
    public BYOPSimCollectionActivityExpandableAdapter(Context context, ArrayList<Integer> listDataHeader, BYOPSimCollectionActivity byopSimCollectionActivity) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.byopSimCollectionActivity = byopSimCollectionActivity;

    }
 
    /**
     * Children carry no data object; getChildView builds the form itself.
     */
    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return null;
    }
 
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * A recycled view is reused when one is passed in, but both click listeners are bound again on
     * every call, so they refer to the fields of the current view.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
            View view, ViewGroup parent) {

 
        if(view == null) {
            LayoutInflater userInput = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = userInput.inflate(R.layout.byop_sim_collection_activity_child, null);
        }


        TextView termsConditionsText = view.findViewById(R.id.terms_conditions_text);
        final EditText simNumberEntry = view.findViewById(R.id.sim_number_entry);

        Button button = view.findViewById(R.id.sim_entry_continue);
        final CheckBox terms_conditions_ckbox = view.findViewById(R.id.terms_conditions_ckbox);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                simNumber = simNumberEntry.getText().toString();
                // Checks run in order and stop at the first failure: empty, terms not accepted,
                // longer than 20 characters. Example: a 21-character number with the box ticked
                // gets the invalid-number message; with the box unticked it gets the terms message
                // instead.
                if(simNumber.isEmpty()) {
                    CustomSnackBar.setSnackBar((Activity)context, context.getResources().getString(R.string.enter_sim_card_number), false);
                } else if(!terms_conditions_ckbox.isChecked()) {
                    CustomSnackBar.setSnackBar((Activity)context, "Please Accept the Terms and Conditions", true);
                } else if (simNumber.length() > 20) {
                    CustomSnackBar.setSnackBar((Activity)context, context.getResources().getString(R.string.enter_valid_sim_number), false);
                } else{
                // Only a non-empty number of at most 20 characters, with the terms accepted,
                // reaches the validate request.
                byopSimCollectionActivity.performValidateDeviceRequest(simNumber);
                }
            }
        });

        termsConditionsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                byopSimCollectionActivity.termsandConditionsUrl();
                }
        });

        return view;
    }
 
    /**
     * Each group has exactly one child, so expanding any group shows the single entry form.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }
 
    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);    }
 
    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }
 
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
 
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The Integer group value is unboxed to the int resource id used for the title.
        int headerTitle = (int) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = infalInflater.inflate(R.layout.byop_sim_collection_activity_header, null);
          
        }

        TextView listHeader = convertView.findViewById(R.id.byopSimCollectionListHeader);
        listHeader.setText(headerTitle);

        ImageView arrowImage = convertView.findViewById(R.id.byopEnterSimExpCollapse);
        // The arrow points down when the group is expanded and right when it is collapsed.
        if (isExpanded)
            arrowImage.setImageResource(R.drawable.arrow_ic_down);
        else
            arrowImage.setImageResource(R.drawable.arrow_ic_right);

        return convertView;
    }
 
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; all interaction goes through the button and text inside the
        // form.
        return false;
    }
}
