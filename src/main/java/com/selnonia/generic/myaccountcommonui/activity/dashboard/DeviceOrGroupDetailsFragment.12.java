package com.selnonia.generic.myaccountcommonui.activity.dashboard;

import androidx.fragment.app.Fragment;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardResponse;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import java.util.List;

/**
 * A fragment representing the device or group details view
 */
public class DeviceOrGroupDetailsFragment extends Fragment implements  ActionRecycleAdapter.RecycleViewListener,
        GroupDevicesSubListAdapter.RecycleViewListener {


    private Device device;
    protected SelnoniaLogger tfLogger = new SelnoniaLogger("MyAccount.txt");

    private CustomProgressView pDialog;
    private CustomDialogFragment noRecordAvailableDialog;
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener;
    private final CustomDialogFragment.CustomDialogFragmentListener noRecordFoundDialogListener;

    private class BBFactsListener implements com.octo.android.robospice.request.listener.RequestListener<String> {
        private Device selectedDevice;
        private String zipCodeInput;

        private String cacheKey;

        /**
         * Used when the card lookup should match against this device's plan part number and
         * optionally route through the marketing segment request for the given zip code. Leaves
         * cacheKey null, so a failed parse does not clear any cached entry.
         */
        public BBFactsListener(Device selectedDevice, String zipCode) {
            this.selectedDevice = selectedDevice;
            this.zipCodeInput = zipCode;
        }
        /**
         * Used when only a cache key is known. selectedDevice and zipCodeInput stay null, so a
         * successful parse that reaches the card match throws and falls into the catch, which
         * shows the no-record dialog and drops the cached entry.
         */
        public BBFactsListener(String cacheKey) {
            this.cacheKey = cacheKey;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            pDialog.stopCustomProgressDialog();
            HomeActivity homeAct = getHomeActivity();
            int exRC = homeAct.requestFailureExceptionCheck(spiceException);
            // Codes of -10 and below show no dialog here; -1 becomes the generic failure code
            // 90015 before the dialog is built.
            if (exRC > -10) {
                if (exRC == -1) {
                    exRC = 90015;   //convert specific to generic error
                }
                GenericErrorDialogFragment errDialog = new GenericErrorDialogFragment(exRC, null, getResources().getString(R.string.ok), null);
                errDialog.setCustomDialogFragmentListener(homeAct.goHomeErrorListener);
                errDialog.setCancelable(false);
                homeAct.genericErrorDialogCommit(errDialog, "Request Failed");
            }
        }
        @Override
        public void onRequestSuccess(String serviceResponse) {
            pDialog.stopCustomProgressDialog();

            if (serviceResponse == null) {
                // A null body is evicted from the request cache so the next attempt goes to the
                // network instead of replaying the empty result.
                MyApplication.getInstance().getSpiceManager().removeDataFromCache(
                        String.class, this.cacheKey);

                tfLogger.add(this.getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = null");

                GenericErrorDialogFragment errDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errDialog.setCustomDialogFragmentListener(getHomeActivity().goHomeErrorListener);
                errDialog.setCancelable(false);
                getHomeActivity().genericErrorDialogCommit(errDialog, "Response Result null");
                return;
            }

            tfLogger.add(this.getClass().toString(), "onRequestSuccess",
                    "\n  Service Response = " + serviceResponse);

            ObjectMapper mapper = new ObjectMapper();
            // Unknown JSON fields are ignored so extra fields in the response do not fail the
            // parse.
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                FccCardResponse response =
                        mapper.readValue(serviceResponse, FccCardResponse.class);
                List<FccCardsItem> fccItems = response.getFccCards();

                FccCardsItem selectedCard = null;
                // The last matching card wins, since the loop keeps scanning after a hit; null
                // items and items carrying an error are skipped. A card with a null part number
                // throws here and lands in the catch below.
                for (FccCardsItem fccCardsItem : fccItems) {
                    if (fccCardsItem != null && fccCardsItem.getError() == null &&  fccCardsItem.getClfyPartNumber().equalsIgnoreCase(selectedDevice.getPlanPartNumber())) {
                        selectedCard = fccCardsItem;
                    }
                }

                if(selectedCard != null){
                    // An empty zip code skips the marketing segment step and opens the broadband
                    // facts view straight away; a null zip code, as left by the cache-key
                    // constructor, throws and ends in the catch.
                    if(!zipCodeInput.equalsIgnoreCase("")){
                        performMarketingSegmentRequest(selectedDevice, selectedCard, zipCodeInput);

                    }else{
                        redirectToBroadbandFacts(selectedDevice, selectedCard);
                    }

                }else{

                    noRecordAvailableDialog = new CustomDialogFragment(getString(R.string.warning_title),
                            getResources().getString(R.string.content_not_available), null, false, null, null, null, null, null, false, null, null, null, null, getResources().getString(R.string.ok), null, null, null, null, null, null, -1);
                    noRecordAvailableDialog.setCustomDialogFragmentListener(noRecordFoundDialogListener);
                    noRecordAvailableDialog.show(requireActivity().getSupportFragmentManager(), null);
                }

            }catch(Exception e){
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", e.toString());
                noRecordAvailableDialog = new CustomDialogFragment(getString(R.string.warning_title),
                        getResources().getString(R.string.content_not_available), null, false, null, null, null, null, null, false, null, null, null, null, getResources().getString(R.string.ok), null, null, null, null, null, null, -1);
                noRecordAvailableDialog.setCustomDialogFragmentListener(noRecordFoundDialogListener);
                noRecordAvailableDialog.show(requireActivity().getSupportFragmentManager(), null);
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                // The raw response is encrypted before it goes to the crash log.
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(serviceResponse));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
                // Only the cache-key constructor sets this, so only that path evicts a response
                // that could not be handled.
                if (this.cacheKey != null) {
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(
                            String.class, this.cacheKey);
                }
            }
        }
    }

    /**
     * Looks up the device's current plan in the plan list to find its part number, then starts the
     * broadband facts request for that device and zip code. Must be built with the two-argument
     * constructor: the no-argument one leaves device null, which throws inside the try and shows
     * error 90014.
     */
    private class AvailablePlansListener implements com.octo.android.robospice.request.listener.RequestListener<String> {
        Device device;
        String zipCode;
        public AvailablePlansListener(){

        }

        public AvailablePlansListener(Device lDevice, String lZipCode){
            device = lDevice;
            zipCode = lZipCode;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            hideProgressDialog();
            HomeActivity homeAct = getHomeActivity();
            int exRC = homeAct.requestFailureExceptionCheck(spiceException);
            if (exRC > -10) {
                if (exRC == -1) {
                    exRC = 90015;   //convert specific to generic error
                }
                GenericErrorDialogFragment errDialog = new GenericErrorDialogFragment(exRC, null, getResources().getString(R.string.ok), null);
                // Unlike BBFactsListener, these dialogs report to this fragment's errorListener
                // rather than the activity's go-home listener.
                errDialog.setCustomDialogFragmentListener(errorListener);
                errDialog.setCancelable(false);
                homeAct.genericErrorDialogCommit(errDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String serviceResponse) {
            hideProgressDialog();

            if(serviceResponse == null){
                tfLogger.add(this.getClass().toString(),"onRequestSuccess",
                        "\n  Service Response = null");
                GenericErrorDialogFragment errDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errDialog.setCustomDialogFragmentListener(errorListener);
                errDialog.setCancelable(false);
                getHomeActivity().genericErrorDialogCommit(errDialog, "Response Result null");
                return;
            }

            tfLogger.add(this.getClass().toString(),"onRequestSuccess",
                    "\n  Service Response = " + serviceResponse);
            ObjectMapper mapper = new ObjectMapper();
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            try {
                ResponsePlanList result = mapper.readValue(serviceResponse, ResponsePlanList.class);
                if (result.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                    // Validation runs before the plan list is read, so any exception it raises
                    // goes to the catch and shows error 90014.
                    result.validatePlanList();
                    ResponsePlanList.PlanList preSelectedPlans = result.getResponse();
                    tfLogger.add(this.getClass().toString(),"performPlanListRequest", serviceResponse);

                    String partNumber = "";
                    for(int i = 0; i < preSelectedPlans.getPlan().size(); i++){
                        ResponsePlanList.PlanList.Plan plan = (ResponsePlanList.PlanList.Plan) preSelectedPlans.getPlan().get(i);
                        // The numeric service plan id is compared as text, e.g. 123 matches a plan
                        // id of "123"; the first match wins.
                        if(String.valueOf(device.getServicePlanId()).equalsIgnoreCase(plan.getPlanId())){
                            partNumber = plan.getPlanPartNumber();
                            break;
                        }
                    }

                    // When no plan matches, partNumber stays empty and nothing further happens: no
                    // dialog appears and the progress view is already hidden.
                    if(partNumber != null && !partNumber.isEmpty()){
                        device.setPlanPartNumber(partNumber);
                        perforBBFactByZipDevice(device, zipCode);
                    }


                } else {
                    // A non-numeric response code throws NumberFormatException, which the catch
                    // turns into error 90014.
                    int exRC = Integer.parseInt(result.getCommon().getResponseCode());

                    switch (exRC) {
                        case 10100:
                            GenericErrorDialogFragment errDialog10100 = new GenericErrorDialogFragment(exRC, result.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            errDialog10100.setCustomDialogFragmentListener(errorListener);
                            errDialog10100.setCancelable(false);
                            getHomeActivity().genericErrorDialogCommit(errDialog10100, "Error on Response");

                            // Code 10100 also marks the cached account data invalid, in addition
                            // to showing the dialog.
                            CommonUIGlobalValues.isAccountCacheValid(false);
                            break;

                        case 11400:
                            GenericErrorDialogFragment errDialog11400 = new GenericErrorDialogFragment(exRC, result.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            errDialog11400.setCustomDialogFragmentListener(errorListener);
                            errDialog11400.setCancelable(false);
                            getHomeActivity().genericErrorDialogCommit(errDialog11400, "Error on Response");
                            break;

                        default:           //All other response codes
                            GenericErrorDialogFragment errDialog = new GenericErrorDialogFragment(exRC, result.getCommon().getResponseDescription(), getResources().getString(R.string.ok), null);
                            errDialog.setCustomDialogFragmentListener(errorListener);
                            errDialog.setCancelable(false);
                            getHomeActivity().genericErrorDialogCommit(errDialog, "Error on Response");
                            break;
                    }

                }
            } catch (Exception e) {
                tfLogger.add(this.getClass().toString(),"onRequestSuccess",e.toString());
                GenericErrorDialogFragment errDialog = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                errDialog.setCustomDialogFragmentListener(errorListener);
                errDialog.setCancelable(false);
                getHomeActivity().genericErrorDialogCommit(errDialog, "Invalid Response");
                MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(serviceResponse));
                MyAccountFirebaseLogs.crashlyticsLogException(e);
            }
        }
    }
}
