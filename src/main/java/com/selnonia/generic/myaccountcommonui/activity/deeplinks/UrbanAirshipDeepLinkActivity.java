/*
 * Turns an incoming deep link URI into the screen it names. onCreate maps the first path segment
 * to an internal action string with mapDeepLinkAction, copies selected query parameters into a
 * DeepLink object and then calls openDeepLink. openDeepLink opens screens that need no account
 * directly, asks for location permission before the store map, and sends account screens through
 * LoginPopupActivity when nobody is logged in; onActivityResult resumes the routing once the login
 * result arrives. Plan, airtime and dashboard actions fetch account details through RoboSpice, and
 * AccountDetailListener checks the link's device ID against the account's devices before going
 * home or showing an error dialog. The deepLink, link and queryParams fields filled in onCreate
 * are read by every later step, and goHome hands deepLink to HomeActivity as the "deep_link"
 * extra.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.ContactInfoProfileActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.RewardsEnrollLandingPageActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.TechnicalSupportActivity;
import com.selnonia.generic.myaccountcommonui.activity.notifications.NotificationHistoryActivity;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardActivity;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.ReUpGuestActivity;
import com.selnonia.generic.myaccountcommonui.mapping.MappingStoreMapActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.AccountDetailsRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Set;

public class UrbanAirshipDeepLinkActivity extends BaseUIActivity {
    /**
     * Collects the mapped action plus the device ID, plan, card and web path values read from the
     * query string. It is put as the "deep_link" extra on the card screens started below and on
     * HomeActivity in goHome.
     */
    private DeepLink deepLink = new DeepLink();
    /**
     * Set to this activity in onCreate and used as the Context for intents and permission checks,
     * including from the permission callback and the dialog listeners.
     */
    private Context context;
    /**
     * Names of the query parameters present on link, read once in onCreate. The contains checks
     * against this set decide which getQueryParameter values are copied into deepLink, so an
     * absent parameter leaves the matching deepLink value untouched.
     */
    private Set<String> queryParams;
    /**
     * Progress view created in performAccountDetailsRequest and stopped by AccountDetailListener
     * in both its success and failure callbacks, so it is always set before either callback can
     * run.
     */
    private CustomProgressView pd;
    /**
     * Data URI of the launching intent, set in onCreate; openDeepLink reads the DEVICE_ID
     * parameter from it after onCreate has finished collecting the other values.
     */
    public Uri link;
    /**
     * Request code passed to requestPermissions from the popup's accept button and matched by the
     * switch in onRequestPermissionsResult; any other code falls through that switch untouched.
     */
    private static final int PERMISSIONS_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        Intent intent = getIntent();
        // finish() only schedules the end of the activity, so execution goes on to the next line.
        // The return keeps a null intent or null data from reaching link.getPathSegments() below.
        if (intent == null || intent.getData() == null) {
            finish();
            return;
        }
        link = intent.getData();
        List<String> pathSegments = link.getPathSegments();
        // Read before any branch runs because both the parameter copying below and openDeepLink
        // call contains on this set.
        queryParams = link.getQueryParameterNames();
        // A URI with no path, such as one with only a scheme and host, has no segment to map into
        // an action, so it is logged as an empty url and the activity is finished.
        if (pathSegments == null || pathSegments.size() < 1) {
            tfLogger.add(getClass().toString(), "DeepLink Failure:", "empty url");
            finish();
        } else {

            // mapDeepLinkAction returns a string literal from every case and "" by default, so the
            // action is always set from the first segment, even for unknown segments.
            if (mapDeepLinkAction(pathSegments.get(0)) != null) {

                deepLink.setAction(mapDeepLinkAction(pathSegments.get(0)));
            }
            // The action is empty when the first segment is not one of the names listed in
            // mapDeepLinkAction; for example a path of /unknownPage gives "" and logs "empty
            // action".
            if (deepLink.getAction().isEmpty()) {

                tfLogger.add(getClass().toString(), "DeepLink Failure:", "empty action");
                finish();
            }

            // Only these five actions read the plan, card and web path parameters. For example
            // updateCreditCard?last4cc=1234 stores "1234" as the last four digits, while the same
            // parameter on a profile link is not copied.
            if ("deep_link_ua_action_enroll".equals(deepLink.getAction()) || "deep_link_ua_action_purchase".equals(deepLink.getAction()) || "deep_link_ua_action_purchase_add_on".equals(deepLink.getAction()) || "deep_link_ua_action_augeo_web".equals(deepLink.getAction())|| "deep_link_update_credit_card".equals(deepLink.getAction())) {
                if (queryParams.contains("path")) {
                    deepLink.setAugeoWebUrl(link.getQueryParameter("path"));
                }
                if (queryParams.contains("planDetailId")) {
                    deepLink.setPlanId(link.getQueryParameter("planDetailId"));
                }
                if (queryParams.contains("last4cc")) {
                    deepLink.setLast4DigitsCreditCard(link.getQueryParameter("last4cc"));
                }
                if (queryParams.contains("planDetailType")) {
                    try {
                        // The planDetailType value goes through URLDecoder.decode with UTF-8,
                        // which turns '+' into a space and %XX sequences into characters, so a
                        // string "Talk+Text" handed to decode is stored as "Talk Text".
                        deepLink.setPlanType(URLDecoder.decode(link.getQueryParameter("planDetailType"), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        tfLogger.add(getClass().toString(), "DeepLink Failure:", "bad parameters");
                        finish();
                    }
                }

            }
        }
        // Routing needs deepLink, link and queryParams already filled, which is why it is called
        // only at the end of onCreate.
        openDeepLink();
    }

    /**
     * Show permission required Popup
     */
    private void showPermissionPopuup() {
            // Builds a two-button explanation dialog that cannot be cancelled. The right "Accept"
            // button is the one that raises the system permission prompt, while the left "Cancel"
            // button only dismisses the dialog and leaves the activity as it is.
            ScrollTextDialog myDialog = new ScrollTextDialog();
            myDialog.init();
            myDialog.setCancelable(false);
            myDialog.setTwoButtons();
            myDialog.setRightButtonText("Accept");
            myDialog.setLeftButtonText("Cancel");
            myDialog.setFields("LOCATION PERMISSION",getResources().getString(R.string.permission_required_explanation_fine_location));

            myDialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {
                @Override
                public void onNegativeButtonClick(Dialog dialog) {
                    dialog.dismiss();
                    // Fine location is first in this array, so grantResults[0] in
                    // onRequestPermissionsResult is the answer for ACCESS_FINE_LOCATION, and
                    // coarse location is second.
                    String[] permissions = {
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    } ;
                        // This request uses PERMISSIONS_REQUEST, the code that
                        // onRequestPermissionsResult handles, so the grant or denial from this
                        // prompt reaches that switch.
                        ActivityCompat.requestPermissions(UrbanAirshipDeepLinkActivity.this, permissions, PERMISSIONS_REQUEST);

                }
            });
            myDialog.setCustomDialogLeftButtonClickListener(new ScrollTextDialog.CustomDialogPositiveButtonClickListener() {
                @Override
                public void onPositiveButtonClick(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            // Shows the dialog under the tag "PreLaunchPermission"; the store map opens only
            // later, from onRequestPermissionsResult.
            myDialog.commitDialog(this, "PreLaunchPermission");
        }

    /**
     * @param:--  int requestCode, String[] permissions,  int[] grantResults)
     * @result:-- overrides
     * Calls this when user either deny or accept permission request
     *Continue app flow when user either deny or accept permission request
     */
        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

            switch (requestCode) {
                case PERMISSIONS_REQUEST:
                    // grantResults is empty when the permission request is interrupted, so the
                    // length check keeps index 0 from throwing. Index 0 holds the fine-location
                    // result because of the order used in showPermissionPopuup.
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // Background location was not part of this request, so this check passes
                        // only if it was granted earlier. The fine or coarse check that follows is
                        // evaluated separately, after it.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            GlobalLibraryValues.setLocPermission("BACKGROUND_LOCATION");
                        }
                        // Either fine or coarse being granted records "FINE_LOCATION", so a user
                        // who allowed only approximate location is stored with the same value.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                                ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            GlobalLibraryValues.setLocPermission("FINE_LOCATION");
                        }
                        tfLogger.add(getClass().toString(), "DeepLink Success: Permission Granted", "Store Locator");
                        // Unlike the already-granted route in openDeepLink, this one sets
                        // PARENT_CLASS to this activity's class name and does not call finish
                        // after starting the map.
                        Intent intent = new Intent(context, MappingStoreMapActivity.class);
                        intent.putExtra("PARENT_CLASS", getClass().getName());
                        intent.putExtra("Calling_Activity", "MappingStoreMapActivity");
                        startActivity(intent);
                    } else {
                        // Records "DENIED" when either fine or coarse is still missing, for
                        // example coarse allowed but fine refused. It then finishes because the
                        // store map is not opened on this path.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED||ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                            GlobalLibraryValues.setLocPermission("DENIED");
                        }
                        tfLogger.add(getClass().toString(), "DeepLink Failure:Permission Not granted", "Store Locator");
                        finish();
                    }
                    break;
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Result of the LoginPopupActivity started with request code 1
            if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
                // After a successful login the action saved before startActivityForResult is
                // routed again. Card actions here always go to CreditCardActivity, without the
                // Braintree PayPal or Venmo check that openDeepLink applies when the user was
                // already logged in.
                if (resultCode == ConstantsUILib.LOGIN_SUCCESS) {

                    if ("deep_link_ua_action_manage_cc".equals(deepLink.getAction())) {

                        tfLogger.add(getClass().toString(), "DeepLink Success:", "Manage Credit Cards");
                        Intent intent1 = new Intent(this, CreditCardActivity.class);
                        intent1.putExtra("deep_link", deepLink);
                        intent1.putExtra("Calling_Activity", "Credit CardList");
                        intent1.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                        startActivity(intent1);
                        finish();
                    } else if ("deep_link_update_credit_card".equals(deepLink.getAction())) {

                        tfLogger.add(getClass().toString(), "DeepLink Success:", "Update  Credit Card");
                        Intent intent1 = new Intent(this, CreditCardActivity.class);
                        intent1.putExtra("deep_link", deepLink);
                        intent1.putExtra("Calling_Activity", "Credit CardList");
                        intent1.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                        startActivity(intent1);
                        finish();
                    } else if ("deep_link_add_credit_card".equals(deepLink.getAction())) {

                        tfLogger.add(getClass().toString(), "DeepLink Success:", "Add Credit Card");
                        Intent intent1 = new Intent(this, CreditCardActivity.class);
                        intent1.putExtra("deep_link", deepLink);
                        intent1.putExtra("Calling_Activity", "Credit CardList");
                        intent1.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                        startActivity(intent1);
                        finish();
                    } else if ("deep_link_ua_action_profile".equals(deepLink.getAction())) {

                        tfLogger.add(getClass().toString(), "DeepLink Success:", "Profile");
                        Intent intent1 = new Intent(this, ContactInfoProfileActivity.class);
                        intent1.putExtra("Calling_Activity", "ContactInfoProfileActivity");
                        intent1.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                        startActivity(intent1);
                        finish();
                    } else if ("deep_link_ua_action_enroll".equals(deepLink.getAction()) || "deep_link_ua_action_purchase".equals(deepLink.getAction()) || "deep_link_ua_action_purchase_add_on".equals(deepLink.getAction())|| "deep_link_ua_action_data_manager".equals(deepLink.getAction())|| "deep_link_ua_action_add_airtime".equals(deepLink.getAction())|| "deep_link_ua_action_go_to_dashboard".equals(deepLink.getAction())||"deep_link_ua_action_multiline_edit_plans".equals(deepLink.getAction())) {
                        if (!CommonUIGlobalValues.getUaDeviceId().isEmpty()) {
                            performAccountDetailsRequest(GlobalOauthValues.getAccountId());
                        } else {
                            goHome();
                        }
                    }
                }
                if (resultCode == ConstantsUILib.LOGIN_FAILURE) {
                    // Login failure shows dialog 90100 with retry and log-off labels and makes it
                    // non-cancelable. errorListenerWithLogoff sends the left click to goHome and
                    // the right click to logoff.
                    GenericErrorDialogFragment loginErrorFragment = new GenericErrorDialogFragment(90100,null,getResources().getString(R.string.retry), getResources().getString(R.string.logoff_dialog_logoff_button));
                    loginErrorFragment.setCustomDialogFragmentListener(errorListenerWithLogoff);
                    loginErrorFragment.setCancelable(false);
                    genericErrorDialogCommit(loginErrorFragment, "Failure");
                }
                if (resultCode == ConstantsUILib.LOGIN_CANCEL) {
                    // A cancelled login still goes home and carries the deep link, so HomeActivity
                    // receives the collected action.
                    goHome();
                }
            }
        }

        private void openDeepLink() {
            // DEVICE_ID is read for every action, unlike the parameters copied in onCreate,
            // because the add-airtime test and the account-detail checks both compare against
            // deepLink's device ID.
            if (queryParams.contains("DEVICE_ID")) {
                deepLink.setDeviceId(link.getQueryParameter("DEVICE_ID"));
            }
            if ("deep_link_ua_action_store_locator".equals(deepLink.getAction())) {
                // Only fine location is checked here. When it is missing, the popup explains why
                // it is needed and asks for it, and onRequestPermissionsResult opens the map if
                // the user grants it.
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        showPermissionPopuup();
                } else {
                    tfLogger.add(getClass().toString(), "DeepLink Success:", "Store Locator");
                    Intent intent1 = new Intent(context, MappingStoreMapActivity.class);
                    intent1.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                    intent1.putExtra("Calling_Activity", "MappingStoreMapActivity");
                    startActivity(intent1);
                    finish();
                }

            } else if ("deep_link_ua_action_support_more".equals(deepLink.getAction())) {
                // Support, rewards and message center open without any login check and finish this
                // activity at once.
                tfLogger.add(getClass().toString(), "DeepLink Success:", "Support & More");
                Intent intent1 = new Intent(this, TechnicalSupportActivity.class);
                intent1.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                intent1.putExtra("Calling_Activity", "Login_Activity");
                startActivity(intent1);
                finish();
            }else if ("deep_link_ua_action_enroll_rewards".equals(deepLink.getAction())) {
                tfLogger.add(getClass().toString(), "DeepLink Success:", "Enroll Rewards");
                startActivity(new Intent(context, RewardsEnrollLandingPageActivity.class));
                finish();
            } else if ("deep_link_ua_action_add_airtime".equals(deepLink.getAction()) && deepLink.getDeviceId().isEmpty()) {
                tfLogger.add(getClass().toString(), "DeepLink Success:", "Add Air Time Guest");
                Intent intent1 = new Intent(this, ReUpGuestActivity.class);
                intent1.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                intent1.putExtra("Nickname", getResources().getString(R.string.reup_guest_name));
                intent1.putExtra("Calling_Activity", "DeepLinkActivity");
                startActivity(intent1);
                finish();
            } else if ("deep_link_ua_action_message_center".equals(deepLink.getAction())) {
                tfLogger.add(getClass().toString(), "DeepLink Success:", "Message Center");
                Intent intent = new Intent(this, NotificationHistoryActivity.class);
                intent.putExtra("Calling_Activity", "NetworkSettingsActivity");
                intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                startActivity(intent);
                finish();
            }else if ("deep_link_ua_action_augeo_web".equals(deepLink.getAction())) {
                // The augeo web path copied in onCreate travels inside deepLink, which goHome puts
                // on the HomeActivity intent.
                tfLogger.add(getClass().toString(), "DeepLink Success:", "Augeo Home ");
                goHome();
                finish();
            } else if ("deep_link_ua_action_manage_cc".equals(deepLink.getAction()) || "deep_link_ua_action_profile".equals(deepLink.getAction()) || "deep_link_add_credit_card".equals(deepLink.getAction()) || "deep_link_update_credit_card".equals(deepLink.getAction())) {
                // Card and profile actions need a session. When there is none, LoginPopupActivity
                // is started for result and onActivityResult continues with the same action.
                if (GlobalOauthValues.isLoggedIn()) {
                    // With either Braintree option on, card actions open
                    // ManagePaymentMethodActivity; otherwise they open CreditCardActivity. Profile
                    // opens ContactInfoProfileActivity in both cases.
                    if (CommonUIGlobalValues.isBraintreePaypal() || CommonUIGlobalValues.isBraintreeVenmo()) {
                        if ("deep_link_update_credit_card".equals(deepLink.getAction())) {

                            tfLogger.add(getClass().toString(), "DeepLink Success:", "Update  Credit Card");
                            Intent intent1 = new Intent(this, ManagePaymentMethodActivity.class);
                            intent1.putExtra("deep_link", deepLink);
                            intent1.putExtra("Calling_Activity", "Credit CardList");
                            intent1.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                            startActivity(intent1);
                            finish();
                        } else if ("deep_link_add_credit_card".equals(deepLink.getAction())) {

                            tfLogger.add(getClass().toString(), "DeepLink Success:", "Add Credit Card");
                            Intent intent1 = new Intent(this, ManagePaymentMethodActivity.class);
                            intent1.putExtra("deep_link", deepLink);
                            intent1.putExtra("Calling_Activity", "Credit CardList");
                            intent1.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                            startActivity(intent1);
                            finish();
                        } else if ("deep_link_ua_action_manage_cc".equals(deepLink.getAction())) {

                            tfLogger.add(getClass().toString(), "DeepLink Success:", "Manage Credit Cards");
                            Intent intent1 = new Intent(this, ManagePaymentMethodActivity.class);
                            intent1.putExtra("deep_link", deepLink);
                            intent1.putExtra("Calling_Activity", "Credit CardList");
                            intent1.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                            startActivity(intent1);
                            finish();
                        } else if ("deep_link_ua_action_profile".equals(deepLink.getAction())) {
                            tfLogger.add(getClass().toString(), "DeepLink Success:", "Profile");
                            Intent intent1 = new Intent(this, ContactInfoProfileActivity.class);
                            intent1.putExtra("Calling_Activity", "ContactInfoProfileActivity");
                            intent1.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                            startActivity(intent1);
                            finish();
                        }

                    }else{
                        if ("deep_link_update_credit_card".equals(deepLink.getAction())) {

                            tfLogger.add(getClass().toString(), "DeepLink Success:", "Update  Credit Card");
                            Intent intent1 = new Intent(this, CreditCardActivity.class);
                            intent1.putExtra("deep_link", deepLink);
                            intent1.putExtra("Calling_Activity", "Credit CardList");
                            intent1.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                            startActivity(intent1);
                            finish();
                        } else if ("deep_link_add_credit_card".equals(deepLink.getAction())) {

                            tfLogger.add(getClass().toString(), "DeepLink Success:", "Add Credit Card");
                            Intent intent1 = new Intent(this, CreditCardActivity.class);
                            intent1.putExtra("deep_link", deepLink);
                            intent1.putExtra("Calling_Activity", "Credit CardList");
                            intent1.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                            startActivity(intent1);
                            finish();
                        } else if ("deep_link_ua_action_manage_cc".equals(deepLink.getAction())) {

                            tfLogger.add(getClass().toString(), "DeepLink Success:", "Manage Credit Cards");
                            Intent intent1 = new Intent(this, CreditCardActivity.class);
                            intent1.putExtra("deep_link", deepLink);
                            intent1.putExtra("Calling_Activity", "Credit CardList");
                            intent1.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                            startActivity(intent1);
                            finish();
                        } else if ("deep_link_ua_action_profile".equals(deepLink.getAction())) {
                            tfLogger.add(getClass().toString(), "DeepLink Success:", "Profile");
                            Intent intent1 = new Intent(this, ContactInfoProfileActivity.class);
                            intent1.putExtra("Calling_Activity", "ContactInfoProfileActivity");
                            intent1.putExtra("PARENT_CLASS", HomeActivity.class.getName());
                            startActivity(intent1);
                            finish();
                        }
                    }
                } else {
                    startActivityForResult(new Intent(getApplicationContext(), LoginPopupActivity.class), ConstantsUILib.LOGIN_REQUEST);
                }
            } else if ("deep_link_ua_action_enroll".equals(deepLink.getAction()) || "deep_link_ua_action_purchase".equals(deepLink.getAction()) || "deep_link_ua_action_purchase_add_on".equals(deepLink.getAction()) || "deep_link_ua_action_data_manager".equals(deepLink.getAction()) || "deep_link_ua_action_add_airtime".equals(deepLink.getAction())|| "deep_link_ua_action_go_to_dashboard".equals(deepLink.getAction())||"deep_link_ua_action_multiline_edit_plans".equals(deepLink.getAction())) {

                // A logged-in user with a UA device ID triggers the account-details request. An
                // action that matches none of the tests in this method starts nothing here.
                if (GlobalOauthValues.isLoggedIn()) {
                    if (!CommonUIGlobalValues.getUaDeviceId().isEmpty()) {
                        performAccountDetailsRequest(GlobalOauthValues.getAccountId());
                    } else {
                        goHome();
                    }
                } else {
                    startActivityForResult(new Intent(getApplicationContext(), LoginPopupActivity.class), ConstantsUILib.LOGIN_REQUEST);
                }
            }
        }

        public String mapDeepLinkAction(String action) {
            // Maps the first path segment to an action string; Java string switches compare with
            // equals, so matching is case-sensitive. For example "dashboard" gives
            // "deep_link_ua_action_go_to_dashboard" but "Dashboard" gives "". "addOnPurchaseFlow"
            // and "addOnPlanSelector" both map to the add-on purchase action.
            switch (action) {
                case "storeLocator":
                    return "deep_link_ua_action_store_locator";
                case "supportAndMore":
                    return "deep_link_ua_action_support_more";
                case "enrollAugeoRewards":
                    return "deep_link_ua_action_enroll_rewards";
                case "messageCenter":
                    return "deep_link_ua_action_message_center";
                case "manageCreditCards":
                    return "deep_link_ua_action_manage_cc";
                case "profile":
                    return "deep_link_ua_action_profile";
                case "enrolAutoRefill":
                    return "deep_link_ua_action_enroll";
                case "purchaseFlow":
                    return "deep_link_ua_action_purchase";
                case "addAirtime":
                    return "deep_link_ua_action_add_airtime";
                case "dataManager":
                    return "deep_link_ua_action_data_manager";
                case "addOnPurchaseFlow":
                    return "deep_link_ua_action_purchase_add_on";
                case "addOnPlanSelector":
                    return "deep_link_ua_action_purchase_add_on";
                case "augeoWebPath":
                    return "deep_link_ua_action_augeo_web";
                case "addCreditCard":
                    return "deep_link_add_credit_card";
                case "updateCreditCard":
                        return "deep_link_update_credit_card";
                case "dashboard":
                    return "deep_link_ua_action_go_to_dashboard";
                case  "editPlans":
                    return "deep_link_ua_action_multiline_edit_plans";
                default:
                    return "";
            }
        }

        public void goHome() {
            Intent intent = new Intent(this, HomeActivity.class);
            // CLEAR_TOP with NEW_TASK brings HomeActivity forward and removes any activities
            // stacked above it in its task. The deep_link extra passes along the collected action
            // and parameters.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("deep_link", deepLink);
            startActivity(intent);
            finish();
        }

        public void performAccountDetailsRequest(String accountId) {
            tfLogger.add(getClass().toString(), "performAccountDetailsRequest---", "accountId: " + accountId);
            // The progress view is kept in pd so AccountDetailListener can stop it from whichever
            // callback arrives.
            pd = new CustomProgressView(this, false);
            pd.startCustomProgressDialog();
            AccountDetailsRequest request = new AccountDetailsRequest(accountId);
            request.setPriority(0);
            request.setRetryPolicy(null);
            // The same cache key is given to the listener, which removes that cache entry when the
            // response is null, unsuccessful or cannot be parsed, so a later request with this key
            // does not get it back.
            MyApplication.getInstance().getSpiceManager().execute(request,
                    request.createCacheKey(), -1L,
                    new AccountDetailListener(request.createCacheKey()));
        }

       private boolean validateDeviceId(ResponseAccountDetails response) {
            // Returns true when the link's device ID equals any device's MIN or ESN. For example,
            // an ESN belonging to the second device matches, while an empty device list returns
            // false.
            for (Device device : response.getResponse().getDevices()) {
                if (deepLink.getDeviceId().equals(device.getDeviceMin()) || deepLink.getDeviceId().equals(device.getDeviceEsn())) {
                    return true;
                }
            }
            return false;
        }

        private boolean checkAutoRefillStatus(ResponseAccountDetails response) {
            // Returns the auto-refill flag of the first device whose MIN or ESN matches. It
            // returns false when none matches, so an unmatched device is treated as not enrolled.
            for (Device device : response.getResponse().getDevices()) {
                if (deepLink.getDeviceId().equals(device.getDeviceMin()) || deepLink.getDeviceId().equals(device.getDeviceEsn())) {
                    return device.getAutoRefill();
                }
            }
            return false;
        }

        /**
         * Receives the raw JSON string from the account details request and turns it into
         * navigation or an error dialog. cacheKey names the cached response to drop when the
         * result is bad.
         */
        private class AccountDetailListener implements RequestListener<String> {
            private String cacheKey;

            public AccountDetailListener(String cacheKey) {
                this.cacheKey = cacheKey;
            }

            @Override
            public void onRequestFailure(SpiceException spiceException) {
                tfLogger.add(getClass().toString(), "onRequestFailure", spiceException.toString());
                pd.stopCustomProgressDialog();
                int exceptionCode = requestFailureExceptionCheck(spiceException);
                // requestFailureExceptionCheck maps the failure to a code, and a dialog is shown
                // only for codes above -10. For example -1 is shown as 90015, -3 stays -3, and -10
                // or below shows nothing here.
                if (exceptionCode > -10) {
                    exceptionCode = exceptionCode == -1 ? 90015 : exceptionCode;
                    GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(exceptionCode, null, getResources().getString(R.string.ok), null);
                    genericErrorDialogFragment.setCustomDialogFragmentListener(mLoginListener);
                    genericErrorDialogCommit(genericErrorDialogFragment, "Request Failed");
                }
            }

            @Override
            public void onRequestSuccess(String accountDetailsResponse) {
                pd.stopCustomProgressDialog();
                // A null body counts as an error. Its cache entry is removed and dialog 90014 is
                // shown with mLoginListener, which leads home without the deep link.
                if (accountDetailsResponse == null) {
                    MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                    tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                    GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90014, null, getResources().getString(R.string.ok), null);
                    genericErrorDialogFragment.setCustomDialogFragmentListener(mLoginListener);
                    genericErrorDialogCommit(genericErrorDialogFragment, "Response Result null");

                } else {
                    tfLogger.add(getClass().toString(), "onRequestSuccess", "\n  Service Response = " + accountDetailsResponse);
                    GenericErrorDialogFragment genericErrorDialogFragment;

                    ObjectMapper mapper = new ObjectMapper();
                    // Unknown JSON fields are ignored, so extra fields in the response do not make
                    // readValue throw and land in the catch below.
                    mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

                    try {
                        ResponseAccountDetails response = mapper.readValue(accountDetailsResponse, ResponseAccountDetails.class);
                        // Only a SUCCESS response is checked against devices;
                        // validateGroupDeviceList runs on the parsed response before its device
                        // list is read.
                        if (response.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {
                            response.validateGroupDeviceList();
                            // With an empty device list, no dialog is shown and nothing is
                            // started; the progress view has already been stopped.
                            if (response.getResponse().getDevices().size() > 0) {
                                if (validateDeviceId(response)) {
                                    // Once the device matches, only the enroll action looks at
                                    // auto-refill. An account already on auto-refill gets dialog
                                    // 90300, and every other case goes through goHome.
                                    if ("deep_link_ua_action_enroll".equals(deepLink.getAction())) {
                                        if (checkAutoRefillStatus(response)) {
                                            genericErrorDialogFragment = new GenericErrorDialogFragment(90300, null, getResources().getString(R.string.ok), null);
                                            genericErrorDialogFragment.setCustomDialogFragmentListener(mLoginListener);
                                            genericErrorDialogCommit(genericErrorDialogFragment, "You are already enrolled");
                                        } else {
                                            goHome();
                                        }
                                    } else {
                                        goHome();
                                    }
                                } else {
                                    // A device ID that matches no MIN or ESN on the account also
                                    // shows code 90300, logged as "Invalid Device ID".
                                    genericErrorDialogFragment = new GenericErrorDialogFragment(90300, null, getResources().getString(R.string.ok), null);
                                    genericErrorDialogFragment.setCustomDialogFragmentListener(mLoginListener);
                                    genericErrorDialogCommit(genericErrorDialogFragment, "Invalid Device ID");
                                }
                            }
                        } else {
                            // A non-success response drops its cache entry and shows its own code
                            // and description in a non-cancelable dialog. Code 10200 and all other
                            // codes build the same dialog.
                            MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                            // A responseCode that is not an integer makes parseInt throw
                            // NumberFormatException, which the catch below turns into the 90014
                            // dialog.
                            int responseCode = Integer.parseInt(response.getCommon().getResponseCode());
                            if (responseCode != 10200) {
                                genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode, response.getCommon().getResponseDescription(),
                                        getResources().getString(R.string.ok), null);
                                genericErrorDialogFragment.setCustomDialogFragmentListener(mLoginListener);
                                genericErrorDialogFragment.setCancelable(false);
                                genericErrorDialogCommit(genericErrorDialogFragment, "Failure");

                            }
                            else {
                                genericErrorDialogFragment = new GenericErrorDialogFragment(responseCode, response.getCommon().getResponseDescription(),
                                        getResources().getString(R.string.ok), null);
                                genericErrorDialogFragment.setCancelable(false);
                                genericErrorDialogFragment.setCustomDialogFragmentListener(mLoginListener);
                                genericErrorDialogCommit(genericErrorDialogFragment, "Failure");
                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON, missing sections and parse errors all end here with the
                        // cache entry removed and dialog 90014 shown.
                        MyApplication.getInstance().getSpiceManager().removeDataFromCache(String.class, cacheKey);
                        tfLogger.add(getClass().toString(), "onRequestSuccess", e.toString());
                        genericErrorDialogFragment = new GenericErrorDialogFragment(90014, null,
                                getResources().getString(R.string.ok), null);
                        genericErrorDialogFragment.setCustomDialogFragmentListener(mLoginListener);
                        genericErrorDialogCommit(genericErrorDialogFragment, "Invalid Response");
                        MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                        // The raw response is passed through AESHelper.encrypt before it is
                        // written to the Crashlytics log; the exception itself is recorded on the
                        // next line.
                        MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(accountDetailsResponse));
                        MyAccountFirebaseLogs.crashlyticsLogException(e);
                    }
                }
            }
        }
        /**
         * Dismisses the dialog on either button and starts nothing else.
         */
        private CustomDialogFragment.CustomDialogFragmentListener doNothingErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                dialog.dismiss();
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {
                dialog.dismiss();
            }
        };
        /**
         * Listener for the account-details error dialogs. A left/negative click dismisses the
         * dialog, opens HomeActivity without the deep_link extra and finishes; a right/positive
         * click does nothing.
         */
        private CustomDialogFragment.CustomDialogFragmentListener mLoginListener = new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                dialog.dismiss();
                // Any exception while starting HomeActivity is caught and dropped, so the dialog
                // still closes and the activity stays open.
                try {
                    Intent intent = new Intent(context,HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                }
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {

            }

        };

        /**
         * Used by the login-failure dialog: the left click returns home with the deep link, and
         * the right click turns off smart lock and then logs off.
         */
        private CustomDialogFragment.CustomDialogFragmentListener errorListenerWithLogoff = new CustomDialogFragment.CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                goHome();
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {
                CommonUIGlobalValues.setSmartLockEnable(false);
                logoff();
            }
        };
        @Override
        public void logoff() {
            // Marks that login must be refreshed, clears OAuth state and the multi-line billing
            // account ID, then opens HomeActivity with CLEAR_TOP only, without NEW_TASK or the
            // deep link, and finishes.
            MyApplication.isLoginRefreshRequired(true);
            GlobalOauthValues.logoff();
            CommonUIGlobalValues.clearMultiLineBillingAccountId();
            Intent intent = new Intent(this, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }
