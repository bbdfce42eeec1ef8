/*
 * Validates the host device's SIM or ESN with a device-validation request and sends the user to
 * the next activation screen based on the response. One brand value first shows a device-quantity
 * spinner, and validation starts only from its Continue button; otherwise validation starts
 * straight from onCreate, or the fallback screen opens at once when no SIM and no ESN are
 * available. An ActivationRequestDataHolder, seeded from intent extras, gathers the carrier, SIM
 * serial, ESN, requested device count and loyalty fields, and is passed as "DATA_HOLDER" to
 * whichever screen follows. In the no-layout path, onStart finishes the activity when the user
 * returns to it.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinnerAdapter;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.LoyaltyRewardsInfo;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;

import java.util.ArrayList;
import java.util.List;

public class ActivationFastTrackActivity extends BaseUIActivity implements
        AdapterView.OnItemSelectedListener {

    /**
     * Log tag taken from the runtime class name.
     */
    private final String TAG = this.getClass().getName();
    /**
     * Replaced on each validation call and stopped in both listener callbacks, so each request has
     * its own progress view.
     */
    private CustomProgressView pd;
    private Context context;
    private Spinner deviceQuantity;
    private Button buttonContinue;
    /**
     * Single dialog instance reused for the multi-device warning shown from the Continue button.
     */
    private CustomDialogFragment customDialog = new CustomDialogFragment();
    /**
     * Lets onStart tell the first start, which follows onCreate, from later returns to this
     * activity.
     */
    private Boolean isFirstExecution = true;
    /**
     * Set in onCreate from the brand check; true shows the quantity spinner, false validates
     * immediately with no content view set.
     */
    private Boolean isLayoutRequired = false;
    /**
     * Source quantities copied into the list and then into osStrings behind a prompt entry.
     */
    String[] deviceQuantity_array = {"1", "2", "3", "4"};
    List<String> deviceQuantiy_list = new ArrayList<>();
    /**
     * Spinner entries, with the prompt at index 0 followed by the quantities.
     */
    private String[] osStrings;
    private ActivationRequestDataHolder activationRequestDataHolder;
    private LoyaltyRewardsInfo loyaltyRewardsInfo;
    private boolean isLoyaltyRewardsEnrolled;
    private String actionBarTitle;
    private String callingActivity;
    /**
     * Parsed from the spinner's selected text when Continue is pressed.
     */
    int numOfDevices;

    /**
     * Either dialog button closes the activity.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    finish();
                }

                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    finish();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // A fresh holder per creation; every navigation below passes this same object on.
        activationRequestDataHolder = new ActivationRequestDataHolder();

        Bundle bundle = getIntent().getExtras();
        callingActivity = bundle.getString("Calling_Activity");
        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
            isLayoutRequired = true;
        }
        // The default of "" lets a missing extra skip the setter, as an empty value does.
        if (!bundle.getString("device_status_for_account_creation", "").isEmpty()) {
            activationRequestDataHolder.setDeviceStatusForAccountCreation(bundle.getString("device_status_for_account_creation"));
        }

        // The loyalty fields go on the holder before any navigation below passes it on; without a
        // SIM and an ESN that navigation happens at once.
        loyaltyRewardsInfo = bundle.getParcelable("loyaltyRewardsInfo");
        isLoyaltyRewardsEnrolled = bundle.getBoolean("isLoyaltyRewardsEnrolled");
        activationRequestDataHolder.setLoyaltyRewardsInfo(loyaltyRewardsInfo);
        activationRequestDataHolder.setIsloyaltyRewardsEnrolled(isLoyaltyRewardsEnrolled);

        if (isLayoutRequired) {
            setContentView(R.layout.activity_device_quantity);
            actionBarTitle = getResources().getString(R.string.device_quantity);
            setActionBarToolBar(actionBarTitle);
            initializeVariables();
        } else {
            // Both values come from globals. Validation is skipped only when both are empty; if
            // either has a value, performValidateHostDeviceForFastTrackActivation chooses between
            // them.
            String simNo = CommonUIGlobalValues.getSimSerialNumber();
            String esnNo = CommonUIGlobalValues.getEsnFromDevice();
            if (simNo.isEmpty() && esnNo.isEmpty()) {
                navigateToInvalidOutput();
            } else {
                performValidateHostDeviceForFastTrackActivation(simNo, esnNo);
            }
        }

    }

    /**
     * In the no-layout path, onCreate has already started a request or a navigation. When the user
     * comes back from the next screen, onStart runs again with isFirstExecution false, and the
     * activity finishes instead of showing an empty screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!isLayoutRequired) {
            if (!isFirstExecution)
                finish();
        }
        isFirstExecution = false;
    }

    /**
     * Binds the spinner and the Continue button; called only when isLayoutRequired is true.
     */
    private void initializeVariables() {
        deviceQuantity = findViewById(R.id.deviceQuantity_spinner);
        buttonContinue = findViewById(R.id.button_continue);

        // Spinner entries: a prompt first, then the selectable quantities
        for (int i = 0; i < deviceQuantity_array.length; i++) {
            deviceQuantiy_list.add(deviceQuantity_array[i]);
            osStrings = new String[(deviceQuantiy_list.size() + 1)];
            for (int j = 0; j <= deviceQuantiy_list.size(); j++) {
                if (j == 0) {
                    osStrings[0] = "Select Device Quantity";
                } else {
                    osStrings[j] = deviceQuantiy_list.get(j - 1);
                }
            }
        }
        CustomSpinnerAdapter adapter = new CustomSpinnerAdapter(context, R.layout.spinner_list, osStrings);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        deviceQuantity.setAdapter(adapter);

        // The count is stored in the holder before any branch, so it travels with every later
        // navigation.
        buttonContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Selecting the prompt makes parseInt throw NumberFormatException, which the
                    // catch below turns into a snackbar asking for a quantity.
                    numOfDevices = Integer.parseInt(deviceQuantity.getSelectedItem().toString());
                    activationRequestDataHolder.setGroupNumberOfAddsRequested(numOfDevices);
                    // For 2 to 4 devices validation waits for the dialog's positive button and the
                    // negative button just dismisses. For 1, validation starts at once.
                    if (numOfDevices > 1) {
                        // Only the title, the message and an OK label are supplied to the dialog.
                        customDialog.setCustomDialogFields(getResources().getString(R.string.important_information), getResources().getString(R.string.deviceQuantity_popUP), null, false, null, null, null, null, null, false, null, null, null, null, getResources().getString(R.string.ok), null, null);
                        customDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                            @Override
                            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                                customDialog.dismiss();
                            }

                            @Override
                            public void onDialogRightPositiveClick(DialogFragment dialog) {
                                // SIM and ESN are read from the globals again at click time, not
                                // taken from onCreate.
                                performValidateHostDeviceForFastTrackActivation(CommonUIGlobalValues.getSimSerialNumber(), CommonUIGlobalValues.getEsnFromDevice());
                            }
                        });
                        customDialog.show(getSupportFragmentManager(), null);
                    } else {
                        performValidateHostDeviceForFastTrackActivation(CommonUIGlobalValues.getSimSerialNumber(), CommonUIGlobalValues.getEsnFromDevice());
                    }
                } catch (NumberFormatException e) {
                    CustomSnackBar.setSnackBar((Activity) context, getResources().getString(R.string.select_device_quantity), true);
                }

            }
        });
    }


    /**
     * Shows a progress view, builds the request from the SIM when one is given and otherwise from
     * the ESN alone, and runs it through the application's spice manager. The listener gets the
     * original SIM string because its branching depends on it.
     */
    public void performValidateHostDeviceForFastTrackActivation(final String sim, final String esn) {
        tfLogger.add(TAG, "performValidateHostDeviceForFastTrackActivation", "sim: " + sim + "esn" + esn);

        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        ValidateDeviceRequest request;
        // The SIM wins whenever it is non-null and non-empty; the ESN is used only when there is
        // no SIM.
        if (sim != null && !sim.isEmpty()) {
            request = new ValidateDeviceRequest(sim);
        } else {
            request = new ValidateDeviceRequest(null, esn);
        }

        request.setPriority(100);
        // The request is sent with no retry policy set.
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new validateHostDeviceForFastTrackActivationListener(sim));
    }

    /**
     * Handles the validation response and picks the next screen; every outcome either navigates
     * onward or goes to the fallback DeviceTypeActivity screen.
     */
    private class validateHostDeviceForFastTrackActivationListener implements RequestListener<String> {

        /**
         * The SIM sent with the request. The success checks test whether it is empty, and the
         * error path reads its prefix digits.
         */
        private String sim;

        public validateHostDeviceForFastTrackActivationListener(String sim) {
            this.sim = sim;
        }

        /**
         * Stops the progress view, logs, lets the base class inspect the exception, then opens the
         * fallback screen.
         */
        @Override
        public void onRequestFailure(SpiceException exception) {
            pd.stopCustomProgressDialog();

            tfLogger.add(this.getClass().toString(), "onRequestFailure", exception.toString());
            requestFailureExceptionCheck(exception);
            navigateToInvalidOutput();
        }

        /**
         * A null body goes to the fallback screen. Otherwise the JSON is parsed with unknown
         * properties ignored, so extra response fields do not make parsing fail.
         */
        @Override
        public void onRequestSuccess(String result) {
            pd.stopCustomProgressDialog();
            if (result == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                navigateToInvalidOutput();
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);

                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseValidatedDevice responseValidatedDevice = mapper.readValue(result, ResponseValidatedDevice.class);
                    // The success checks run in order and the first match wins. With a SIM given
                    // and an empty device ESN, the SIM's carrier code decides between BYOP entry
                    // and fallback. Otherwise the device status must be one of four values, the
                    // brand must match the app's brand or "GENERIC", and a required SIM must be
                    // present. Only then is the ESN stored and the activate-device screen opened.
                    if (responseValidatedDevice.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        // BYOP flow
                        if (!sim.isEmpty() && responseValidatedDevice.getResponse().getDeviceEsn().isEmpty() && responseValidatedDevice.getResponse().getSim().getCarrier().equals("VZW")) {  // Verizon sim passed in
                            // Carrier and ICCID are stored in the holder before it is added to the
                            // intent, and this activity finishes right after starting the entry
                            // screen.
                            Intent bringYourOwnDeviceIntent = new Intent(context, BYOPImeiMeidEntryActivity.class);
                            bringYourOwnDeviceIntent.putExtra("Calling_Activity", "ActivationFastTrackActivity");
                            activationRequestDataHolder.setActivationCarrier(responseValidatedDevice.getResponse().getSim().getCarrier());
                            activationRequestDataHolder.setActivationSimCardSerialNumber(responseValidatedDevice.getResponse().getSim().getIccid());
                            bringYourOwnDeviceIntent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            startActivity(bringYourOwnDeviceIntent);
                            finish();
                        }
                        // Passed in sim is not Verizon
                        else if (!sim.isEmpty() && responseValidatedDevice.getResponse().getDeviceEsn().isEmpty() && !responseValidatedDevice.getResponse().getSim().getCarrier().equals("VZW")) {
                            navigateToInvalidOutput();
                        }
                        // Invalid Device Statuses passed back in response
                        else if (!responseValidatedDevice.getResponse().getDeviceStatus().equals("DEVICE_NEW") && !responseValidatedDevice.getResponse().getDeviceStatus().equals("DEVICE_USED") && !responseValidatedDevice.getResponse().getDeviceStatus().equals("DEVICE_PASTDUE") && !responseValidatedDevice.getResponse().getDeviceStatus().equals("DEVICE_REFURBISH")) {
                            navigateToInvalidOutput();
                        }
                        // Device brand is not the same as the app or generic
                        else if (!responseValidatedDevice.getResponse().getBrand().equals(GlobalLibraryValues.getBrand()) && !responseValidatedDevice.getResponse().getBrand().equals("GENERIC")) {
                            navigateToInvalidOutput();
                        } else if (responseValidatedDevice.getResponse().isSimRequired() && responseValidatedDevice.getResponse().getSim() == null) {
                            navigateToInvalidOutput();
                        } else {
                            activationRequestDataHolder.setActivationElectronicSerialNumber(responseValidatedDevice.getResponse().getDeviceEsn());
                            navigateToSelectDeviceType();
                        }
                    } else {
                        // A non-numeric response code makes parseInt throw, which the outer catch
                        // sends to the fallback screen.
                        int responseErrorCode = Integer.parseInt(responseValidatedDevice.getCommon().getResponseCode());
                        switch (responseErrorCode) {
                            case 10999:
                            // Only these two codes lead to the SIM-prefix check; every other code
                            // goes to the fallback screen.
                            case 10100: { // See if we should send a BYOP request
                                String sim3DigitPrefix = "";
                                if (!sim.isEmpty()) {
                                    // Takes the characters at indexes 4 to 6: for a SIM string
                                    // beginning "8901410", the prefix is "410". A SIM shorter than
                                    // 7 characters throws here and ends at the fallback screen
                                    // through the outer catch.
                                    sim3DigitPrefix = sim.substring(4, 7);
                                }

                                // Ten known prefixes map to 0 to 9 and anything else maps to -1.
                                // The next switch collapses these into two carrier codes (0 to 5
                                // and 6 to 9), and -1 leaves simCarrier empty.
                                int simPrefix;
                                switch (sim3DigitPrefix) {
                                    case "410": // ATT gsm
                                        simPrefix = 0;
                                        break;
                                    case "030": // ATT gsm
                                        simPrefix = 1;
                                        break;
                                    case "150": // ATT gsm
                                        simPrefix = 2;
                                        break;
                                    case "170": // ATT gsm
                                        simPrefix = 3;
                                        break;
                                    case "560": // ATT gsm
                                        simPrefix = 4;
                                        break;
                                    case "680": // ATT gsm
                                        simPrefix = 5;
                                        break;
                                    case "260": // TMO gsm
                                        simPrefix = 6;
                                        break;
                                    case "026": // TMO gsm
                                        simPrefix = 7;
                                        break;
                                    case "160": // TMO gsm
                                        simPrefix = 8;
                                        break;
                                    case "490": // TMO gsm
                                        simPrefix = 9;
                                        break;

                                    default:
                                        simPrefix = -1;
                                        break;
                                }

                                String simCarrier = "";

                                switch (simPrefix) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                    case 4:
                                    case 5: {
                                        simCarrier = "ATT";
                                        break;
                                    }
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9: {
                                        simCarrier = "TMO";
                                        break;
                                    }
                                    default: {

                                    }
                                }

                                // If sim is null or carrier is not ATT or TMO, navigate to invalid output page
                                if (sim != null && !sim.isEmpty() && (simCarrier.equals("ATT") || simCarrier.equals("TMO"))) {
                                    activationRequestDataHolder.setActivationCarrier(simCarrier);
                                    navigateToPotentialBYOPDevice();
                                } else {
                                    navigateToInvalidOutput();
                                }

                                break;
                            }
                            default: {
                                navigateToInvalidOutput();
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    writeToCrashlytics(result, e);
                    navigateToInvalidOutput();
                }
            }
        }
    }

    /**
     * Opens BringYourOwnDeviceActivity with the holder; this activity stays on the back stack.
     */
    private void navigateToPotentialBYOPDevice() {
        Intent fastTrackItemsIntent = new Intent(context, BringYourOwnDeviceActivity.class);
        fastTrackItemsIntent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        fastTrackItemsIntent.putExtra("Calling_Activity", "ActivationFastTrackActivity");
        startActivity(fastTrackItemsIntent);
    }

    /**
     * Opens ActivateDeviceActivity with the holder, and IS_LAYOUT_REQUIRED set to true for that
     * screen.
     */
    private void navigateToSelectDeviceType() {
        Intent selectDeviceTypeIntent = new Intent(context, ActivateDeviceActivity.class);
        selectDeviceTypeIntent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        selectDeviceTypeIntent.putExtra("Calling_Activity", "ActivationFastTrackActivity");
        selectDeviceTypeIntent.putExtra("IS_LAYOUT_REQUIRED", true);
        startActivity(selectDeviceTypeIntent);
    }

    /**
     * The fallback destination: DeviceTypeActivity with the holder and no IS_EXPANDED extra.
     */
    private void navigateToInvalidOutput() {
        Intent byopIntent = new Intent(context, DeviceTypeActivity.class);
        byopIntent.putExtra("Calling_Activity", "ActivationFastTrackActivity");
        byopIntent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        startActivity(byopIntent);
    }

    /**
     * Same destination and extras as navigateToInvalidOutput, plus IS_EXPANDED set to true.
     */
    private void navigateToByop() {
        Intent byopIntent = new Intent(context, DeviceTypeActivity.class);
        byopIntent.putExtra("Calling_Activity", "ActivationFastTrackActivity");
        byopIntent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        byopIntent.putExtra("IS_EXPANDED", true);
        startActivity(byopIntent);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String item = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }

}
