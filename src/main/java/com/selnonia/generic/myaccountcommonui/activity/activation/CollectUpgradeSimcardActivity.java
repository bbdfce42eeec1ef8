/*
 * Collects a SIM serial during an upgrade and checks it with a TECHNOLOGY service-qualification
 * request that carries the SIM serial, the handset serial and a zip code. On a qualified answer it
 * returns the updated data holder to the launching activity as a result and finishes. onCreate
 * reads only the holder from the extras, and the button sends the request with no local check.
 * ValidateSimEsnCompatibilityListener handles the response. The caller tells the outcomes apart by
 * the COLLECT_SIM_SUCCESS and COLLECT_SIM_CANCEL result codes, so it has to start this screen for
 * a result.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Location;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PostalAddress;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonRequestServiceQualification;

import java.util.ArrayList;

public class CollectUpgradeSimcardActivity extends BaseUIActivity {

    private Button enterSimBtn;
    private EditText enterSimEdt;
    private TextView textDescripton;
    private Context context;
    /**
     * Set by the request method and stopped in both listener callbacks, so a callback relies on a
     * request having created it.
     */
    private CustomProgressView pd;
    /**
     * Supplies the handset serial and any collected zip code, and carries the accepted SIM serial
     * back to the caller.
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

        Bundle b = getIntent().getExtras();
        if (b != null) {
            // Only DATA_HOLDER is read; this screen takes no device or calling-screen extras.
            activationRequestDataHolder = b.getParcelable("DATA_HOLDER");
        }
        initializeVariables();
    }


    private void initializeVariables() {
        enterSimEdt = findViewById(R.id.Entersim_edt);
        textDescripton = findViewById(R.id.textDescripton);
        enterSimBtn = findViewById(R.id.enter_sim_btn);
        enterSimBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No emptiness check happens here, so an empty field is sent as an empty SIM
                // serial.
                performValidateSimEsnCompatibilityRequest();
            }
        });
    }

    /**
     * Sends the same two related resources as a SIM/handset pair, labelled with the TECHNOLOGY
     * type, and adds a location built from the holder's zip code. It uses priority 50, no retry
     * policy and an asynchronous run through the shared spice manager.
     */
    private void performValidateSimEsnCompatibilityRequest() {
        tfLogger.add(getClass().toString(), "performValidateSimEsnCompatibilityRequest", "TECHNOLOGY");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        CommonRequestServiceQualification requestServiceQualification = new CommonRequestServiceQualification();
        requestServiceQualification.requestBuilderforServiceQualification(null, "TECHNOLOGY");

        ArrayList<RelatedResources> relatedresource = new ArrayList<>();
        RelatedResources relatedResources = new RelatedResources();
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

        // The postal address goes into a Location, and that Location is what the request carries.
        Location location = new Location();
        PostalAddress postalAddress = new PostalAddress();
        // Fall back to a default zip code when none was collected
        if (activationRequestDataHolder.getActivationZipCode() != null && !activationRequestDataHolder.getActivationZipCode().isEmpty()) {
            postalAddress.setZipcode(activationRequestDataHolder.getActivationZipCode());
        } else {
            postalAddress.setZipcode("33178");
        }
        location.setPostalAddress(postalAddress);
        requestServiceQualification.setLocation(location);
        requestServiceQualification.setPriority(50);
        requestServiceQualification.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(requestServiceQualification, new ValidateSimEsnCompatibilityListener());
    }

    /**
     * The positive button dismisses the error dialog and the negative callback does nothing, so
     * the user stays on this screen to retry.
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
            // Codes at or below -10 show no dialog, -1 is shown as 90015, and any other code is
            // shown unchanged; for example -1 gives a 90015 dialog.
            int responseCode = requestFailureExceptionCheck(exception);
            if (responseCode > -10) {
                 if(responseCode == -1)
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
            // Ignores unknown JSON fields, so extra fields in the response do not fail the parse.
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            ResponseServiceQualification responseServiceQualification;
            try {
                responseServiceQualification = mapper.readValue(serviceResponse, ResponseServiceQualification.class);
                if (responseServiceQualification.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    // The comparison with "qualified" is exact; any other result shows the 90295
                    // dialog and keeps this screen open.
                    if (responseServiceQualification.getResponse().getQualificationResult().equals("qualified")) {
                        // The SIM number goes into the holder before it is returned, since the
                        // caller receives it only inside the holder.
                        activationRequestDataHolder.setActivationSimCardSerialNumber(enterSimEdt.getText().toString());
                        returnSimResult(activationRequestDataHolder);
                    } else {
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90295, null, null,
                                getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                } else {
                    // The status responseCode is parsed as an int; a non-numeric code throws and
                    // is handled by the catch block.
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(Integer.parseInt(responseServiceQualification.getStatus().getResponseCode()),
                            responseServiceQualification.getStatus().getResponseDescription(), null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                }
            } catch (Exception e) {
                // Any exception while parsing or reading the response shows the 90014 dialog; the
                // raw response and the exception are also handed to the inherited
                // writeToCrashlytics.
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null,
                        getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Error on Response");
                writeToCrashlytics(serviceResponse, e);
            }
        }
    }

    /**
     * Places the holder under DATA_HOLDER, sets COLLECT_SIM_SUCCESS and finishes, so the caller's
     * result handler receives the SIM serial inside the returned holder.
     */
    private void returnSimResult(ActivationRequestDataHolder activationRequestDataHolder) {
        Intent intent = new Intent();
        intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
        setResult(ConstantsUILib.COLLECT_SIM_SUCCESS, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back press returns COLLECT_SIM_CANCEL with no data intent, so the caller gets no holder
        // and must keep its own copy.
        setResult(ConstantsUILib.COLLECT_SIM_CANCEL, null);
        finish();
    }
}
