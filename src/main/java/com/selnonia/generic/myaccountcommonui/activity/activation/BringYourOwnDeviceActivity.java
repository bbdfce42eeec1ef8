/*
 * Asks whether the user is bringing their own phone for the carrier code already on the activation
 * data holder, and fills that carrier's display name and the brand name into the description. Yes
 * starts SIM collection with a selected-carrier label picked from the carrier code and the brand;
 * No starts device type selection. Both paths forward the data holder read from the intent.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;

public class BringYourOwnDeviceActivity extends BaseUIActivity {

    ActivationRequestDataHolder activationRequestDataHolder;
    private Button byopYes, byopNo;
    private TextView testDescriptionByop;
    private String actionBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bring_your_own_device);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Left null when there are no extras; initializeVariables dereferences it, so this
            // screen needs the "DATA_HOLDER" extra.
            activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
        }
        actionBarTitle = getResources().getString(R.string.byop_title);
        setActionBarToolBar(actionBarTitle);

        initializeVariables();
    }
    private void initializeVariables() {

        byopYes = findViewById(R.id.byop_yes);
        byopNo = findViewById(R.id.byop_no);
        testDescriptionByop = findViewById(R.id.testDescription_byop);
        // Replaces the #carrier# token with the carrier's display name and #BRAND_NAME# with the
        // brand string.
        testDescriptionByop.setText(getResources().getString(R.string.byop_Desc).replace("#carrier#",carrierNameFinder(activationRequestDataHolder.getActivationCarrier())).replace("#BRAND_NAME#",getResources().getString(R.string.brand_name)));
        byopYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent simCollectionActivity = new Intent(BringYourOwnDeviceActivity.this, BYOPSimCollectionActivity.class);
                simCollectionActivity.putExtra("Calling_Activity", "BringOwnDeviceActivity");
                simCollectionActivity.putExtra("COLLECT_SIM", true);
                simCollectionActivity.putExtra("DATA_HOLDER", activationRequestDataHolder);

                // Only two codes add SELECTED_CARRIER; any other code starts SIM collection
                // without that extra.
                switch (activationRequestDataHolder.getActivationCarrier()){
                    case "ATT":
                        // For two brand values the holder's carrier code is rewritten to "TMO" and
                        // the matching label is sent, rather than the label for the original code.
                        if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE") || GlobalLibraryValues.getBrand().equals("WFM")) {
                            activationRequestDataHolder.setActivationCarrier("TMO");
                            simCollectionActivity.putExtra("SELECTED_CARRIER", getResources().getString(R.string.selected_carrier_TMOBILE));
                        } else {
                            simCollectionActivity.putExtra("SELECTED_CARRIER", getResources().getString(R.string.selected_carrier_ATT));
                        }
                    break;

                    case "TMO":
                        simCollectionActivity.putExtra("SELECTED_CARRIER", getResources().getString(R.string.selected_carrier_TMOBILE));
                    break;
                }

                startActivity(simCollectionActivity);
            }
        });
        byopNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent deviceActivity = new Intent(BringYourOwnDeviceActivity.this, DeviceTypeActivity.class);
                deviceActivity.putExtra("Calling_Activity", "BringOwnDeviceActivity");
                // Opens device type selection with IS_EXPANDED false, passing the same holder.
                deviceActivity.putExtra("IS_EXPANDED", false);
                deviceActivity.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(deviceActivity);
            }
        });
    }
    /**
     * Maps a carrier code to display text; codes not listed come back unchanged, and the "CLA" and
     * "USC" cases return the code itself. A null code throws, because a switch on a null String
     * throws NullPointerException.
     */
    private String carrierNameFinder(String carrierName) {
        switch (carrierName) {
            case "ATT":
                // Two of the names keep a trailing space, which ends up in the filled-in
                // description text.
                carrierName = "AT&T ";
                break;
            case "VZW":
                carrierName = "Verizon";
                break;
            case "TMO":
                carrierName = "T-Mobile ";
                break;
            case "SPT":
                carrierName = "Sprint";
                break;
            case "CLA":
                carrierName = "CLA";
                break;
            case "USC":
                carrierName = "USC";
                break;
        }
        return carrierName;
    }
}
