/*
 * Lets the user pick their current service provider from a list handed in by the caller, then
 * sends the activation flow down a path chosen by that provider's value. onCreate reads the shared
 * activation data holder and the provider response from the intent extras, may embed a group
 * summary fragment, and fills the spinner with a placeholder followed by each provider
 * description. On continue, the spinner position is mapped back into the provider list, shifted by
 * one for the placeholder, and either the next activation screen is started with the data holder
 * or a dialog is shown. The embedded fragment's error, crash-report and logging callbacks are
 * passed through to the base activity's helpers.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinnerAdapter;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceProviders;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.SpecificationsV1;

import java.util.ArrayList;

/**
 * Implements the group summary listener so the fragment embedded by
 * displayGroupSummaryIfConditionsMet can report errors and log through this activity.
 */
public class BYOPUnknownCarrierActivity extends BaseUIActivity implements GroupSummaryFragment.GroupSummaryNetworkHandlingListener {

    Spinner carrierSpinner;
    Button carrierContinue,carrierHelp;
    /**
     * Kept so the anonymous click listeners can reach the activity, since `this` inside them
     * refers to the listener.
     */
    Context context=this;
    /**
     * Provider entries from the response; spinner position p shows entry p - 1, because position 0
     * holds the placeholder.
     */
    private ArrayList<SpecificationsV1> carrierList;
    /**
     * Starts as an empty response and is replaced by the "carrier_list" extra whenever the intent
     * has extras.
     */
    private ResponseServiceProviders.ServiceProviderResponse serviceProviderResponse = new ResponseServiceProviders.ServiceProviderResponse();
    private FrameLayout groupSummaryFrameLayout;
    /**
     * Holder forwarded to whichever screen comes next; some branches set its carrier code before
     * forwarding it.
     */
    ActivationRequestDataHolder activationRequestDataHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_byop_unkknown_carrier);
        setActionBarToolBar(getResources().getString(R.string.unknown_carrier_title));

        // Both values are read only when extras exist; later steps dereference the holder and the
        // provider list without further checks.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
            serviceProviderResponse = extras.getParcelable("carrier_list");
        }
        // Must run after setContentView and after the holder is read, since it looks up the
        // container view and reads group fields from the holder.
        displayGroupSummaryIfConditionsMet();
        carrierContinue = findViewById(R.id.select_carrier_continue);
        carrierHelp = findViewById(R.id.dont_know_service_prov);

        carrierContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position 0 is the "Select a Service Provider" placeholder entry
                int carrierName = carrierSpinner.getSelectedItemPosition();
                // Stays on this screen and only shows a snackbar, so nothing is forwarded until a
                // real provider is chosen.
                if (carrierName == 0) {
                    CustomSnackBar.setSnackBar(((Activity) context), "Select a Service Provider", false);
                } else {

                    // Example: spinner position 2 gives carrierList.get(1); the match below uses
                    // getValue, not the description shown in the spinner.
                    String selectedServiceProvider = carrierList.get(carrierName - 1).getValue();
                    // Separate ifs rather than else-if, but one value can equal at most one
                    // literal, so at most one branch runs; a value matching none of them leaves
                    // the click doing nothing.
                    if (selectedServiceProvider.equals("Verizon")) {

                        Intent mapSIMIntent = new Intent(context, BYOPImeiMeidEntryActivity.class);
                        // The carrier code is set on the holder before the holder is added to the
                        // intent, so the next screen receives it.
                        activationRequestDataHolder.setActivationCarrier("VZW");
                        mapSIMIntent.putExtra("Calling_Activity", "ByopUnknownCarrierActivity");
                        mapSIMIntent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        startActivity(mapSIMIntent);
                    }
                    if (selectedServiceProvider.equals("AT&T") || selectedServiceProvider.equals("T-Mobile")) {

                        // Unlike the other branches, no carrier code is set on the holder here;
                        // the raw selected value goes along as SELECTED_CARRIER, with COLLECT_SIM
                        // true.
                        Intent mapSIMIntent = new Intent(context, BYOPSimCollectionActivity.class);
                        mapSIMIntent.putExtra("Calling_Activity", "ByopUnknownCarrierActivity");
                        mapSIMIntent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        mapSIMIntent.putExtra("COLLECT_SIM", true);
                        mapSIMIntent.putExtra("SELECTED_CARRIER", selectedServiceProvider);
                        startActivity(mapSIMIntent);
                    }
                    if (selectedServiceProvider.equals("Sprint")) {

                        // Sets a carrier code but adds no Calling_Activity extra, unlike the other
                        // navigation branches.
                        Intent mapSIMIntent = new Intent(context, BYOPSelectDeviceTypeActivity.class);
                        activationRequestDataHolder.setActivationCarrier("SPT");
                        mapSIMIntent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        startActivity(mapSIMIntent);
                    }
                    if (selectedServiceProvider.equals("NOT ELIGIBLE")) {
                        // Error dialog whose two buttons are handled by
                        // gotoActivationStartOrStoreListener: one restarts device type selection,
                        // the other opens the store page.
                        GenericErrorDialogFragment genericErrorDialogFragmentCallLanding = new GenericErrorDialogFragment(
                                90220,
                                getResources().getString(R.string.visit_store_text).replace("#brand#", getResources().getString(R.string.brand_name)),
                                getResources().getString(R.string.visit_store_button),
                                getResources().getString(R.string.ok));
                        genericErrorDialogFragmentCallLanding.setCustomDialogFragmentListener(gotoActivationStartOrStoreListener);
                        genericErrorDialogCommit(genericErrorDialogFragmentCallLanding, "Error on Response");
                    }
                    // Informational dialog with a single exit button; its listener only dismisses
                    // it, so the user stays here to choose again.
                    if (selectedServiceProvider.equals("MULTI CARRIER")) {
                        FragmentManager fm = getSupportFragmentManager();
                        CustomDialogFragment customDialogFragment = new CustomDialogFragment(
                                getResources().getString(R.string.dialog_carrier_compatibility_title), (String) null,
                                getResources().getString(R.string.dialog_carrier_compatibility_body),
                                false, null, null, null, null, null,
                                false, null, null, null, null,
                                getResources().getString(R.string.btn_dialog_exit), null, null, -1);
                        customDialogFragment.setCustomDialogFragmentListener(carrierOtherSelectionListener);
                        customDialogFragment.show(fm, null);
                    }
                }
            }

        });
        // The spinner is looked up here, after the continue listener is attached; that is fine
        // because the listener reads it only at click time.
        carrierSpinner = findViewById(R.id.carrier_spinner);
        ArrayList<String> spinnerList = new ArrayList<>();
        carrierList = serviceProviderResponse.getSpecifications();

        // Placeholder first, then one description per provider in list order; three providers give
        // four spinner entries.
        spinnerList.add("Select a Service Provider");
        for (int i = 0; i < carrierList.size(); i++) {
            spinnerList.add(carrierList.get(i).getDescription());
        }

        CustomSpinnerAdapter carrierDisplayAdapter = new CustomSpinnerAdapter(this, R.layout.spinner_list, spinnerList);
        carrierDisplayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        carrierDisplayAdapter.notifyDataSetChanged();
        carrierSpinner.setAdapter(carrierDisplayAdapter);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_list, spinnerList);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        carrierSpinner.setAdapter(adapter);

        // Help button shows a dialog with a title, a body and one acknowledgement button.
        carrierHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getSupportFragmentManager();
                CustomDialogFragment customDialogFragment = new CustomDialogFragment(
                        getResources().getString(R.string.do_not_know_carrier_help_box_title),
                        getResources().getString(R.string.do_not_know_carrier_help_box_body), (String) null,
                        false, null, null, null, null, null,
                        false, null, null, null, null,
                        getResources().getString(R.string.do_not_know_carrier_help_box_btn_got_it), null, null, -1);
                customDialogFragment.setCustomDialogFragmentListener(carrierHelpListener);
                customDialogFragment.show(fm, null);
            }
        });
    }

    /**
     * Shows the summary only when the brand equals one fixed value, the group id is non-empty,
     * there is at least one add and there are more than one line; for example 1 add and 2 lines
     * shows it, while 1 line does not.
     */
    public void displayGroupSummaryIfConditionsMet() {

        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") &&
            !activationRequestDataHolder.getGroupGroupId().isEmpty() &&
            activationRequestDataHolder.getGroupNumberOfAdds() > 0 &&
            activationRequestDataHolder.getGroupNumberOfLines() > 1) {

            Bundle arguments = new Bundle();
            arguments.putParcelable("DATA_HOLDER", activationRequestDataHolder);
            GroupSummaryFragment groupSummaryFragment = new GroupSummaryFragment();
            groupSummaryFragment.setArguments(arguments);

            groupSummaryFrameLayout = findViewById(R.id.container);
            // The container is made visible only on this path; otherwise it keeps whatever
            // visibility the layout gives it.
            groupSummaryFrameLayout.setVisibility(View.VISIBLE);
            // replace with a fixed tag puts a single summary fragment in the container instead of
            // adding a new one on top of any earlier one.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, groupSummaryFragment, "groupSummaryTAG").commit();
        }
    }

    /**
     * Listener for the not-eligible error dialog.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener gotoActivationStartOrStoreListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            // Positive choice restarts at device type selection and finishes this screen, so back
            // does not return here.
            Intent deviceType = new Intent(BYOPUnknownCarrierActivity.this, DeviceTypeActivity.class);
            deviceType.putExtra("Calling_Activity", "ByopProcessingActivity");
            startActivity(deviceType);
            finish();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            // Negative choice opens the store link in a web view whose parent is the home screen,
            // and leaves this activity on the stack.
            Intent webViewActivity = new Intent(BYOPUnknownCarrierActivity.this, WebViewActivity.class);
            webViewActivity.putExtra("PARENT_CLASS", HomeActivity.class.getName());
            webViewActivity.putExtra("Title", getResources().getString(R.string.website_heading));
            webViewActivity.putExtra("web view url", CommonUIGlobalValues.getStoreLink());
            webViewActivity.putExtra("WEBVIEW_ACTIONBAR", true);
            startActivity(webViewActivity);
        }
    };

    /**
     * Help dialog listener; only the positive button acts, and it just dismisses the dialog.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener carrierHelpListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {

            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
        }

    };

    /**
     * Listener for the multi-carrier dialog; like the help listener, only the positive button
     * acts, by dismissing.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener carrierOtherSelectionListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
        }

    };

    /**
     * Each override below passes the fragment's call straight to the matching BaseUIActivity
     * helper or field.
     */
    @Override
    public void handleGenericErrorDialogCommit(GenericErrorDialogFragment genericErrorDialogFragment, String err_msg) {
        genericErrorDialogCommit(genericErrorDialogFragment, err_msg);
    }

    @Override
    public void handleWriteToCrashLytics(String TAG, Exception exception) {
        writeToCrashlytics(TAG, exception);
    }

    @Override
    public int handleRequestFailureExceptionCheck(SpiceException e) {
        return requestFailureExceptionCheck(e);
    }

    @Override
    public SelnoniaLogger getTfLogger() {
        return tfLogger;
    }

}
