/*
 * Collects a SIM card serial number from the user and asks the backend, through a
 * SIM_COMPATIBILITY service-qualification request, whether it works with the handset serial held
 * in the activation data holder. When the answer is "qualified", it stores the SIM number and
 * chooses the next activation screen. onCreate reads the data holder, the validated device and the
 * calling screen's name from the intent extras. A button click runs validateFormData and then
 * performValidateSimEsnCompatibilityRequest, which shows a progress view and hands the request to
 * the shared spice manager. ValidateSimEsnCompatibilityListener stops that same progress view
 * through the pd field, then either shows an error dialog or starts the next activity.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonRequestServiceQualification;

import java.util.ArrayList;

public class CollectSimcardActivity extends BaseUIActivity {

    private Button enterSimBtn;
    private EditText enterSimEdt;
    private TextView textDescripton;
    private Context context;
    /**
     * Arrives under VALIDATE_DEVICE; its status, reserved-line flag, SIM and device type decide
     * which screen follows a qualified SIM, and it is forwarded to most of them.
     */
    private Device device;
    /**
     * Created anew for each request and stopped in both listener callbacks, so the request method
     * must set it before any callback can run.
     */
    private CustomProgressView pd;
    private ImageView helpSimCard;
    /**
     * Name of the launching screen, compared against "ByopImeiMEidEntryActivity" when routing.
     */
    private String callingActivity;
    /**
     * Supplies the handset serial for the request, receives the SIM serial on success, and is
     * passed on to every next screen under DATA_HOLDER.
     */
    private ActivationRequestDataHolder activationRequestDataHolder;
    protected String esn;
    protected String deviceNickName;
    protected String simMdn;
    private String actionBarTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_simcard);
        context = this;
        actionBarTitle = getResources().getString(R.string.simCardNumber);
        setActionBarToolBar(actionBarTitle);

        // With no extras, the holder, device and calling-screen fields stay null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            activationRequestDataHolder = b.getParcelable("DATA_HOLDER");
            device = b.getParcelable("VALIDATE_DEVICE");
            callingActivity = b.getString("Calling_Activity");
        }
        // Must come after setContentView, because it looks up views in the collect_simcard layout.
        initializeVariables();
    }


    private void initializeVariables() {
        enterSimEdt = findViewById(R.id.Entersim_edt);
        textDescripton = findViewById(R.id.textDescripton);
        enterSimBtn = findViewById(R.id.enter_sim_btn);
        helpSimCard = findViewById(R.id.help_need_sim_card);
        helpSimCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help dialog is filled only with a title, a close-button label and the
                // nano-SIM image; every other argument is null or false, and the last is -1.
                CustomDialogFragment simHelpBoxDialog = new CustomDialogFragment(getResources().getString(R.string.sim_help_dialog_title),
                        null, null, false, null, null, null, null, null, false, null, null, null, null,
                        getResources().getString(R.string.close_button), null, null, null,
                        ContextCompat.getDrawable(context, R.drawable.ic_vrz_compatible_nano_sim), null, null, -1);
                // helpBoxListener dismisses the dialog whichever button is pressed.
                simHelpBoxDialog.setCustomDialogFragmentListener(helpBoxListener);
                simHelpBoxDialog.show(getSupportFragmentManager(), null);
            }

        });
        enterSimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is sent only when the field is non-empty; otherwise validateFormData
                // has already shown a snackbar.
                if (validateFormData()) {
                    performValidateSimEsnCompatibilityRequest();
                }
            }
        });
    }

    /**
     * Builds one request with two related resources: the typed SIM serial as serialNumber/SIM_CARD
     * and the holder's handset serial as productSerialNumber/HANDSET. It is sent at priority 50
     * with no retry policy, and the body comes back to the listener as a raw String.
     */
    private void performValidateSimEsnCompatibilityRequest() {
        tfLogger.add(getClass().toString(), "performValidateSimEsnCompatibilityRequest", "SIM_COMPATIBILITY");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        CommonRequestServiceQualification requestServiceQualification = new CommonRequestServiceQualification();
        requestServiceQualification.requestBuilderforServiceQualification(null, "SIM_COMPATIBILITY");
        ArrayList<RelatedResources> relatedresource = new ArrayList<>();
        RelatedResources relatedResources = new RelatedResources();
        // The text is read when the request is sent; the success handler later reads the field
        // again to store it.
        relatedResources.setSerialNumber(enterSimEdt.getText().toString());
        relatedResources.setName("serialNumber");
        relatedResources.setType("SIM_CARD");
        relatedresource.add(relatedResources);
        RelatedResources relatedResources1 = new RelatedResources();
        relatedResources1.setSerialNumber(activationRequestDataHolder.getActivationElectronicSerialNumber());
        relatedResources1.setName("productSerialNumber");
        relatedResources1.setType("HANDSET");
        relatedresource.add(relatedResources1);
        requestServiceQualification.setRelatedResources(relatedresource);
        requestServiceQualification.setPriority(50);
        requestServiceQualification.setRetryPolicy(null);
        // Runs asynchronously; the outcome arrives in ValidateSimEsnCompatibilityListener's
        // callbacks.
        MyApplication.getInstance().getSpiceManager().execute(requestServiceQualification, new ValidateSimEsnCompatibilityListener());
    }

    /*
     * Verify If user has entered all fields on current screen
     * @return boolean True on success else false
     */
    private boolean validateFormData() {
        // Only emptiness is checked, so a whitespace-only or non-numeric entry still goes to the
        // backend.
        if (enterSimEdt.getText().toString().isEmpty()) {
            // Display snackbar.
            ToastMessage(getResources().getString(R.string.enter_sim_card_number));
            return false;
        }
        return true;
    }

    public void ToastMessage(String message) {
        // Despite the method name, the message is shown as a snackbar rather than a toast.
        CustomSnackBar.setSnackBar(this, message, true);
    }

    private final CustomDialogFragment.CustomDialogFragmentListener helpBoxListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            dialogFragment.dismiss();
        }
    };

    /**
     * The positive button dismisses the error dialog; the negative callback is left empty.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener =
            new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
                    dialogFragment.dismiss();
                }

                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
                }

            };

    private class ValidateSimEsnCompatibilityListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException exception) {
            pd.stopCustomProgressDialog();
            tfLogger.add(getClass().toString(), "onRequestFailure", exception.toString());
            // Codes at or below -10 show no dialog at all, -1 is shown as 90015, and any other
            // code is shown unchanged; for example -1 gives a 90015 dialog and -12 gives none.
            int responseCode = requestFailureExceptionCheck(exception);
            if (responseCode > -10) {
                if (responseCode == -1)
                    responseCode = 90015;
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(responseCode,
                        null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String serviceResponse) {
            pd.stopCustomProgressDialog();
            // A null body skips parsing and shows the 90014 dialog through doNothingErrorDialog.
            if (serviceResponse == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                doNothingErrorDialog(90014);
                return;
            }
            tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + serviceResponse);
            //Parsing
            ObjectMapper mapper = new ObjectMapper();
            // Ignores JSON fields that ResponseServiceQualification does not declare, so extra
            // fields in the response do not make parsing fail.
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            ResponseServiceQualification responseServiceQualification;
            try {
                responseServiceQualification = mapper.readValue(serviceResponse, ResponseServiceQualification.class);
                // A non-success status falls to the branch below, which parses the status
                // responseCode as an int; a non-numeric code throws and ends in the catch block's
                // 90014 dialog.
                if (responseServiceQualification.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    // The comparison is exact and case-sensitive; any other result, such as
                    // "Qualified", shows the 90295 dialog.
                    if (responseServiceQualification.getResponse().getQualificationResult().equals("qualified")) {
                        // The SIM number is stored before routing so that each branch forwards it
                        // inside the holder.
                        activationRequestDataHolder.setActivationSimCardSerialNumber(enterSimEdt.getText().toString());
                        // The first matching branch wins. The disclaimer screen is chosen only
                        // when all of these hold: the user came from ByopImeiMEidEntryActivity,
                        // the carrier is VZW or SPT, the device is DEVICE_NEW, and it has no SIM.
                        // That screen receives only the holder.
                        if (callingActivity.equals("ByopImeiMEidEntryActivity") && (activationRequestDataHolder.getActivationCarrier().equals("VZW") || activationRequestDataHolder.getActivationCarrier().equals("SPT")) &&
                                device.getDeviceStatus().equals("DEVICE_NEW")&&device.getSim()==null) {
                            Intent intent = new Intent(context, BYOPActiveDeviceDisclaimerActivity.class);
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            startActivity(intent);
                        } else if ((device.getDeviceStatus().equals("DEVICE_USED") || device.getDeviceStatus().equals("DEVICE_PASTDUE")) && device.isReservedLine()) {
                            Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            intent.putExtra("Calling_Activity", "CollectSimcardActivity");
                            intent.putExtra("VALIDATE_DEVICE", device);
                            intent.putExtra("IS_LAYOUT_REQUIRED", false);
                            startActivity(intent);
                        } else if ((device.getDeviceStatus().equals("DEVICE_NEW") || device.getDeviceStatus().equals("DEVICE_REFURBISH")) && device.isReservedLine()) {
                            Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
                            intent.putExtra("Calling_Activity", "CollectSimcardActivity");
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            if (CommonUIUtilities.isDeviceVoiceCapable(device.getDeviceType())) {
                                intent.putExtra("IS_LAYOUT_REQUIRED", true);
                            } else {
                                intent.putExtra("IS_LAYOUT_REQUIRED", false);
                            }
                            intent.putExtra("VALIDATE_DEVICE", device);
                            startActivity(intent);
                        } else {
                            // Every remaining case splits on voice capability: a voice-capable
                            // device goes to ActivationTypeActivity, and any other device goes to
                            // CollectZipActivity.
                            if (CommonUIUtilities.isDeviceVoiceCapable(device.getDeviceType())) {
                                Intent intent = new Intent(context, ActivationTypeActivity.class);
                                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                intent.putExtra("VALIDATE_DEVICE", device);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, CollectZipActivity.class);
                                intent.putExtra("Calling_Activity", "CollectSimcardActivity");
                                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                intent.putExtra("VALIDATE_DEVICE", device);
                                startActivity(intent);
                            }
                        }
                    } else {
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90295, null, null,
                                getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                } else {
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(Integer.parseInt(responseServiceQualification.getStatus().getResponseCode()),
                            responseServiceQualification.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                }
            } catch (Exception e) {
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null,
                        getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Error on Response");
                writeToCrashlytics(serviceResponse, e);
            }
        }
    }
}
