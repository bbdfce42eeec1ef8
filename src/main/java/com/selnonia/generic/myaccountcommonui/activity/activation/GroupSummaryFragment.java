/*
 * Shows, in a full-screen popup, the devices of the signed-in account that belong to the group id
 * carried in the fragment's "DATA_HOLDER" argument, and lets the user remove devices from that
 * group or start adding new ones. Tapping the group summary toolbar item opens the popup, going
 * through the login screen first if needed. Opening the popup fires an account-details request,
 * and AccountDetailListener then filters the returned devices down to the group, fills a footer
 * with plan descriptions and binds a GroupSummaryAdapter. The adapter reports remove and add taps
 * back to that listener. A confirmed removal runs a delete request, and on success the entry is
 * dropped locally and the details are requested again. Every error path builds a
 * GenericErrorDialogFragment and hands it to the hosting activity, which must implement
 * GroupSummaryNetworkHandlingListener.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseEmpty;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.AccountDetailsRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.DeleteDeviceRequest;

import java.util.Iterator;

/**
 * The hosting activity supplies logging, error mapping and dialog committing through
 * GroupSummaryNetworkHandlingListener, and it is also where this fragment's option menu lives.
 */
public class GroupSummaryFragment extends Fragment{

    private ListView groupSummaryList;
    private ResponseAccountDetails.AccountDetails serviceAccountDetails;
    private LayoutInflater mInflater;
    /**
     * Copied from the updateAccountSummary argument of performAccountDetailsRequest. It is true
     * only for the reload that follows a successful delete, and it tells the response handler not
     * to add a second footer.
     */
    private boolean isUpdateAccountRequest;
    /**
     * The parent given to onCreateView, kept so the popup layout can later be inflated with
     * matching layout params (attachToRoot false).
     */
    private ViewGroup container;
    /**
     * The popup currently built by groupSummaryPopUpWindow. It is null until the first open, which
     * is why dismissDropdown and onDestroyView check it.
     */
    private PopupWindow mDropdown;
    private CustomDialogFragment deleteDialogFragment;
    /**
     * Set when the adapter reports a removal tap, and read later by the confirm dialog's Yes
     * handler, because the dialog callback has no access to the tapped row.
     */
    private String deleteGroupDeviceESN;
    /**
     * Group id from the data holder. Devices whose group id differs from it are dropped from the
     * fetched list.
     */
    private String deviceGroupID;
    private Context context;
    private GroupSummaryAdapter groupSummaryAdapter;
    /**
     * Index into serviceAccountDetails' device list that is removed once the delete request
     * succeeds.
     */
    private int devicePosition;
    private Button activateReadyDevices;
    private TextView bottomInformation;
    /**
     * Spinner for the account-details request. A separate one (pd2) covers the delete request, so
     * each listener stops only its own.
     */
    private CustomProgressView pd;
    private GroupSummaryNetworkHandlingListener groupSummaryNetworkHandlingListener;
    private ActivationRequestDataHolder activationRequestDataHolder;
    /**
     * Reset to false in onCreateView and set to true when the toolbar item is tapped. It ensures a
     * login result reopens the popup only if the user asked for it.
     */
    private boolean optionItemSelected;
    private String groupAvailableLines;

