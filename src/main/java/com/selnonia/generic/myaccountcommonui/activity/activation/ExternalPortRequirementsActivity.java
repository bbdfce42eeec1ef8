/*
 * Collects the phone type, current provider and ZIP code needed before a number can be ported in,
 * then chains three network calls to qualify the port and fetch what the next screen must ask for.
 * On start it requests the carrier list; on success it stores carriersList and fills the phone
 * type spinner, and each phone type choice rebuilds the provider spinner from carriersList. The
 * continue button validates the form and runs a service qualification check. Only a qualified,
 * eligible reply writes ZIP, provider and port type into the shared ActivationRequestDataHolder
 * and then requests the carrier's port configuration. That reply fills requiredFields, which
 * travels with the holder to ExternapPortAccountContactInfoActivity, and each request replaces the
 * shared progress view pd.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinner;
import com.selnonia.generic.myaccountcommonui.ui.CustomSpinnerAdapter;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RequiredFields;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePortCarrierConfig;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.SpecificationsV1;
import com.selnonia.generic.myaccountlibrary.restrequest.ActivationPortCarrierConfig;
import com.selnonia.generic.myaccountlibrary.restrequest.ActivationPortCarrierList;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonRequestServiceQualification;

import java.util.ArrayList;

/**
 * Registered as the spinner events listener on both spinners, so the open and close callbacks
 * below serve the phone type and provider spinners alike.
 */
public class ExternalPortRequirementsActivity extends BaseUIActivity implements CustomSpinner.OnSpinnerEventsListener
{
    /**
     * Used as the log tag by the request methods, while the listeners' success paths log under
     * their own inner class names instead.
     */
    private final String TAG = getClass().getName();
    private Context context;
    private CustomSpinner phoneCarrierTypeSpinner, currentProviderSpinner;
    private EditText currentServiceProvider_edt,zipCode_edt;
    private Button continue_btn;
    private TextView externalPortRequirements;
    private String actionBarTitle;

    /**
     * Set only after a successful port configuration reply, and then used as the source of the
     * flags copied into requiredFields.
     */
    private ResponsePortCarrierConfig.PortCarrierConfigResponse portCarrierConfigResponse;

    /**
     * Each perform*Request method replaces this with a new progress view before executing, and the
     * listener for that request stops it. A listener therefore stops whichever view was started
     * most recently.
     */
    private CustomProgressView pd;

    //ArrayList User to Load Dynamic Form Elements
    private ArrayList<SpecificationsV1> carriersList;
    /**
     * Rebuilt on every phone type selection, with the select-provider prompt string always at
     * index 0.
     */
    private ArrayList<String> currentProviderList;
    /**
     * Holds the prompt string followed by the two fixed phone types, which are also the
     * descriptions matched against carriersList.
     */
    private ArrayList<String> phoneTypeList;

