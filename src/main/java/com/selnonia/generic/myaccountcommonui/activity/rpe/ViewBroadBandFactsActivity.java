/*
 * Shows a read-only broadband facts view for one plan that an earlier screen passes in through
 * intent extras. onCreate reads the extras, titles the toolbar, fills static headings, hides the
 * select button and makes the close link finish the activity. The fact fields are filled by
 * CommonUIUtilities.setBBFactData, and only when a selected card extra is present. The fees and
 * labels extras are passed along to it and may be null.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.Lablels;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanFeesByLocationItem;

public class ViewBroadBandFactsActivity extends BaseUIActivity {
    private Device selectedDevice = null;
    private String screenHeading = "";
    private ResponsePlanList.PlanList.Plan selectedPlan = null;
    private FccCardsItem selectedFccCard;
    private PlanFeesByLocationItem planFeesByLocationItem;
    private Lablels lablels;
    /**
     * Root of the facts layout; setBBFactData receives it along with the activity and the extras.
     */
    View mview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_broad_band_facts);
        // Without extras, every field keeps its initial value: the heading stays empty and the
        // card stays null, so no facts are filled.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedDevice = extras.getParcelable("ViewFccFactsDevice");
            // Defaults to an empty string when the key is missing, and that string becomes the
            // toolbar title.
            screenHeading = extras.getString("ScreenHeading", "");
            selectedFccCard = extras.getParcelable("SelectedBBFCC");
            planFeesByLocationItem= extras.getParcelable("PlanFeesByLocation");
            lablels=extras.getParcelable("PlanLabelsByLocation");
        }
        setActionBarToolBar(screenHeading);

        mview = findViewById(R.id.bbfactsLayout);

        LinearLayout plansList = findViewById(R.id.bbPlanLay);
        TextView tvHeading = findViewById(R.id.tvAllPlansLabel);
        TextView backToSummary = findViewById(R.id.back_to_summary);

        TextView tvLabelDescription = findViewById(R.id.tvLabelDescription);
        Button btnSelect = findViewById(R.id.btnBroadbandSelect);

        TextView plan = findViewById(R.id.bbplanName);
        TextView tvDiscountDescription = findViewById(R.id.tvDisountDescription);

        TextView tvCustomerSupportInfoValue = findViewById(R.id.tvCustomerSupportInfoValue);
        TextView tvNetworkManagementInfoLabel = findViewById(R.id.tvNetworkManagementInfoLabel);
        TextView tvPrivacyInfolabel = findViewById(R.id.tvPrivacyInfoLabel);
        TextView tvACPDescription = findViewById(R.id.tvACPDescription);
        TextView tvLinktoFcc = findViewById(R.id.tvLinkToFcc);

        tvHeading.setText(getString(R.string.bbfacts_selected_plan_title));
        // The spoken description appends the heading-title string, after a comma, to the visible
        // heading text.
        tvHeading.setContentDescription(getString(R.string.bbfacts_selected_plan_title)+","+getString(R.string.heading_title));
        tvLabelDescription.setText(getString(R.string.bbfacts_subheading));

        backToSummary.setText(getString(R.string.close_button));
        backToSummary.setPaintFlags(backToSummary.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);  // underline close link text
        backToSummary.setContentDescription(getString(R.string.close_button_description));  // set close link contentdescription
        backToSummary.setOnClickListener(v -> finish());

        // The select button is hidden on every open, so this screen only displays facts.
        btnSelect.setVisibility(View.GONE);

        // Without a card extra, the fact views keep the texts from the layout.
        if(selectedFccCard!=null)
        {
            CommonUIUtilities.setBBFactData(this,mview,selectedFccCard, planFeesByLocationItem, lablels);
        }

        // For NET10 and SIMPLE_MOBILE brands, override default color to Verizon_Black
        if (("NET10".equals(GlobalLibraryValues.getBrand()) || "SIMPLE_MOBILE".equals(GlobalLibraryValues.getBrand()))) {
            // Only the plan name view is recolored; any other brand keeps the layout's color.
            plan.setTextColor(getResources().getColor(R.color.Verizon_Black));

        }
    }
}