    private CustomProgressView pd2;
    /**
     * View used as the anchor whose window token the popup is shown over.
     */
    private LinearLayout groupSummaryContainer;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity is cast once here and used by every request and response path. An
            // activity that lacks the interface fails fast with a descriptive ClassCastException.
            groupSummaryNetworkHandlingListener = (GroupSummaryFragment.GroupSummaryNetworkHandlingListener) context;
        } catch (ClassCastException e) {
            // The hosting activity does not implement the interface, error out
            throw new ClassCastException(context.toString() + " must implement GroupSummaryNetworkHandlingListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true); //ENABLE THE TOOLBAR BUTTONS
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater menuInflater) {
        // The group summary item must already exist in the menu the host inflated, since the
        // result of findItem is used directly.
        super.onCreateOptionsMenu(menu, menuInflater);
        //DISPLAY THE GROUP SUMMARY TOOLBAR BUTTON
        menu.findItem(R.id.actionbar_group_summary).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        super.onOptionsItemSelected(item);
        // Only the group summary item is handled here. Any other item falls through to the super
        // call at the end.
        if (item.getItemId() == R.id.actionbar_group_summary) {
            /**
             * Check if the user is logged in, if not navigate to
             * login pop-up activity.
             */
            optionItemSelected = true;
            // A logged-in user gets the popup at once. Otherwise the login screen is launched with
            // LOGIN_REQUEST, and onActivityResult reopens the popup after success.
            if (GlobalOauthValues.isLoggedIn()) {
                groupSummaryPopUpWindow();
            } else {
                //NAVIGATE TO LOGIN SCREEN FOR RE-AUTHENTICATION
                Intent intent = new Intent(getActivity(), LoginPopupActivity.class);
                // For this host the activity itself starts the login screen, so the result is
                // delivered to the activity's onActivityResult rather than straight to this
                // fragment's.
                if (getActivity().getClass().getSimpleName().equalsIgnoreCase("ReUpWithSelectedPlanActivity")) {
                    getActivity().startActivityForResult(intent, ConstantsUILib.LOGIN_REQUEST);
                } else {
                    startActivityForResult(intent, ConstantsUILib.LOGIN_REQUEST);
                }
            }
            // Returning true marks the toolbar tap as consumed.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The popup is reopened only when all three hold: the code is LOGIN_REQUEST, the result is
        // LOGIN_SUCCESS, and the toolbar item was tapped since the view was created.
        super.onActivityResult(requestCode, resultCode, intent);
        //REOPEN THE GROUP SUMMARY AFTER A SUCCESSFUL LOGIN
        if (requestCode == ConstantsUILib.LOGIN_REQUEST
                && resultCode == ConstantsUILib.LOGIN_SUCCESS
                && optionItemSelected) {
            groupSummaryPopUpWindow();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Stored for groupSummaryPopUpWindow, which inflates the popup against the same parent.
        this.container = container;
        View view = inflater.inflate(R.layout.fragment_group_summary, container, false);
        //OBTAIN THE GROUP ID FROM THE DATA HOLDER ARGUMENT
        Bundle bundle = getArguments();
        // Arguments must be present and carry a parcelable under "DATA_HOLDER". A missing bundle
        // or holder throws here.
        activationRequestDataHolder = bundle.getParcelable("DATA_HOLDER");
        // Read once per view creation. onRequestSuccess compares every device's group id against
        // this value.
        deviceGroupID = activationRequestDataHolder.getGroupGroupId();
        // Clears any earlier toolbar tap so a stale login result cannot open the popup.
        optionItemSelected = false;

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The activity is kept as context for inflating and styling the popup, so the popup can
        // only be opened after onViewCreated has run.
        context = getActivity();
        groupSummaryContainer = view.findViewById(R.id.group_summary_container);

    }

    //DISPLAY VIEW FOR LIST OF DEVICES ASSOCIATED WITH A GROUP ACCOUNT
    private void groupSummaryPopUpWindow() {
        // A fresh popup view is inflated on every open, so each open gets its own list, header and
        // footer.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popUpView = mInflater.inflate(R.layout.groupsummary_popup, container, false);
        //POPUP FRAMELAYOUT
        ImageView btnPopupClose = popUpView.findViewById(R.id.btn_popup_close);
        groupSummaryList = popUpView.findViewById(R.id.lvGroupSummary);

        // The header is added before any adapter is set on the list. It holds the activate button,
        // which stays hidden until a DEVICE_NEW device is found.
        ViewGroup groupHeader = (ViewGroup) mInflater.inflate(R.layout.groupsummary_popup_header, groupSummaryList, false);
        groupSummaryList.addHeaderView(groupHeader, null, false);

        activateReadyDevices = groupHeader.findViewById(R.id.activateReadyDevices);
        // Starts the activation flow, passing the host's simple class name, the
        // group_activation_exit flag set to true, and the same data holder this fragment received.
        activateReadyDevices.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivationFlowControlActivity.class);
                intent.putExtra("Calling_Activity", getActivity().getClass().getSimpleName());
                intent.putExtra("group_activation_exit", true);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                startActivity(intent);
            }
        });

        //POPUP CLOSE BUTTON
        btnPopupClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close tap is ignored once the fragment is detached from its activity.
                if (isAdded()) {
                    dismissDropdown();
                }
            }
        });

        //CREATE POP-UP WINDOW FOR DISPLAY OF THE GROUP ACCOUNT SUMMARY
        mDropdown = new PopupWindow(
                popUpView, //CUSTOM LAYOUT
                WindowManager.LayoutParams.MATCH_PARENT, //WIDTH
                WindowManager.LayoutParams.MATCH_PARENT, //HEIGHT
                true
        );
        //SETUP CUSTOM BACKGROUND FOR POP-UP WINDOW
        Drawable background = ContextCompat.getDrawable(context, R.drawable.bgd_popup_menu);
        // The popup built just above is full-screen and focusable (last constructor argument
        // true). The background drawable is applied before it is shown.
        mDropdown.setBackgroundDrawable(background);
        // The popup appears immediately, before any data has arrived. It stays empty under the
        // spinner until AccountDetailListener fills the list.
        mDropdown.showAtLocation(groupSummaryContainer, Gravity.FILL, 0, 0);

        // The current cache flag is forwarded as the first argument. The third argument, false,
        // marks this as a first load, so the response adds the plan footer.
        boolean accountCache = CommonUIGlobalValues.isAccountCacheValid();
        /* TFF SERVICE ACCOUNT DETAILS */
        performAccountDetailsRequest(accountCache, GlobalOauthValues.getAccountId(), false);
    }

    //DISMISS THE POP-UP VIEW FROM SCREEN
    private void dismissDropdown() {
        // Safe to call before any popup exists or after it has closed: both checks make it a
        // no-op.
        if (mDropdown != null) {
            if (mDropdown.isShowing()) {
                mDropdown.dismiss();
            }
        }
    }

    //REQUEST THE ACCOUNT DETAILS TO BUILD THE GROUP DEVICE LIST
    public void performAccountDetailsRequest(boolean singleton_object, String account_id, boolean updateAccountSummary) {
        // Records the account id through the host's logger before the request goes out.
        groupSummaryNetworkHandlingListener.getTfLogger().add(this.getClass().toString(), "performAccountDetailsRequest", "accountId: " + account_id);
        //INIT PROGRESS DIALOG AND DISPLAY TO THE USER
        isUpdateAccountRequest = updateAccountSummary;
        // A new spinner is created per call and replaces the previous reference. Both response
        // paths of AccountDetailListener stop it.
        pd = new CustomProgressView(getActivity(), false);
        pd.startCustomProgressDialog();

        //INITIALIZE RESPONSE LISTENER TO PARSE JSON STRING RESPONSE
        AccountDetailListener accountDetails = new GroupSummaryFragment.AccountDetailListener();
        // Retries are disabled before execution, so a failed call reaches onRequestFailure once.
        // The response arrives as a raw JSON string.
        AccountDetailsRequest request = new AccountDetailsRequest(account_id);

        //DISABLE THE RETRY POLICY
        request.setRetryPolicy(null);

        //EXECUTE REQUEST VIA SERVICE MANAGER CLASS; MyApplication
        MyApplication.getInstance().getSpiceManager().execute(request, accountDetails);
    }

    /**
     * The same listener instance is also handed to the adapter as its callback, so row taps for
     * removing or adding a device are routed to this class.
     */
    private class AccountDetailListener implements RequestListener<String>, GroupSummaryAdapter.GroupSummaryAdapterListener {
        public AccountDetailListener(){

        }

        @Override
        public void onRequestFailure(SpiceException e) {
            // If the fragment is no longer added, the spinner is stopped and nothing else runs,
            // because resources and the host may no longer be reachable.
            if (!isAdded()) {
                pd.stopCustomProgressDialog();
                return;
            }
            groupSummaryNetworkHandlingListener.getTfLogger().add(this.getClass().toString(), "onRequestFailure", e.toString());
            pd.stopCustomProgressDialog();
            // The host turns the exception into an error code. Values of -10 or lower suppress the
            // dialog entirely, and -1 is replaced by 90015. For example, the host returns -1 and
            // the dialog shows 90015; the host returns -10 and only the spinner stops.
            int exception = groupSummaryNetworkHandlingListener.handleRequestFailureExceptionCheck(e);
            if(exception > -10) {
                if(exception == -1)
                    exception = 90015;

                //HANDLE RESPONSE BY DISMISSING POPUP VIEW
                dismissDropdown();
                //GENERATE ERROR DIALOG -- NOT AN OVERLAY BUT A POPUP ON SCREEN
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(exception, null
                        , getResources().getString(R.string.ok), null);
                // With errorListener, OK on the dialog finishes the host activity and the other
                // button only closes the dialog.
                errorDialog.setCustomDialogFragmentListener(errorListener);

                // Committing the dialog is left to the host, tagged so it can tell the failure
                // kinds apart.
                groupSummaryNetworkHandlingListener.handleGenericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String responseData) {
            // The spinner is stopped before the isAdded check so it never stays on screen after a
            // detach.
            pd.stopCustomProgressDialog();
            if (!isAdded()) {
                return;
            }
            // A null body is treated like an unreadable one: popup closed and error 90014 shown.
            if (responseData == null) {
                groupSummaryNetworkHandlingListener.getTfLogger().add(this.getClass().toString(), "onRequestSuccess",  "\n  Service Response = null");
                //DISMISS POPUP VIEW
                dismissDropdown();
                //GENERATE ERROR DIALOG
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null
                        , getResources().getString(R.string.ok), null);
                errorDialog.setCustomDialogFragmentListener(errorListener);

                groupSummaryNetworkHandlingListener.handleGenericErrorDialogCommit(errorDialog, "Response Result null");
            } else {
                groupSummaryNetworkHandlingListener.getTfLogger().add(this.getClass().toString(), "onRequestSuccess",  "\n Service Response = " + responseData);

                // Unknown JSON properties are ignored, so extra server fields do not fail parsing.
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                ResponseAccountDetails responseAccountDetails;
                try {
                    // Any parse error, or any exception thrown later in this block (including
                    // non-numeric response codes), lands in the catch below and is shown as 90014.
                    responseAccountDetails = mapper.readValue(responseData, ResponseAccountDetails.class);

                    // Only a SUCCESS response type goes on to the device logic. Any other type
                    // shows the server's own code and description.
                    if (responseAccountDetails.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        responseAccountDetails.validateGroupDeviceList();

                        // An empty device list ends with error 90091 and the popup closed.
                        if(responseAccountDetails.getResponse().getDevices().size() > 0) {
                            // Kept in a field so the delete flow and the adapter callbacks index
                            // the same list the adapter displays.
                            serviceAccountDetails = responseAccountDetails.getResponse();

                            // An empty group id in the data holder skips filtering and shows error
                            // 14000 with the server description.
                            if(!deviceGroupID.isEmpty()) { //CHECK IF SELECTED CARD IS ASSIGN TO A GROUP
                                //STAYS TRUE UNTIL A DEVICE MATCHING THE GROUP ID IS FOUND
                                boolean isGroupIDFeedbackError = true;

                                //GROUP STATEMENT IS ALL THE DEVICES WITH THE SAME GROUP ID
                                String servicePlanDescription = "", servicePlanDescription2 = "", servicePlanDescription3 = "";

                                // An explicit iterator is used because devices are removed from
                                // the list while it is being walked.
                                Iterator<Device> deviceValueIterator = serviceAccountDetails.getDevices().iterator();
                                while(deviceValueIterator.hasNext()) {
                                    Device deviceValue = deviceValueIterator.next();
                                    // Filtering rule: a device with no group, or with a group
                                    // whose id is null or different, is removed; only matches
                                    // stay. Example: group "G1" and devices A(G1), B(no group),
                                    // C(G2) leave just [A], and the error flag turns false.
                                    if(deviceValue.getGroup() == null) {//REMOVE DEVICES WITHOUT A GROUP
                                        deviceValueIterator.remove();
                                    } else {
                                        //CHECK IF DEVICE GROUP IDS MATCH
                                        if(deviceValue.getGroup() != null) {
                                            if(deviceValue.getGroup().getGroupId() != null
                                                    && deviceValue.getGroup().getGroupId().equals(deviceGroupID)) {
                                                isGroupIDFeedbackError = false;

                                                // Each non-empty description from a matching device
                                                // overwrites the earlier value, so the last matching
                                                // device with text wins each of the three slots.
                                                if((deviceValue.getServicePlanDescription() != null)
                                                        && (!deviceValue.getServicePlanDescription().isEmpty())) {
                                                    servicePlanDescription = deviceValue.getServicePlanDescription();
                                                }
                                                if(deviceValue.getServicePlanDescription2() != null
                                                        && !deviceValue.getServicePlanDescription2().isEmpty()) {
                                                    servicePlanDescription2 = deviceValue.getServicePlanDescription2();
                                                }
                                                if(deviceValue.getServicePlanDescription3() != null
                                                        && !deviceValue.getServicePlanDescription3().isEmpty()) {
                                                    servicePlanDescription3 = deviceValue.getServicePlanDescription3();
                                                }
                                            } else {
                                                //REMOVE ALL OTHER ENTRY VALUES NOT ASSOCIATED WITH THIS GROUP
                                                deviceValueIterator.remove();
                                            }
                                        }
                                    }
                                }

                                //CHECK IF PARSE TRIGGERED A GROUP MATCH
                                if(!isGroupIDFeedbackError) {
                                    // Only a first load adds the footer. A reload after a delete
                                    // keeps the footer already attached to the list.
                                    if(!isUpdateAccountRequest) {
                                        //IF UPDATING THE DATA THERE IS NO NEED TO DRAW THE PLAN DESCRIPTIONS
                                        ViewGroup groupFooter = (ViewGroup) mInflater.inflate(R.layout.groupsummary_popup_footer, groupSummaryList, false);
                                        groupSummaryList.addFooterView(groupFooter, null, false);

                                        // The bottom information view is kept in a field so the
                                        // DEVICE_NEW check below can reveal it.
                                        bottomInformation= groupFooter.findViewById(R.id.tv_additional_services_bottom_info);

                                        //GENERATE PLAN DESCRIPTION UPDATE
                                        TextView tvServicePlan = groupFooter.findViewById(R.id.tv_service_plan_desc);
                                        TextView tvServicePlan2 = groupFooter.findViewById(R.id.tv_service_plan_desc2);
                                        TextView tvServicePlan3 = groupFooter.findViewById(R.id.tv_service_plan_desc3);

                                        // Marks the account cache valid after a successful first
                                        // load, which is what the next open reads.
                                        CommonUIGlobalValues.isAccountCacheValid(true);

                                        // Each description view is made visible and filled only
                                        // when its text is non-empty. Otherwise it keeps the
                                        // visibility set in the footer layout.
                                        if(!servicePlanDescription.isEmpty()) {
                                            tvServicePlan.setVisibility(View.VISIBLE);
                                            tvServicePlan.setText(servicePlanDescription);
                                        }

                                        if(!servicePlanDescription2.isEmpty()) {
                                            tvServicePlan2.setVisibility(View.VISIBLE);
                                            tvServicePlan2.setText(servicePlanDescription2);
                                        }

                                        if(!servicePlanDescription3.isEmpty()) {
                                            tvServicePlan3.setVisibility(View.VISIBLE);
                                            tvServicePlan3.setText(servicePlanDescription3);
                                        }
                                    }
                                    //SHOW THE ACTIVATE BUTTON FOR NEW GROUP DEVICES
                                    boolean activationFlow;
                                    // Derived from the host's simple class name and passed to the
                                    // adapter. It is true only for the two named activation hosts.
                                    if (getActivity().getClass().getSimpleName().equalsIgnoreCase("ReUpWithSelectedPlanActivity") ||
                                            getActivity().getClass().getSimpleName().equalsIgnoreCase("DeviceTypeActivity")) {
                                        activationFlow = true;
                                    } else {
                                        activationFlow = false;
                                    }

                                    // If any device has status DEVICE_NEW, the activate button and
                                    // the bottom note are shown, except under
                                    // ReUpWithSelectedPlanActivity. The loop keeps going after a
                                    // match, and repeated setVisibility calls are harmless.
                                    for (int i = 0; i < serviceAccountDetails.getDevices().size(); i++) {
                                        if ((serviceAccountDetails.getDevices().get(i) != null) &&
                                                (serviceAccountDetails.getDevices().get(i).getDeviceStatus().equalsIgnoreCase("DEVICE_NEW")) &&
                                                !(getActivity().getClass().getSimpleName().equalsIgnoreCase("ReUpWithSelectedPlanActivity"))) {

                                            activateReadyDevices.setVisibility(View.VISIBLE);
                                            bottomInformation.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    //ADD PLACEHOLDER ENTRIES FOR THE AVAILABLE GROUP CAPACITY
                                    Device deviceObject = serviceAccountDetails.getDevices().get(0);
                                    // Index 0 is always a device of the target group here, because
                                    // the list is non-empty only when at least one match survived
                                    // filtering. Its group's available capacity sets the
                                    // placeholder count.
                                    int groupf1 = deviceObject.getGroup().getAvailableCapacity();

                                    // Only under ReUpWithSelectedPlanActivity, one placeholder row
                                    // is appended per free slot. For example, a capacity of 2 adds
                                    // two "Add Device" entries with status "Not added yet".
                                    if (getActivity().getClass().getSimpleName().equalsIgnoreCase("ReUpWithSelectedPlanActivity")) {
                                        for (int i=0; i<groupf1; i++) {
                                            Device device = new Device();
                                            device.setDeviceStatus("Not added yet");
                                            device.setDeviceNickName("Add Device");
                                            serviceAccountDetails.getDevices().add(device);
                                        }
                                    }

                                    // A new adapter is built on every load from the filtered list,
                                    // with placeholders included, and with this listener as its
                                    // row callback.
                                    groupSummaryAdapter = new GroupSummaryAdapter(getActivity().getApplicationContext(), serviceAccountDetails, activationFlow, this);
                                    groupSummaryList.setAdapter(groupSummaryAdapter);
                                } else {
                                    //DISMISS POPUP VIEW
                                    dismissDropdown();
                                    //GENERATE ERROR DIALOG
                                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90082, responseAccountDetails.getCommon().getResponseDescription()
                                            , getResources().getString(R.string.ok), null);
                                    // No device carried the target group id, so the popup closes
                                    // and error 90082 is shown with the server description.
                                    errorDialog.setCustomDialogFragmentListener(errorListener);

                                    groupSummaryNetworkHandlingListener.handleGenericErrorDialogCommit(errorDialog, "Error on response");
                                }
                            } else {
                                //DISMISS POPUP VIEW
                                dismissDropdown();
                                //GENERATE ERROR DIALOG
                                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(14000, responseAccountDetails.getCommon().getResponseDescription()
                                        , getResources().getString(R.string.ok), null);
                                errorDialog.setCustomDialogFragmentListener(errorListener);

                                groupSummaryNetworkHandlingListener.handleGenericErrorDialogCommit(errorDialog, "Error on response");
                            }
                        } else {
                            //DISMISS POPUP VIEW
                            dismissDropdown();
                            //GENERATE ERROR DIALOG
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90091, responseAccountDetails.getCommon().getResponseDescription()
                                    , getResources().getString(R.string.ok), null);
                            errorDialog.setCustomDialogFragmentListener(errorListener);

                            groupSummaryNetworkHandlingListener.handleGenericErrorDialogCommit(errorDialog, "no devices");
                        }
                    } else {
                        //DISMISS POPUP VIEW
                        dismissDropdown();
                        //GENERATE ERROR DIALOG
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(Integer.parseInt(responseAccountDetails.getCommon().getResponseCode()), responseAccountDetails.getCommon().getResponseDescription()
                                , getResources().getString(R.string.ok), null);
                        errorDialog.setCustomDialogFragmentListener(errorListener);

                        groupSummaryNetworkHandlingListener.handleGenericErrorDialogCommit(errorDialog, "Error on Resposne");
                    }
                } catch (Exception ex) {
                    //DISMISS POPUP VIEW
                    dismissDropdown();
                    //GENERATE ERROR DIALOG
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null
                            , getResources().getString(R.string.ok), null);
                    errorDialog.setCustomDialogFragmentListener(errorListener);

                    groupSummaryNetworkHandlingListener.handleGenericErrorDialogCommit(errorDialog, "Error on Response");
                    groupSummaryNetworkHandlingListener.handleWriteToCrashLytics(responseData, ex);
                }
            }
        }

        @Override
        public void onDeviceRemovedFromGroup(int position) {
            //DETERMINE THE ESN THAT IS SELECTED
            deleteGroupDeviceESN = serviceAccountDetails.getDevices().get(position).getDeviceEsn();
            // ESN and position are saved because confirmation happens later in a separate
            // listener. On delete success, the same position is removed from the list.
            devicePosition = position;
            // Opens the Yes/No confirmation. No request is sent until the user confirms.
            deleteGroupButtonAction();
        }

        @Override
        public void onDeviceAddedToGroup(int position) {
            // Adding a device starts DeviceTypeActivity with the host's full class name, a fixed
            // calling-activity name and the same data holder.
            Intent intent = new Intent(getActivity().getApplicationContext(), DeviceTypeActivity.class);
            //PASS THE PARENT ACTIVITY CLASS NAME TO RE-ACTIVATION INTENT AS EXTRA
            intent.putExtra("PARENT_CLASS", context.getClass().getName());
            //PASS THE CALLING ACTIVITY NAME
            intent.putExtra("Calling_Activity", "ReUpWithSelectedPlanActivity");
            //PASS THE ACTIVATION DATA HOLDER
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);
        }
    }

    //CONFIRM REMOVAL OF A DEVICE FROM THE GROUP
    private void deleteGroupButtonAction() {
        // The confirmation shows a title, a body and No/Yes labels from resources. Every other
        // optional argument is left null, false or -1.
        deleteDialogFragment = new CustomDialogFragment(
                getResources().getString(R.string.group_summary_remove_device_from_group_dialog_title),
                getResources().getString(R.string.group_summary_remove_device_from_group_dialog_body),
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                getResources().getString(R.string.group_summary_remove_device_from_group_dialog_no),
                getResources().getString(R.string.group_summary_remove_device_from_group_dialog_yes),
                null,
                null,
                -1);
        // Yes runs the delete and No only closes the dialog, as set in deleteGropDialogListener.
        deleteDialogFragment.setCustomDialogFragmentListener(deleteGropDialogListener);
        // Shown through the parent fragment manager under the tag "DeleteFrag".
        deleteDialogFragment.show(getParentFragmentManager() ,"DeleteFrag");
    }

    /**
     * Yes sends the delete for the ESN stored by onDeviceRemovedFromGroup, using the current
     * account id and true, then closes the dialog.
     */
    private CustomDialogFragment.CustomDialogFragmentListener deleteGropDialogListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            performDeleteDeviceRequest(deleteGroupDeviceESN, GlobalOauthValues.getAccountId(), true);
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    public void performDeleteDeviceRequest(String esn, String account_id, boolean updateDeleteRequest) {
        // Records the ESN being deleted through the host's logger.
        groupSummaryNetworkHandlingListener.getTfLogger().add(this.getClass().toString(), "performDeleteDeviceRequest", "esn: " + esn);
        //INIT PROGRESS DIALOG AND DISPLAY TO THE USER
        pd2 = new CustomProgressView(getActivity(), false);
        pd2.startCustomProgressDialog();

        //INITIALIZE RESPONSE LISTENER TO PARSE JSON STRING RESPONSE
        DeleteDeviceListener deleteDevice = new DeleteDeviceListener();
        DeleteDeviceRequest request = new DeleteDeviceRequest(esn, account_id, updateDeleteRequest);
        // Priority 50 is set on the request and retries are disabled, so a failure reaches
        // onRequestFailure once.
        request.setPriority(50);

        //DISABLE THE RETRY POLICY
        request.setRetryPolicy(null);

        //EXECUTE REQUEST VIA SERVICE MANAGER CLASS; MyApplication
        MyApplication.getInstance().getSpiceManager().execute(request, deleteDevice);
    }

    private class DeleteDeviceListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException e) {
            // Same failure handling as the account-details listener, except the popup stays open
            // so the list remains visible behind the error.
            if (!isAdded()) {
                pd2.stopCustomProgressDialog();
                return;
            }
            groupSummaryNetworkHandlingListener.getTfLogger().add(this.getClass().toString(), "onRequestFailure", e.toString());
            pd2.stopCustomProgressDialog();
            // The same mapping as before: -10 or lower shows nothing, and -1 becomes 90015.
            int exception = groupSummaryNetworkHandlingListener.handleRequestFailureExceptionCheck(e);
            if (exception > -10) {
                if (exception == -1) {
                    exception = 90015;
                }

                //GENERATE ERROR POPUP DIALOG
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(
                        exception,
                        null,
                        getResources().getString(R.string.ok),
                        null
                );
                errorDialog.setCustomDialogFragmentListener(errorListener);

                groupSummaryNetworkHandlingListener.handleGenericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String responseData) {
            // The spinner is stopped first so it cannot remain after the fragment detaches.
            pd2.stopCustomProgressDialog();
            if (!isAdded()) {
                return;
            }
            if (responseData == null) {
                groupSummaryNetworkHandlingListener.getTfLogger().add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                //GENERATE ERROR POPUP DIALOG
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(
                        90014,
                        null,
                        getResources().getString(R.string.ok),
                        null
                );
                errorDialog.setCustomDialogFragmentListener(errorListener);

                groupSummaryNetworkHandlingListener.handleGenericErrorDialogCommit(errorDialog, "Response Result null");
            } else {
                groupSummaryNetworkHandlingListener.getTfLogger().add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + responseData);

                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                ResponseEmpty responseEmpty;
                try {
                    responseEmpty = new ResponseEmpty();
                    // The empty instance created on the line above is replaced by the parsed
                    // result.
                    responseEmpty = mapper.readValue(responseData, ResponseEmpty.class);

                    // On success the order matters: the row at devicePosition is removed and the
                    // adapter refreshed for instant feedback, then the cache is cleared, then a
                    // full reload runs with the update flag set to true. That reload filters again
                    // and sets a new adapter without adding another footer.
                    if (responseEmpty.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        serviceAccountDetails.getDevices().remove(devicePosition);
                        groupSummaryAdapter.notifyDataSetChanged();
                        //INVALIDATE THE ACCOUNT CACHE
                        CommonUIGlobalValues.isAccountCacheValid(false);
                        //NEW REQUEST ACCOUNT DETAILS
                        performAccountDetailsRequest(CommonUIGlobalValues.isAccountCacheValid(), GlobalOauthValues.getAccountId(), true);
                    } else {
                        // The server code is parsed as an int. Non-numeric text throws and is
                        // handled by the catch below as 90014.
                        int errorCode = Integer.parseInt(responseEmpty.getStatus().getResponseCode());

                        //CHECK AUTHENTICATION ERROR CODES ONLY
                        if ((errorCode == 10100)
                                || (errorCode == 10999)
                                || (errorCode == 14000)) {
                            //ERROR POP-UP DIALOG DISPLAYED TO USER
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(
                                    errorCode,
                                    responseEmpty.getStatus().getResponseDescription(),
                                    getResources().getString(R.string.ok),
                                    null
                            );
                            errorDialog.setCustomDialogFragmentListener(errorListener);
                            groupSummaryNetworkHandlingListener.handleGenericErrorDialogCommit(errorDialog, "Failure");

                        } else {
                            //GENERATE ERROR DIALOG
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(
                                    errorCode,
                                    responseEmpty.getStatus().getResponseDescription(),
                                    getResources().getString(R.string.ok),
                                    null
                            );
                            errorDialog.setCustomDialogFragmentListener(errorListener);

                            groupSummaryNetworkHandlingListener.handleGenericErrorDialogCommit(errorDialog, "Failure");
                        }
                    }
                } catch (Exception ex) {
                    // Parse or handling errors are logged and reported to Crashlytics. The raw
                    // response is encrypted with AESHelper before it is logged there.
                    groupSummaryNetworkHandlingListener.getTfLogger().add(this.getClass().toString(), "onRequestSuccess", ex.toString());
                    //GENERATE CUSTOM ERROR POP-UP DIALOG AND DISPLAY TO USER
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(
                            90014,
                            null,
                            getResources().getString(R.string.ok),
                            null
                    );
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    groupSummaryNetworkHandlingListener.handleGenericErrorDialogCommit(errorDialog, "Invalid Response");

                    MyAccountFirebaseLogs.crashlyticsSetString(this.getClass().toString(),
                             ex.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(responseData));
                    MyAccountFirebaseLogs.crashlyticsLogException(ex);
                }
            }
        }
    }

    /**
     * Shared by every error dialog in this fragment. The positive button closes the whole host
     * activity, and the negative one only dismisses the dialog.
     */
    private CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            getActivity().finish();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open popup when the view goes away, so it is not left on screen after its
        // anchor view is destroyed.
        if (mDropdown != null) {
            if (mDropdown.isShowing()) {
                mDropdown.dismiss();
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host reference is dropped on detach. The response listeners check isAdded before
        // using it for anything beyond stopping their spinner.
        groupSummaryNetworkHandlingListener = null;
    }

    /**
     * Contract the hosting activity must fulfil, enforced in onAttach. It maps request exceptions
     * to dialog codes (-10 or lower means no dialog), commits error dialogs, and provides logging.
     */
    public interface GroupSummaryNetworkHandlingListener {
        //CUSTOM INTERFACE ACTIONS TO BE PERFORMED IN THEIR ACTIVITY
        int handleRequestFailureExceptionCheck(SpiceException spiceException);

        //POP-UP DIALOG USED FOR EXIT
        void handleGenericErrorDialogCommit(GenericErrorDialogFragment errorDialog, String errorTag);
        /**
         * Called by the account-details listener with the raw response and the exception when
         * parsing or handling it fails.
         */
        void handleWriteToCrashLytics(String response_data, Exception ex);
        /**
         * Logger used by both request methods and their listeners to record inputs, responses and
         * failures.
         */
        SelnoniaLogger getTfLogger();
    }
}
