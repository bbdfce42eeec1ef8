/*
 * Lists the carriers a device can be activated on, and sends the user to the next activation
 * screen. onCreate reads the activation data holder from the launching intent and starts an
 * asynchronous service-provider request through the application's spice manager, showing a
 * progress view while it waits. The listener parses the JSON reply with Jackson. On success it
 * stores the response in serviceProviderResponse and only then builds the list, because
 * getCarrierListForBrand reads that field. Error dialogs share one listener whose positive button
 * finishes the activity; a tapped row chooses the next screen by its carrier id and passes the
 * data holder along in the intent.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceProviders;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.SpecificationsV1;
import com.selnonia.generic.myaccountlibrary.restrequest.ActivationServiceProviderRequest;

import java.util.ArrayList;

public class BYOPSelectServiceProviderActivity extends BaseUIActivity {
    /**
     * Null until a successful response is parsed. Besides feeding the carrier list, it is
     * forwarded whole to the unknown-carrier screen for id 6.
     */
    private ResponseServiceProviders.ServiceProviderResponse serviceProviderResponse;
    private CustomProgressView progressDialog;
    /**
     * Holds this activity so the anonymous click listener can build intents with it.
     */
    Context context;
    /**
     * Activation state taken from the DATA_HOLDER extra; the click handlers set a carrier code on
     * it and hand it to the next screen. If the intent has no extras it stays null.
     */
    ActivationRequestDataHolder activationRequestDataHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_byop_select_service_provider);
        setActionBarToolBar(getResources().getString(R.string.select_carrier_title));

        context = this;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
        }

        // The list is not built here; that waits until the asynchronous request succeeds.
        performActivationServiceProviderRequest();
    }

    // Builds the carrier list from getCarrierListForBrand and routes each carrier id
    // to the matching next step of the activation flow
    private void initializeCarrierList() {
        ListView lv = findViewById(R.id.carrier_list);
        final ArrayList<CarrierDisplayAdapter.CarrierInfo> carrierInfoList = getCarrierListForBrand();

        CarrierDisplayAdapter carrierListAdapter = new CarrierDisplayAdapter(this, carrierInfoList);
        lv.setAdapter(carrierListAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                // The row's id, not its position, drives the switch. Display order is ids 1, 3, 2,
                // 4, then 5 and 6, so position and id differ.
                CarrierDisplayAdapter.CarrierInfo carrierInfo = carrierInfoList.get(position);
                Intent intent;
                // Ids 1, 2 and 5 open SIM collection with COLLECT_SIM true and a selected-carrier
                // label. Id 3 opens BYOPImeiMeidEntryActivity, id 4 opens device-type selection,
                // and id 6 opens the unknown-carrier screen with the full provider response.
                switch (carrierInfo.getId()) {
                    case 1:
                        // The carrier code is set on the holder before it is added to the intent,
                        // so the next screen receives it.
                        activationRequestDataHolder.setActivationCarrier("ATT");
                        intent = new Intent(context, BYOPSimCollectionActivity.class);
                        intent.putExtra("Calling_Activity", "ByopSelectServiceProviderActivity");
                        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        intent.putExtra("COLLECT_SIM", true);
                        intent.putExtra("SELECTED_CARRIER", getResources().getString(R.string.selected_carrier_ATT));
                        startActivity(intent);
                        break;
                    case 2:
                        activationRequestDataHolder.setActivationCarrier("TMO");
                        intent = new Intent(context, BYOPSimCollectionActivity.class);
                        intent.putExtra("Calling_Activity", "ByopSelectServiceProviderActivity");
                        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        intent.putExtra("COLLECT_SIM", true);
                        intent.putExtra("SELECTED_CARRIER", getResources().getString(R.string.selected_carrier_TMOBILE));
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(context, BYOPImeiMeidEntryActivity.class);
                        activationRequestDataHolder.setActivationCarrier("VZW");
                        intent.putExtra("Calling_Activity", "ByopSelectServiceProviderActivity");
                        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(context, BYOPSelectDeviceTypeActivity.class);
                        activationRequestDataHolder.setActivationCarrier("SPT");
                        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        startActivity(intent);
                        break;
                    case 5:
                        intent = new Intent(context, BYOPSimCollectionActivity.class);
                        intent.putExtra("Calling_Activity", "ByopSelectServiceProviderActivity");
                        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        intent.putExtra("COLLECT_SIM", true);
                        intent.putExtra("SELECTED_CARRIER", getResources().getString(R.string.selected_carrier_GSM_unlocked));
                        startActivity(intent);
                        break;
                    case 6:
                        intent = new Intent(context, BYOPUnknownCarrierActivity.class);
                        intent.putExtra("carrier_list", serviceProviderResponse);
                        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * Rows come out in a fixed order whatever the order of the service response. Four named
     * carriers are each added at most once, and only if some specification value equals the name
     * exactly (case sensitive). Then the unlocked-phone row is added unless the brand is excluded,
     * and the don't-know row is always added last. Example: a response that lists only the id-3
     * carrier's name, twice, yields rows with ids 3, 5 and 6. An empty response yields 5 and 6, or
     * just 6 for the excluded brand.
     */
    private ArrayList<CarrierDisplayAdapter.CarrierInfo> getCarrierListForBrand() {
        ArrayList<CarrierDisplayAdapter.CarrierInfo> carrierListforBrand = new ArrayList();

        int i;
        ArrayList<SpecificationsV1> serviceCarrierList = serviceProviderResponse.getSpecifications();

        for (i = 0; i < serviceCarrierList.size(); i++) {
            // The break stops at the first match, so a name repeated in the response still adds
            // only one row.
            if (serviceCarrierList.get(i).getValue().equals("AT&T")) {
                carrierListforBrand.add(new CarrierDisplayAdapter.CarrierInfo(R.drawable.ic_carrier_btn_att, getResources().getString(R.string.carrier_att), 1));
                break;
            }
        }

        for (i = 0; i < serviceCarrierList.size(); i++) {
            if (serviceCarrierList.get(i).getValue().equals("Verizon")) {
                carrierListforBrand.add(new CarrierDisplayAdapter.CarrierInfo(R.drawable.ic_carrier_btn_verizon, getResources().getString(R.string.carrier_verizon), 3));
                break;
            }
        }

        for (i = 0; i < serviceCarrierList.size(); i++) {
            if (serviceCarrierList.get(i).getValue().equals("T-Mobile")) {
                carrierListforBrand.add(new CarrierDisplayAdapter.CarrierInfo(R.drawable.ic_carrier_btn_tmobile, getResources().getString(R.string.carrier_tmobile), 2));
                break;
            }
        }

        for (i = 0; i < serviceCarrierList.size(); i++) {
            if (serviceCarrierList.get(i).getValue().equals("Sprint")) {
                carrierListforBrand.add(new CarrierDisplayAdapter.CarrierInfo(R.drawable.ic_carrier_btn_sprint, getResources().getString(R.string.carrier_sprint), 4));
                break;
            }
        }

        // The brand comparison is exact; for that one brand the id-5 row is left out.
        if (!GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
            carrierListforBrand.add(new CarrierDisplayAdapter.CarrierInfo(R.drawable.carrier_btn_unlockedphone, getResources().getString(R.string.carrier_gsm_locked), 5));
        }

        // Because this row is always appended, the list is never empty, even when no carrier
        // matched.
        carrierListforBrand.add(new CarrierDisplayAdapter.CarrierInfo(R.drawable.carrier_btn_other, getResources().getString(R.string.carrier_dont_know), 6));

        return carrierListforBrand;
    }

    /**
     * Make the Service Providers request
     */
    private void performActivationServiceProviderRequest() {
        // Started before the request so it covers the wait; both listener callbacks stop it before
        // doing anything else.
        progressDialog = new CustomProgressView(this, false);
        progressDialog.startCustomProgressDialog();

        tfLogger.add(getClass().toString(), "performServiceProviderRequest", null);

        ActivationServiceProviderRequest serviceProviderRequest;

        serviceProviderRequest = new ActivationServiceProviderRequest();
        serviceProviderRequest.setPriority(50);
        // A null RoboSpice retry policy means a failed call is not retried and goes straight to
        // onRequestFailure.
        serviceProviderRequest.setRetryPolicy(null);

        // Returns at once; the list is built later in the listener's success callback.
        MyApplication.getInstance().getSpiceManager().execute(serviceProviderRequest, new ActivationServiceProviderListener());
    }

    // Inner class to respond to the ActivationServiceProviderRequest
    private class ActivationServiceProviderListener implements RequestListener<String> {
        /**
         * The base-class check turns the exception into a code. A code of -10 or below shows no
         * dialog, leaving the activity open with no list. A code of -1 is replaced by 90015.
         * Example: -1 shows 90015, -3 shows -3, and -10 shows nothing.
         */
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            progressDialog.stopCustomProgressDialog();

            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());

            int errorCode = requestFailureExceptionCheck(spiceException);
            if (errorCode > -10) {
                if (errorCode == -1) {
                    errorCode = 90015;
                }
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCode, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        /**
         * A null body shows code 90014. Otherwise the body is parsed with unknown JSON fields
         * ignored, and only a SUCCESS status stores the response and builds the list.
         */
        @Override
        public void onRequestSuccess(String response) {
            progressDialog.stopCustomProgressDialog();

            if (response == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");

                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);

                ResponseServiceProviders rcs;
                ObjectMapper objectMapper = new ObjectMapper();
                objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    rcs = objectMapper.readValue(response, ResponseServiceProviders.class);

                    if (rcs.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {

                        serviceProviderResponse = rcs.getResponse();

                        initializeCarrierList();

                    } else {// On error in the response
                        // The service's response code string becomes the dialog code, shown with
                        // its description. A non-numeric code throws NumberFormatException, which
                        // the catch below turns into 90014.
                        int errorCode = Integer.parseInt(rcs.getStatus().getResponseCode());
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCode, rcs.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                } catch (Exception e) {
                    // Any exception while parsing or building the list ends here, including a
                    // missing status in the parsed object. It shows 90014, and the raw body and
                    // the exception are passed on by the base-class call below.
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");

                    writeToCrashlytics(response, e);
                }
            }
        }
    }

    // Dialog listener that closes the activity when the positive button is selected
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        // With no usable carrier list, the positive button closes the screen; the negative button
        // does nothing.
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            finish();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
        }
    };

}
