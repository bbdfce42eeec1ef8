/*
 * Shows the reserved pin cards stored for one device as a list and lets the user move a card to
 * the top of that list. onCreate takes a redemption data holder from saved state or the intent,
 * derives the device's display name, starts the reserve list request when an account id is
 * present, and draws the list from whatever reservePinCardList holds at that time.
 * ReservePinCardListener stores the service response in reservePinCardList, sets isValuesPopulated
 * and rebuilds the adapter. performMoveReservePinCardToTopRequest reads a card from that same
 * list, and its listener asks for the list again on success. Every failure path shows a
 * GenericErrorDialogFragment wired to one of two dialog listeners.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseReservePinCardList;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.ReservePinCardToTopRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.ReservePinCardsRequest;

import java.util.ArrayList;
import java.util.List;

public class ReUpWithStashActivity extends BaseUIActivity {

    /**
     * Holds the activity itself and is handed to each adapter built in updateReservePincardList.
     */
    private Context context;
    /**
     * Comes from saved state or from the extras. Its first order item supplies the device, and a
     * successful list response stores the first card in it.
     */
    private RedemptionRequestDataHolder redemptionRequestDataHolder;
    /**
     * simMdn and esn come from the device in onCreate and are reused by both requests and by the
     * retry listener.
     */
    private String simMdn;
    private String esn;
    private CustomProgressView pd;
    private String deviceNickName;
    private String parentClass;
    /**
     * Rebuilt from scratch on every call to updateReservePincardList.
     */
    private List<ReUpStashListModel> rowItems;
    private ListView reUpStashListView;

    //From response we update this response
    private ResponseReservePinCardList.ReservePinCardList reservePinCardList = new ResponseReservePinCardList.ReservePinCardList();
    /**
     * True only after a successful list response that holds at least one card; it starts false
     * again whenever the activity is created.
     */
    private boolean isValuesPopulated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_reup_with_stash);
        //get data passed from previous activity
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras, because extras is read here without a null
        // check.
        parentClass = extras.getString("PARENT_CLASS");

        // Saved state wins over the extras, so after recreation the holder keeps any reserve card
        // set by an earlier list response.
        if (savedInstanceState != null) {
            redemptionRequestDataHolder = savedInstanceState.getParcelable("REDEMPTION_REQUEST_DATA_HOLDER");
        } else {
            redemptionRequestDataHolder = extras.getParcelable("DATA_HOLDER");
        }

        // The holder must contain at least one order item, because the device is read from index
        // 0.
        Device device = redemptionRequestDataHolder.getOrderItems().get(0).getDevice();

        // For a grouped device the group name replaces the device nickname as the display name.
        if (device.isInGroup()) {
            deviceNickName = device.getGroup().getGroupName();
        } else {
            deviceNickName = device.getDeviceNickName();
        }

        // Names of 20 or more characters are cut to 19 characters plus "..". For example, a
        // 25-character name becomes 21 characters, and a 19-character name stays unchanged.
        if (deviceNickName.length() >= 20) {
            deviceNickName = deviceNickName.substring(0, 19) + "..";
        }

        simMdn = device.getDeviceMin();
        esn = device.getDeviceEsn();

        //If we have valid Account information (Valid Login)
        if (GlobalOauthValues.isAccountIdPresent()) {
            //Get ReservePinCardList
            performReservePinCardListRequest(simMdn, esn);
        }

        setActionBarToolBar(getResources().getString(R.string.reupwithstash_activity_title));

        TextView simNickNameText = findViewById(R.id.sim_nickname_text);
        reUpStashListView = findViewById(R.id.reupstash_list);

        Button backHomeButton = findViewById(R.id.reupstash_backhome);

        backHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHome();
            }
        });

        // A device without a SIM passes an empty string in place of the ICCID.
        simNickNameText.setText(CommonUIUtilities.getDeviceNickName(deviceNickName, simMdn, esn, (device.getSim() == null ? "" : device.getSim().getIccid()), device.getDeviceType()));
        rowItems = new ArrayList<>();
        // This first draw happens before the asynchronous list request can answer, so it uses the
        // initial reservePinCardList. When that list has no cards, the rows come from resource
        // arrays.
        updateReservePincardList();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the holder is saved. reservePinCardList and isValuesPopulated start over after
        // recreation, and onCreate requests the list again when an account id is present.
        outState.putParcelable("REDEMPTION_REQUEST_DATA_HOLDER", redemptionRequestDataHolder);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for LOGIN_REQUEST are forwarded; all other results go to super alone.
        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            onActivityResultR01R02Mixed(resultCode, data);
        }
    }

    private void goToHome() {
        // Just finishes this activity, so the user returns to whatever screen launched it.
        finish();
    }

    private void updateReservePincardList() {
        // Clearing first keeps repeated calls from adding the same rows twice.
        rowItems.clear();

        String[] arrStashPlanDesc1;
        String[] arrStashPlanDesc2;
        String[] arrStashPlanDesc3;
        String[] arrStashPlanDesc4;
        String[] arrStashPlanDays;
        String[] arrStashPlanAmount;

        int size = reservePinCardList.getReservePinCard().size();

        // With real cards, index i of every array describes card i.
        if (size > 0) {
            arrStashPlanDesc1 = new String[size];
            arrStashPlanDesc2 = new String[size];
            arrStashPlanDesc3 = new String[size];
            arrStashPlanDesc4 = new String[size];
            arrStashPlanDays = new String[size];
            arrStashPlanAmount = new String[size];

            for (int i = 0; i < size; i++) {
                arrStashPlanDesc1[i] = reservePinCardList.getReservePinCard().get(i).getRpServicePlanDesc();
                arrStashPlanDesc2[i] = reservePinCardList.getReservePinCard().get(i).getRpServicePlanDesc2();
                arrStashPlanDesc3[i] = reservePinCardList.getReservePinCard().get(i).getRpServicePlanDesc3();
                arrStashPlanDesc4[i] = reservePinCardList.getReservePinCard().get(i).getRpServicePlanDesc4();
                arrStashPlanDays[i] = reservePinCardList.getReservePinCard().get(i).getRpServiceDays();
                // The price is formatted with Double.toString, so a price of 25 appears as "25.0".
                arrStashPlanAmount[i] = Double.toString(reservePinCardList.getReservePinCard().get(i).getRpPrice());
            }
        } else {
            // Without cards, desc2, desc3, desc4 and days all take the same stashDataPlan array,
            // while desc1 and the amount each have their own array.
            arrStashPlanDesc1 = this.getResources().getStringArray(R.array.stashDataPlanText);
            arrStashPlanDesc2 = this.getResources().getStringArray(R.array.stashDataPlan);
            arrStashPlanDesc3 = this.getResources().getStringArray(R.array.stashDataPlan);
            arrStashPlanDesc4 = this.getResources().getStringArray(R.array.stashDataPlan);
            arrStashPlanDays = this.getResources().getStringArray(R.array.stashDataPlan);
            arrStashPlanAmount = this.getResources().getStringArray(R.array.stashDataPlanAmount);
        }

        // The loop runs over arrStashPlanDesc2's length. In the fallback case, stashDataPlanText
        // and stashDataPlanAmount must have at least as many entries as stashDataPlan.
        for (int i = 0; i < arrStashPlanDesc2.length; i++) {
            ReUpStashListModel item = new ReUpStashListModel(arrStashPlanDesc1[i], arrStashPlanDesc2[i], arrStashPlanDesc3[i], arrStashPlanDesc4[i], arrStashPlanDays[i], arrStashPlanAmount[i]);
            rowItems.add(item);
        }

        // A new adapter is built on every refresh and receives the holder as well as the rows.
        ReUpWithStashAdapter reUpWithStashAdapter = new ReUpWithStashAdapter(context, rowItems, redemptionRequestDataHolder);
        reUpWithStashAdapter.notifyDataSetChanged();
        // This stays false until a reserve list response returns cards, so the adapter can tell
        // placeholder rows from real cards.
        reUpWithStashAdapter.setValuesPopulated(isValuesPopulated);
        reUpStashListView.setAdapter(reUpWithStashAdapter);
    }

    /**
     * Used by most error dialogs: the right button only dismisses the dialog, and the left button
     * leaves the activity.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            goToHome();
        }
    };

    /**
     * Used only for result code 10800 from the move-to-top request. Its right button retries by
     * fetching the list again, not by repeating the move.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
            performReservePinCardListRequest(simMdn, esn);
            // Redraws at once from the list currently held; the new response redraws the list
            // again when it arrives.
            updateReservePincardList();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            goToHome();
        }
    };

    /**
     * One row of the list. It is an inner, non-static class, so each instance is tied to an
     * instance of this activity.
     */
    public class ReUpStashListModel {
        String dataPlanDesc1;
        String dataPlanDesc2;
        String dataPlanDesc3;
        String dataPlanDesc4;
        String dataPlanDays;
        String dataPlanAmount;

        /**
         * The argument order matches the call that builds rows: desc1 to desc4, then days, then
         * amount.
         */
        public ReUpStashListModel(String dataPlanDesc1, String dataPlanDesc2, String dataPlanDesc3, String dataPlanDesc4, String dataPlanDays, String dataPlanAmount) {
            this.dataPlanDesc1 = dataPlanDesc1;
            this.dataPlanDesc2 = dataPlanDesc2;
            this.dataPlanDesc3 = dataPlanDesc3;
            this.dataPlanDesc4 = dataPlanDesc4;
            this.dataPlanDays = dataPlanDays;
            this.dataPlanAmount = dataPlanAmount;
        }

        public String getDataPlanDesc1() {
            return this.dataPlanDesc1;
        }

        public void setDataPlanDesc1(String dataPlanDesc1) {
            this.dataPlanDesc1 = dataPlanDesc1;
        }

        public String getDataPlanDesc2() {
            return this.dataPlanDesc2;
        }

        public void setDataPlanDesc2(String dataPlanDesc2) {
            this.dataPlanDesc2 = dataPlanDesc2;
        }

        public String getDataPlanDesc3() {
            return this.dataPlanDesc3;
        }

        public void setDataPlanDesc3(String dataPlanDesc3) {
            this.dataPlanDesc3 = dataPlanDesc3;
        }

        public String getDataPlanDesc4() {
            return this.dataPlanDesc4;
        }

        public void setDataPlanDesc4(String dataPlanDesc4) {
            this.dataPlanDesc4 = dataPlanDesc4;
        }

        public String getDataPlanAmount() {
            return this.dataPlanAmount;
        }

        public void setDataPlanAmount(String dataPlanAmount) {
            this.dataPlanAmount = dataPlanAmount;
        }

        public String getDataPlanDays() {
            return this.dataPlanDays;
        }

        public void setDataPlanDays(String dataPlanDays) {
            this.dataPlanDays = dataPlanDays;
        }

        @Override
        public String toString() {
            // Lists every field by name, in declaration order.
            return "ReUpStashListModel [dataPlanDesc1=" + dataPlanDesc1 + ", dataPlanDesc2=" + dataPlanDesc2 + ", dataPlanDesc3=" + dataPlanDesc3 + ", dataPlanDesc4=" + dataPlanDesc4 + ", dataPlanDays=" + dataPlanDays + ", dataPlanAmount=" + dataPlanAmount + "]";
        }
    }

    /**
     * Shows a progress view, then starts the list request through the application's spice manager.
     * ReservePinCardListener stops the progress view and handles the result.
     */
    private void performReservePinCardListRequest(String simMdn, String esn) {
        tfLogger.add(getClass().toString(), "performReservePinCardListRequest", " simMdn: " + simMdn + " esn: " + esn);

        // Each call replaces the referenced progress view, and the listener stops whichever view
        // is referenced when it runs.
        pd = new CustomProgressView(this, true);
        pd.startCustomProgressDialog();

        ReservePinCardsRequest request = new ReservePinCardsRequest(simMdn, esn);
        request.setPriority(50);
        // With no retry policy, RoboSpice does not retry, so a failed call goes straight to
        // onRequestFailure.
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new ReservePinCardListener());
    }

    /**
     * Position indexes reservePinCardList, not rowItems. While placeholder rows are shown, no card
     * matches the position.
     */
    public void performMoveReservePinCardToTopRequest(int position) {
        tfLogger.add(getClass().toString(), "performMoveReservePinCardToTopRequest", " position: " + position);

        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();

        // Only the pin value of the chosen card is sent, together with the device's MDN and ESN.
        String rpPinCard = reservePinCardList.getReservePinCard().get(position).getRpPinCard();

        ReservePinCardToTopRequest request = new ReservePinCardToTopRequest(simMdn, esn, rpPinCard);
        request.setPriority(50);
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new ReservePinCardToTopListener());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Parses the move result as ResponseEmpty. On success it requests the list again, so the new
     * order is shown.
     */
    private class ReservePinCardToTopListener implements RequestListener<String> {
        // This string is returned with the results of the request made to the
        // service.

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            // Codes of -10 or below end here with no dialog. A code of -1 is turned into 90015
            // before the dialog is built.
            int code = requestFailureExceptionCheck(spiceException);

            if (code > -10) {
                // -1 means the connection failed
                if (code == -1) {
                    code = 90015;
                }
                GenericErrorDialogFragment frag = new GenericErrorDialogFragment(code, null, getResources().getString(R.string.ok), null);
                frag.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(frag, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            int result_code;
            String result_description;
            pd.stopCustomProgressDialog();
            // A null body counts as an invalid response and shows code 90014.
            if (result == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment frag = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                frag.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(frag, "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
                ObjectMapper mapper = new ObjectMapper();
                // Fields the response class does not declare are ignored instead of failing the
                // parse.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {
                    ResponseEmpty response = mapper.readValue(result, ResponseEmpty.class);

                    // This response reads its status from getStatus, while the list response reads
                    // getCommon.
                    if (response.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        //Get ReservePinCardList
                        performReservePinCardListRequest(simMdn, esn);
                    } else {
                        // A non-numeric response code throws NumberFormatException here, which the
                        // catch below reports as 90014.
                        result_code = Integer.parseInt(response.getStatus().getResponseCode());
                        result_description = response.getStatus().getResponseDescription();

                        switch (result_code) {

                            // 10800 is the only code that offers a retry button, wired to
                            // errorDialogListener.
                            case 10800:
                                GenericErrorDialogFragment frag7 = new GenericErrorDialogFragment(result_code, result_description, getResources().getString(R.string.ok), getResources().getString(R.string.retry));
                                frag7.setCustomDialogFragmentListener(errorDialogListener);
                                genericErrorDialogCommit(frag7, "Error on Response");
                                break;

                            // 10100 and 10700 share one branch that marks the account cache
                            // invalid before showing the dialog.
                            case 10100:
                            case 10700:
                                GenericErrorDialogFragment frag6 = new GenericErrorDialogFragment(result_code, result_description, getResources().getString(R.string.ok), null);
                                CommonUIGlobalValues.isAccountCacheValid(false);
                                frag6.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(frag6, "Error on Response");
                                break;

                            default:
                                GenericErrorDialogFragment frag2 = new GenericErrorDialogFragment(result_code, result_description, getResources().getString(R.string.ok), null);
                                frag2.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(frag2, "Error on Response");
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown by parsing or by the branches above ends here. The raw
                    // body is encrypted with AESHelper before it goes to the crash log.
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    GenericErrorDialogFragment frag3 = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    frag3.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(frag3, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(result));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }

    /**
     * Handles the list request: on success it stores the cards, updates the holder and redraws the
     * list, and on failure it shows an error dialog.
     */
    private class ReservePinCardListener implements RequestListener<String> {
        // This string is returned with the results of the request made to the
        // service.

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
            pd.stopCustomProgressDialog();
            // The same code handling as the move-to-top listener applies: -10 or below shows
            // nothing, and -1 becomes 90015.
            int code = requestFailureExceptionCheck(spiceException);

            if (code > -10) {
                // -1 means the connection failed
                if (code == -1) {
                    code = 90015;
                }
                GenericErrorDialogFragment frag = new GenericErrorDialogFragment(code, null, getResources().getString(R.string.ok), null);
                frag.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(frag, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String result) {
            int result_code;
            String result_description;
            pd.stopCustomProgressDialog();
            // A null body shows code 90014 and leaves the current list unchanged.
            if (result == null) {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                GenericErrorDialogFragment frag = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                frag.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(frag, "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + result);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                try {
                    // Unknown fields are ignored here as well, so new fields from the service do
                    // not break the parse.
                    ResponseReservePinCardList response = mapper.readValue(result, ResponseReservePinCardList.class);

                    if (response.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        response.validateReservePinCardList();
                        reservePinCardList = response.getResponse();
                        // validateReservePinCardList runs before the list is read. The first card,
                        // if any, goes into the holder, which onSaveInstanceState later persists.
                        if (!reservePinCardList.getReservePinCard().isEmpty()) {
                            redemptionRequestDataHolder.setReservePinCard(reservePinCardList.getReservePinCard().get(0));
                        }
                        // This must be set before updateReservePincardList so the new adapter
                        // knows whether real cards are shown.
                        isValuesPopulated = !reservePinCardList.getReservePinCard().isEmpty();
                        // The rebuild reads the new reservePinCardList and isValuesPopulated, so
                        // both must be set before this call.
                        updateReservePincardList();
                    } else {
                        // A non-numeric code throws here and falls to the catch block, which shows
                        // 90014.
                        result_code = Integer.parseInt(response.getCommon().getResponseCode());
                        result_description = response.getCommon().getResponseDescription();

                        switch (result_code) {

                            // Like 10700, this code marks the account cache invalid, but only
                            // after the dialog has been committed.
                            case 10100:
                                GenericErrorDialogFragment frag6 = new GenericErrorDialogFragment(result_code, result_description, getResources().getString(R.string.ok), null);
                                frag6.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(frag6, "Error on Response");
                                CommonUIGlobalValues.isAccountCacheValid(false);
                                break;

                            case 10700:
                                GenericErrorDialogFragment frag4 = new GenericErrorDialogFragment(result_code, result_description, getResources().getString(R.string.ok), null);
                                frag4.setCustomDialogFragmentListener(errorListener);
                                // This branch calls show on the fragment manager directly, while
                                // the other branches go through genericErrorDialogCommit.
                                frag4.show(getSupportFragmentManager(), "Error on Response");
                                CommonUIGlobalValues.isAccountCacheValid(false);
                                break;

                            default:
                                GenericErrorDialogFragment frag2 = new GenericErrorDialogFragment(result_code, result_description, getResources().getString(R.string.ok), null);
                                frag2.setCustomDialogFragmentListener(errorListener);
                                genericErrorDialogCommit(frag2, "Error on Response");
                                break;
                        }
                    }
                } catch (Exception e) {
                    // Unlike the move-to-top listener, this path records only the exception text
                    // for Crashlytics. It logs neither the body nor the exception itself.
                    tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                    GenericErrorDialogFragment frag3 = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    frag3.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(frag3, "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(), e.toString());
                }
            }
        }
    }
}