    /**
     * Received from the launching intent, updated once the qualification check passes, and passed
     * on to the next activity.
     */
    private ActivationRequestDataHolder activationRequestDataHolder;
    /**
     * A single instance reused across attempts. Each successful configuration reply overwrites all
     * nine flags before it is sent on.
     */
    private RequiredFields requiredFields = new RequiredFields();
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_externalport_requirements);
        context = this;
        actionBarTitle = getResources().getString(R.string.portability_requirements_title);
        setActionBarToolBar(actionBarTitle);
        // The launching intent must carry the holder under DATA_HOLDER. Later steps read serial
        // numbers from it and write the port choices into it.
        activationRequestDataHolder = getIntent().getExtras().getParcelable("DATA_HOLDER");
        initializeVariables();
        // Starts the request chain. Until the carrier list arrives, the phone type spinner has no
        // adapter, so the form cannot pass validation.
        performPortCarriersRequest();
    }

    private void initializeVariables()
    {
        phoneCarrierTypeSpinner = findViewById(R.id.externalport_phonetype_spinner);
        phoneCarrierTypeSpinner.setSpinnerEventsListener(this);
        currentProviderSpinner = findViewById(R.id.externalport_serviceprovider_spinner);
        currentProviderSpinner.setSpinnerEventsListener(this);
        currentServiceProvider_edt = findViewById(R.id.externalport_serviceprovider_edt);
        zipCode_edt = findViewById(R.id.externalport_zipcode_edt);
        continue_btn = findViewById(R.id.externalport_continue_btn);
        externalPortRequirements = findViewById(R.id.externalport_requriements);
        String fullRequirements = getResources().getString(R.string.ext_port_termsConditions);
        // The clickable link starts at the first "P" in the requirements text.
        int termsAndConditions_txt_index = fullRequirements.indexOf("P");
        // LinkMovementMethod is what lets taps reach the ClickableSpan added below.
        externalPortRequirements.setMovementMethod(LinkMovementMethod.getInstance());
        // SPANNABLE buffer type is required so that getText() can be cast to Spannable on the next
        // step and have a span attached.
        externalPortRequirements.setText(fullRequirements, TextView.BufferType.SPANNABLE);
        externalPortRequirements.setTextColor(ContextCompat.getColor(context, R.color.color_SMWhite_STBlack_NTBlue_TRBlue_WFMDarkBlue_TWGreen_GSGreen));
        Spannable mySpannable = (Spannable) externalPortRequirements.getText();
        ClickableSpan myClickableSpan = new ClickableSpan()
        {

            @Override
            public void onClick(View widget)
            {
                // Opens the portability requirements link in WebViewActivity under the same title
                // as this screen, with HomeActivity named as the parent.
                final Intent intent = new Intent(ExternalPortRequirementsActivity.this, WebViewActivity.class);
                intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                intent.putExtra("Title", getResources().getString(R.string.portability_requirements_title));
                intent.putExtra("web view url", CommonUIGlobalValues.getPortabilityRequirementsLink());
                intent.putExtra("WEBVIEW_ACTIONBAR", true);
                startActivity(intent);
            }
        };
        // The link ends at a fixed offset in the requirements text
        mySpannable.setSpan(myClickableSpan, termsAndConditions_txt_index, 86, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only a form that passes every validation check leads to the coverage request. Each
        // failed check shows its own message and stops there.
        continue_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(validateFormData())
                {
                    performCheckPortCoverageRequest();
                }
            }
        });
        phoneCarrierTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The chosen phone type text is used as the description key for filtering
                // carriersList. Choosing the prompt row matches no carrier, so the provider list
                // is left with only its own prompt.
                String selectedItem = parent.getItemAtPosition(position).toString(); //gets selected value from carrier type spinner
                loadCurrentProviderSpinnerData(selectedItem);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        // Moves the initial focus from the ZIP field to the phone type spinner.
        zipCode_edt.clearFocus();
        phoneCarrierTypeSpinner.requestFocus();
    }

    /**
     * First request in the chain. Its listener is the only place that sets carriersList.
     */
    private void performPortCarriersRequest()
    {
        tfLogger.add(TAG, "performPortCarrierListRequest", " ");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        ActivationPortCarrierList activationPortCarrierList = new ActivationPortCarrierList();
        activationPortCarrierList.setPriority(50);
        activationPortCarrierList.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(activationPortCarrierList, new PortCarrierListListener());
    }

    private class PortCarrierListListener implements RequestListener<String>
    {
        @Override
        public void onRequestFailure(SpiceException spiceException)
        {
            // Stops the progress view before deciding whether to show anything, so it is dismissed
            // even when no dialog follows.
            pd.stopCustomProgressDialog();
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString());
            int dialogError = requestFailureExceptionCheck(spiceException);
            // Codes above -10 show a dialog, and -1 is mapped to 90015. For example -1 shows
            // 90015, a code like 90002 is shown as it is, and -12 shows no dialog at all.
            if (dialogError > -10)
            {
                GenericErrorDialogFragment errorDialog;
                if (dialogError == -1)
                {
                    dialogError = 90015;
                }
                errorDialog = new GenericErrorDialogFragment(dialogError,
                        null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response)
        {
            pd.stopCustomProgressDialog();
            if (response == null)
            {
                // Inside this inner class getClass() names the listener class, not the activity,
                // so these entries are logged under a different tag than TAG.
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                doNothingErrorDialog(90014);
            } else
            {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);
                ObjectMapper mapper = new ObjectMapper();
                // With unknown properties allowed, extra JSON fields in the reply are ignored
                // instead of making readValue throw.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try
                {
                    final ResponsePortCarrierConfig portCarrierConfig = mapper.readValue(response, ResponsePortCarrierConfig.class);
                    if (portCarrierConfig.getStatus().getResponseType().equals(ResponseStatus.SUCCESS))
                    {
                        // Stored for later use by both the provider spinner filter and the port
                        // type lookup after qualification.
                        carriersList = portCarrierConfig.getResponse().getSpecifications();
                        loadPhoneTypeSpinnerData();
                    }
                    else
                    {
                        // A response code that is not numeric makes parseInt throw. The catch
                        // below then shows 90014 instead of the server's description.
                        int errorCode = Integer.parseInt(portCarrierConfig.getStatus().getResponseCode());
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCode,
                                portCarrierConfig.getStatus().getResponseDescription(),
                                null, getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                } catch (Exception e)
                {
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014,
                            null, null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                    // The raw response text is passed along with the exception, so a parse failure
                    // can be matched to the payload that caused it.
                    writeToCrashlytics(response, e);
                }
            }

        }


    }

    @Override
    public void onSpinnerOpened()
    {
        // Announces the expanded state for accessibility whenever either spinner opens.
        CommonUIUtilities.fireAccessibilityEvent(this, getResources().getString(R.string.expanded));
    }

    @Override
    public void onSpinnerClosed()
    {
    }

    /**
     * Must run only after the coverage listener has written the provider and port type into the
     * holder, since the request is built from those two holder values.
     */
    private void performPortInformationConfigRequest()
    {
        tfLogger.add(TAG, "performPortInformationConfigRequest", " ");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        ActivationPortCarrierConfig activationPortCarrierConfig = new ActivationPortCarrierConfig(
                activationRequestDataHolder.getPortServiceProvider(),
                activationRequestDataHolder.getPortType());
        activationPortCarrierConfig.setPriority(50);
        activationPortCarrierConfig.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(activationPortCarrierConfig, new PortInformationConfigListener());
    }

    private class PortInformationConfigListener implements RequestListener<String>
    {
        public void onRequestFailure(SpiceException spiceException)
        {
            // Same failure handling as the carrier list listener: values above -10 show a dialog,
            // with -1 shown as 90015.
            pd.stopCustomProgressDialog();
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString());
            int dialogError = requestFailureExceptionCheck(spiceException);
            if (dialogError > -10)
            {

                if (dialogError == -1)
                {
                    dialogError = 90015;
                }
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(dialogError,
                        null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        public void onRequestSuccess(String response)
        {
            pd.stopCustomProgressDialog();
            if (response == null)
            {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                doNothingErrorDialog(90014);
            } else
            {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try
                {
                    final ResponsePortCarrierConfig portCarrierConfig =
                            mapper.readValue(response, ResponsePortCarrierConfig.class);
                    if (portCarrierConfig.getStatus().getResponseType().equals(ResponseStatus.SUCCESS))
                    {
                        // The configuration reply is kept in a field, and the flags below are read
                        // from that field.
                        portCarrierConfigResponse = portCarrierConfig.getResponse();
                        // setSpecValues is called on the parsed response before any required-field
                        // flag is copied.
                        portCarrierConfig.getResponse().setSpecValues();
                        // Each flag is copied one by one into requiredFields, so every attempt
                        // carries a complete set of flags.
                        requiredFields.setIsAccountNumberRequired(portCarrierConfigResponse.isAccountNumberRequired);
                        requiredFields.setIsPhoneNumberRequired(portCarrierConfigResponse.isPhoneNumberRequired);
                        requiredFields.setIsVKeysRequired(portCarrierConfigResponse.isVKeysRequired);
                        requiredFields.setIsPasswordRequired(portCarrierConfigResponse.isPasswordRequired);
                        requiredFields.setIsFullNmRequired(portCarrierConfigResponse.isFullNmRequired);
                        requiredFields.setIsBillingAddrRequired(portCarrierConfigResponse.isBillingAddrRequired);
                        requiredFields.setIsLast4SsnRequired(portCarrierConfigResponse.isLast4SsnRequired);
                        requiredFields.setIsAccAlphaNumeric(portCarrierConfigResponse.isAccAlphaNumeric);
                        requiredFields.setIsPinAlphaNumer(portCarrierConfigResponse.isPinAlphaNumer);
                        // Moves on only after a successful configuration reply. The next screen
                        // learns which inputs to demand from the flags passed with it.
                        Intent externalPortAccountInfo = new Intent(ExternalPortRequirementsActivity.this, ExternapPortAccountContactInfoActivity.class);
                        externalPortAccountInfo.putExtra("Calling_Activity", "ExternalPortRequirementsActivity");
                        externalPortAccountInfo.putExtra("ACTIVATION_TYPE", "PORT_COVERAGE");
                        externalPortAccountInfo.putExtra("DATA_HOLDER", activationRequestDataHolder);
                        // The extra key says portCarrierConfigResponse, but the value sent under
                        // it is requiredFields, not the response object.
                        externalPortAccountInfo.putExtra("portCarrierConfigResponse", requiredFields);
                        startActivity(externalPortAccountInfo);
                    }
                    else
                    {
                        // As in the carrier list listener, a non-numeric code lands in the catch
                        // and shows 90014.
                        int errorCode = Integer.parseInt(portCarrierConfig.getStatus().getResponseCode());
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCode,
                                portCarrierConfig.getStatus().getResponseDescription(),
                                null, getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                } catch (Exception e)
                {
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014,
                            null, null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                    writeToCrashlytics(response, e);
                }
            }

        }


    }

    /**
     * Builds a service qualification request for the typed ZIP code with the PORT_COVERAGE type,
     * and attaches whatever device identifiers the holder already has.
     */
    private void performCheckPortCoverageRequest()
    {
        tfLogger.add(TAG, "performCheckPortCoverageRequest", " ");
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        CommonRequestServiceQualification commonRequestServiceQualification = new CommonRequestServiceQualification();
        commonRequestServiceQualification.requestBuilderforServiceQualification(zipCode_edt.getText().toString(), "PORT_COVERAGE");
        ArrayList<RelatedResources> resourcesList = new ArrayList<>();

        // Each of the three resources is added only when its holder value is not null, in the
        // order SIM card, handset, line. For example, a holder with a SIM serial and a current MIN
        // but no electronic serial yields two entries: SIM_CARD, then LINE.
        if (activationRequestDataHolder.getActivationSimCardSerialNumber() != null)
        {
            RelatedResources simCardResource = new RelatedResources();
            simCardResource.setSerialNumber(activationRequestDataHolder.getActivationSimCardSerialNumber());
            simCardResource.setName("serialNumber");
            simCardResource.setType("SIM_CARD");
            resourcesList.add(simCardResource);
        }
        if (activationRequestDataHolder.getActivationElectronicSerialNumber() != null)
        {
            RelatedResources lineResource = new RelatedResources();
            lineResource.setSerialNumber(activationRequestDataHolder.getActivationElectronicSerialNumber());
            lineResource.setName("productSerialNumber");
            lineResource.setType("HANDSET");
            resourcesList.add(lineResource);
        }
        if (activationRequestDataHolder.getActivationCurrentMinNumber() != null)
        {
            RelatedResources resources = new RelatedResources();
            resources.setSerialNumber(activationRequestDataHolder.getActivationCurrentMinNumber());
            resources.setName("currentMin");
            resources.setType("LINE");
            resourcesList.add(resources);
        }
        // An empty list is still set when the holder has none of the three values.
        commonRequestServiceQualification.setRelatedResources(resourcesList);
        commonRequestServiceQualification.setPriority(50);
        commonRequestServiceQualification.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(commonRequestServiceQualification, new CheckPortCoverageListener());
    }

    private class CheckPortCoverageListener implements RequestListener<String>
    {
        public void onRequestFailure(SpiceException spiceException)
        {
            // Same threshold as the other listeners: values above -10 show a dialog, and -1
            // becomes 90015.
            pd.stopCustomProgressDialog();
            tfLogger.add(TAG, "onRequestFailure", spiceException.toString());
            int dialogError = requestFailureExceptionCheck(spiceException);
            if (dialogError > -10)
            {
                if (dialogError == -1)
                {
                    dialogError = 90015;
                }
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(dialogError,
                        null, getResources().getString(R.string.ok), null);
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        public void onRequestSuccess(String response)
        {
            pd.stopCustomProgressDialog();
            if (response == null)
            {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                doNothingErrorDialog(90014);
            } else
            {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try
                {
                    final ResponseServiceQualification portCoverage = mapper.readValue(response, ResponseServiceQualification.class);
                    // Failure dialogs come from three nested checks: the result must be exactly
                    // lowercase "qualified" (else 90295), service characteristics must be
                    // non-empty (else 90014), and activation eligibility must be exactly "Y" (else
                    // 90297). A null field along the way throws and is caught as 90014.
                    if (portCoverage.getStatus().getResponseType().equals(ResponseStatus.SUCCESS))
                    {
                        if (portCoverage.getResponse().getQualificationResult().equals("qualified"))
                        {
                            if (portCoverage.getResponse().getServiceCharacteristics() != null && portCoverage.getResponse().getServiceCharacteristics().size() > 0)
                            {
                                // Runs before the activation eligibility flag is read on the next
                                // line.
                                portCoverage.getResponse().setServiceCharacteristicsValues();
                                if(portCoverage.getResponse().getActivationEligible().equals("Y"))
                                {
                                    // Holder updates happen only on the fully eligible path, so a
                                    // rejected check leaves the holder as it was.
                                    activationRequestDataHolder.setActivationZipCode(zipCode_edt.getText().toString());
                                    String serviceProvider, serviceProviderApi = currentProviderSpinner.getSelectedItem().toString();
                                    // OTHER appears in the provider list only because some carrier
                                    // entry has that value. When it is chosen, the name the user
                                    // typed is stored instead of the literal text.
                                    if (serviceProviderApi.equals("OTHER"))
                                    {
                                        serviceProvider = currentServiceProvider_edt.getText().toString();
                                    }
                                    else
                                    {
                                        serviceProvider = serviceProviderApi;
                                    }
                                    activationRequestDataHolder.setPortServiceProvider(serviceProvider);
                                    String carrierType = "";
                                    // The port type comes from the first carrier whose value
                                    // matches the selected provider and whose description matches
                                    // the phone type. For example, an entry with value ProviderA,
                                    // description Wireless and type External gives a port type of
                                    // External. With no match the port type stays an empty string.
                                    for(int i = 0; i< carriersList.size(); i++)
                                    {
                                        if(currentProviderSpinner.getSelectedItem().toString().equals(carriersList.get(i).getValue())
                                                && phoneCarrierTypeSpinner.getSelectedItem().toString().equals(carriersList.get(i).getDescription()))
                                        {
                                            carrierType = carriersList.get(i).getType();
                                            break;
                                        }
                                    }
                                    activationRequestDataHolder.setPortType(carrierType);
                                    activationRequestDataHolder.setPortCarrierType(phoneCarrierTypeSpinner.getSelectedItem().toString());
                                    // Second request in this chain, and it depends on the holder
                                    // fields just written.
                                    performPortInformationConfigRequest();
                                }
                                else
                                {
                                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90297,
                                            null, null, getResources().getString(R.string.ok));
                                    errorDialog.setCustomDialogFragmentListener(errorListener);
                                    genericErrorDialogCommit(errorDialog, "Error on Response");
                                }

                            }
                            else
                            {
                                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014,
                                        null, null, getResources().getString(R.string.ok));
                                errorDialog.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(errorDialog, "Error on Response");
                            }
                        }
                        else
                        {
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90295,
                                    null, null, getResources().getString(R.string.ok));
                            errorDialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                        }


                    } else
                    {
                        // When the reply status is not successful, its response type is logged and
                        // its response code and description are shown through the dialog.
                        tfLogger.add(getClass().toString(), " performValidateDeviceRequest: onRequestSuccess", "Response Type: " + portCoverage.getStatus().getResponseType());
                        int errorCode = Integer.parseInt(portCoverage.getStatus().getResponseCode());
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(errorCode,
                                portCoverage.getStatus().getResponseDescription(),
                                null, getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                } catch (Exception e)
                {
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014,
                            null, null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                    writeToCrashlytics(response, e);
                }
            }
        }
    }

    private void loadPhoneTypeSpinnerData()
    {
        // Only the size bits of screenLayout are kept. Small screens get the four-argument adapter
        // constructor, and every other size gets the three-argument one.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        phoneTypeList = new ArrayList<>();
        // The prompt at index 0 is the same string validateFormData compares against to detect
        // that no type is chosen.
        phoneTypeList.add(getResources().getString(R.string.ext_port_select_phone_type));
        phoneTypeList.add("Wireless"); //Wireless
        phoneTypeList.add("Landline"); // Landline
        // The list is copied into a plain array because the adapter takes a String array.
        String array[] = new String[phoneTypeList.size()];
        int i;
        for (i = 0; i < phoneTypeList.size(); i++)
        {
            array[i] = phoneTypeList.get(i);
        }
        CustomSpinnerAdapter phone_carrier_type_spinnerArrayAdapter;
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL)
        {
            phone_carrier_type_spinnerArrayAdapter = new CustomSpinnerAdapter(this, R.layout.spinner_list, array, true);
        } else
        {
            phone_carrier_type_spinnerArrayAdapter = new CustomSpinnerAdapter(this, R.layout.spinner_list, array);
        }
        phone_carrier_type_spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        phone_carrier_type_spinnerArrayAdapter.notifyDataSetChanged();
        phoneCarrierTypeSpinner.setAdapter(phone_carrier_type_spinnerArrayAdapter);
    }

    /**
     * Filters carriersList down to External entries whose description equals the chosen phone
     * type. For example, entries (ProviderA, Wireless, External), (ProviderB, Landline, External)
     * and (ProviderC, Wireless, Internal) with Wireless chosen yield the prompt and then
     * ProviderA.
     */
    private void loadCurrentProviderSpinnerData(String carrierType)
    {
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        currentProviderList = new ArrayList<>();
        currentProviderList.add(getResources().getString(R.string.ext_port_select_your_current_provider));

        // If the carrier list has not arrived or is empty, the spinner gets only the prompt row.
        if (carriersList != null && carriersList.size() > 0)
        {
            for(int i = 0; i< carriersList.size(); i++)
            {
                // Entries without a description are skipped before equals is called on it.
                if(carriersList.get(i).getDescription() != null
                        && carriersList.get(i).getDescription().equals(carrierType)
                                && carriersList.get(i).getType().equals("External"))
                {
                    currentProviderList.add(carriersList.get(i).getValue());
                }
            }
        }

        String array[] = new String[currentProviderList.size()];
        int i;
        for (i = 0; i < currentProviderList.size(); i++)
        {
            array[i] = currentProviderList.get(i);
        }
        CustomSpinnerAdapter serviceProviderSpinnerArrayAdapter;
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL)
        {
            serviceProviderSpinnerArrayAdapter = new CustomSpinnerAdapter(this, R.layout.spinner_list, array, true);
        }
        else
            {
            serviceProviderSpinnerArrayAdapter = new CustomSpinnerAdapter(this, R.layout.spinner_list, array);
        }
        serviceProviderSpinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        serviceProviderSpinnerArrayAdapter.notifyDataSetChanged();
        currentProviderSpinner.setAdapter(serviceProviderSpinnerArrayAdapter);

        // Re-registered on every rebuild, which replaces the earlier listener. It shows the
        // free-text provider field only while the exact value OTHER is selected.
        currentProviderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                if (currentProviderSpinner.getSelectedItem().equals("OTHER"))
                {
                    currentServiceProvider_edt.setVisibility(View.VISIBLE);
                } else
                {
                    currentServiceProvider_edt.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
    }

    /**
     * Checks run in a fixed order, and the first failing one decides which message the user sees,
     * so a blank ZIP reports the empty message rather than the length message.
     */
    private boolean validateFormData()
    {
        // Before the carrier list loads, this spinner has no adapter and getSelectedItem() returns
        // null, which is reported here as no phone type chosen.
        if (phoneCarrierTypeSpinner.getSelectedItem() == null
                || phoneCarrierTypeSpinner.getSelectedItem().equals(getResources().getString(R.string.ext_port_select_phone_type)))
        {
            ToastMessage(getResources().getString(R.string.ext_port_select_phone_type));
            return false;
        }

        // Compares against the same prompt string that loadCurrentProviderSpinnerData puts at
        // index 0.
        if (currentProviderSpinner.getSelectedItem().equals(getResources().getString(R.string.ext_port_select_your_current_provider)))
        {
            ToastMessage(getResources().getString(R.string.ext_port_select_your_current_provider));
            return false;
        }

        if (currentProviderSpinner.getSelectedItem().equals("OTHER") && currentServiceProvider_edt.getText().toString().isEmpty())
        {
            ToastMessage(getResources().getString(R.string.ext_port_please_enter_your_current_service_provider));
            return false;
        }

        if (zipCode_edt.getText().toString().isEmpty())
        {
            ToastMessage(getResources().getString(R.string.ext_port_please_enter_zip_code));
            return false;
        }

        // Only a minimum length is checked. For example, "1234" is rejected, while "12345" and any
        // longer entry pass.
        if (zipCode_edt.getText().toString().length() < 5)
        {
            ToastMessage(getResources().getString(R.string.ext_port_please_enter_a_5_digit_zip_code));
            return false;
        }
        return true;
    }

    /**
     * Shared by every error dialog on this screen, so all of them offer the same two outcomes.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener
            errorListener = new CustomDialogFragment.CustomDialogFragmentListener()
    {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog)
        {
            // CLEAR_TOP returns to an existing HomeActivity in the task and closes the activities
            // above it, this one included.
            Intent startIntent = new Intent(context, HomeActivity.class);
            startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(startIntent);
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog)
        {
            // The positive button only closes the dialog and leaves the form as it was, so the
            // user can correct it and try again.
            dialog.dismiss();
        }
    };

    /**
     * Despite the name, messages are shown as a snackbar through CustomSnackBar, not as a toast.
     */
    public void ToastMessage(String message)
    {
        CustomSnackBar.setSnackBar(this, message, true);
    }
}
