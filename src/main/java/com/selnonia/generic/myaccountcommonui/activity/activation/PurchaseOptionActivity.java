/*
 * Lets the user choose how to go on with an activation purchase and returns that choice to the
 * caller. onCreate reads the data holder from the intent, sets up four buttons and the visibility
 * of their layouts, and may then attach a GroupSummaryFragment. Each button writes its own
 * purchase type string on the holder, returns it with PURCHASE_OPTION_SUCCESS and finishes. Back
 * returns PURCHASE_OPTION_CANCEL with no data. The GroupSummaryFragment listener callbacks are
 * passed on to the BaseUIActivity helpers.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;

/**
 * Implements the fragment's listener so the group summary can send error dialogs, crash logging,
 * request failure checks and logger access through this activity.
 */
public class PurchaseOptionActivity extends BaseUIActivity
        implements GroupSummaryFragment.GroupSummaryNetworkHandlingListener {

    private ActivationRequestDataHolder activationRequestDataHolder;
    private String actionBarTitle;
    private FrameLayout groupSummaryFrameLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_options);
        actionBarTitle = getResources().getString(R.string.purchase_options_title);

        setActionBarToolBar(actionBarTitle);
        // The intent must carry extras with "DATA_HOLDER"; the holder must be read before
        // initializeVariables and displayGroupSummaryIfConditionsMet, because both use it without
        // a null check.
        activationRequestDataHolder = getIntent().getExtras().getParcelable("DATA_HOLDER");
        initializeVariables();
        displayGroupSummaryIfConditionsMet();
    }

    private void initializeVariables() {
        Button addAirtimePinButton = findViewById(R.id.add_airtime_pin_btn);
        Button buyAirtimeButton = findViewById(R.id.buy_airtime_button);
        Button addNewDeviceButton = findViewById(R.id.add_new_device_button);
        LinearLayout addNewDeviceButtonLayout = findViewById(R.id.add_new_device_layout);
        LinearLayout purchaseOptionLayout = findViewById(R.id.purchase_options_layout);
        Button purchaseOptionsButton = findViewById(R.id.purchase_options_button);

        // The purchase options layout is shown only for the PIN-optional flow scenario; equals is
        // called on the holder's value, so a null scenario throws.
        if (activationRequestDataHolder.getFlowScenarioPinRequired().equals(ResponseServiceQualification.ServiceQualificationResponse.FLOW_SCENARIO_PIN_OPTIONAL)) {
            purchaseOptionLayout.setVisibility(View.VISIBLE);
        } else {
            purchaseOptionLayout.setVisibility(View.GONE);
        }
        // The add-new-device option is shown only when the brand is exactly "TOTAL_WIRELESS".
        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
            addNewDeviceButtonLayout.setVisibility(View.VISIBLE);
        } else {
            addNewDeviceButtonLayout.setVisibility(View.GONE);
        }

        addAirtimePinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent output = new Intent();
                // All four buttons return the same result code, so the caller can tell the choices
                // apart only by this purchase type string.
                activationRequestDataHolder.setPurchaseType("PurchaseActivationPinCard");
                output.putExtra("DATA_HOLDER", activationRequestDataHolder);
                setResult(ConstantsUILib.PURCHASE_OPTION_SUCCESS, output);
                finish();
            }
        });

        buyAirtimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent output = new Intent();
                activationRequestDataHolder.setPurchaseType("PurchaseActivation");
                output.putExtra("DATA_HOLDER", activationRequestDataHolder);
                setResult(ConstantsUILib.PURCHASE_OPTION_SUCCESS, output);
                finish();

            }
        });

        addNewDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent output = new Intent();
                activationRequestDataHolder.setPurchaseType("PurchaseActivationGroup");
                output.putExtra("DATA_HOLDER", activationRequestDataHolder);
                setResult(ConstantsUILib.PURCHASE_OPTION_SUCCESS, output);
                finish();

            }
        });

        purchaseOptionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent output = new Intent();
                activationRequestDataHolder.setPurchaseType("PurchaseActivationSkip");
                output.putExtra("DATA_HOLDER", activationRequestDataHolder);
                setResult(ConstantsUILib.PURCHASE_OPTION_SUCCESS, output);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Cancel sends no data, so changes made to the holder here do not reach the caller.
        Intent output = null;
        setResult(ConstantsUILib.PURCHASE_OPTION_CANCEL, output);
        finish();
    }

    /**
     * Shows the group summary only for a TOTAL_WIRELESS group activation with a non-empty group
     * id, more than zero adds and at least two lines; for example, one add and two lines shows it,
     * while one add and one line does not. A null group id throws.
     */
    public void displayGroupSummaryIfConditionsMet() {

        Boolean addGroupSummaryToActivityFlag = false;
        //If this is a TW activation and a group activation then display group summary info
        //If there is a Group ID, number of lines must be at least 2, and there must be one add required.
        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") && (!activationRequestDataHolder.getGroupGroupId().isEmpty())
                && (activationRequestDataHolder.getGroupNumberOfAdds() > 0) && (activationRequestDataHolder.getGroupNumberOfLines() > 1)) {
            addGroupSummaryToActivityFlag = true;
        } else {
            addGroupSummaryToActivityFlag = false;
        }
        if (addGroupSummaryToActivityFlag) {
            Bundle args = new Bundle();
            args.putParcelable("DATA_HOLDER", activationRequestDataHolder);
            GroupSummaryFragment groupSummaryFragment = new GroupSummaryFragment();
            groupSummaryFragment.setArguments(args);
            // The container is made visible only in this branch; otherwise it keeps the visibility
            // set in the layout. replace with the "groupSummaryTAG" tag keeps at most one summary
            // in the container.
            groupSummaryFrameLayout = findViewById(R.id.container);
            groupSummaryFrameLayout.setVisibility(View.VISIBLE);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, groupSummaryFragment, "groupSummaryTAG")
                    .commit();
        }
    }

    @Override
    public void handleGenericErrorDialogCommit(GenericErrorDialogFragment genericErrorDialogFragment, String type) {
        // Passes the dialog and its type to the base activity's genericErrorDialogCommit.
        genericErrorDialogCommit( genericErrorDialogFragment, type);
    }

    @Override
    public void handleWriteToCrashLytics(String error, Exception exceptionFromFailure) {
        // Sends the fragment's request failure to the base activity's crash logging.
        writeToCrashlytics( error, exceptionFromFailure);
    }
    @Override
    public int handleRequestFailureExceptionCheck(SpiceException spiceException) {
        // Returns the base activity's classification of the RoboSpice failure unchanged.
        return requestFailureExceptionCheck(spiceException);
    }
    @Override
    public SelnoniaLogger getTfLogger() {
        // Gives the fragment the logger held by the base activity.
        return tfLogger;
    }
}
