package com.selnonia.generic.myaccountcommonui.NavigationDrawer;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.GroupDeviceList;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.actionhistory.PaymentHistoryV2Activity;
import com.selnonia.generic.myaccountcommonui.activity.activation.ActivateDeviceActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.LineLockDashboardActivity;
import com.selnonia.generic.myaccountcommonui.activity.deeplinks.DeepLink;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.AddDeviceActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.PinTopUpActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.TechnicalSupportActivity;
import com.selnonia.generic.myaccountcommonui.activity.notifications.NotificationHistoryActivity;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.CreditCardActivity;
import com.selnonia.generic.myaccountcommonui.activity.paymentmgt.ManagePaymentMethodActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.ReUpGuestActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.RedemptionPinFlowControlActivity;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsDataHelper;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

import java.util.ArrayList;

/**
 * Opens the screen for a drawer action code (the constants of NavigationViewHolder). Screens that
 * need an account send a logged-out user to the full-screen login first.
 */
public class NavigationDrawerItemCalls {

    private final AppCompatActivity activity;

    public NavigationDrawerItemCalls(AppCompatActivity activity) {
        this.activity = activity;
    }

    public void initiateCall(Integer code) {
        MyAccountFirebaseLogs.setEventLogs("Button_Press", "", "", "Menu_" + code);
        switch (code) {
            case NavigationViewHolder.DASHBOARD:
                goHome(null);
                break;
            case NavigationViewHolder.NOTIFICATION_HISTORY:
                start(new Intent(activity, NotificationHistoryActivity.class));
                break;
            case NavigationViewHolder.ADD_NEW_DEVICE:
                if (GlobalOauthValues.isLoggedIn()) {
                    start(new Intent(activity, AddDeviceActivity.class));
                } else {
                    login();
                }
                break;
            case NavigationViewHolder.ADD_AIR_TIME:
                addAirtime();
                break;
            case NavigationViewHolder.SUPPORT_MORE:
                start(new Intent(activity, TechnicalSupportActivity.class));
                break;
            case NavigationViewHolder.SHARE_FEEDBACK:
                QualtricsDataHelper.showAppFeedback();
                break;
            case NavigationViewHolder.STORE_LOCATOR_LOGIN:
            case NavigationViewHolder.STORE_LOCATOR_HOME:
                if (activity instanceof LoginPopupActivity) {
                    ((LoginPopupActivity) activity).checkPermissionForMaps();
                } else if (activity instanceof HomeActivity) {
                    ((HomeActivity) activity).checkPermissionForMaps();
                }
                break;
            case NavigationViewHolder.CREDIT_CARD:
                if (GlobalOauthValues.isLoggedIn()) {
                    Intent intent;
                    if (CommonUIGlobalValues.isBraintreePaypal() || CommonUIGlobalValues.isBraintreeVenmo()) {
                        intent = new Intent(activity, ManagePaymentMethodActivity.class);
                    } else {
                        intent = new Intent(activity, CreditCardActivity.class);
                    }
                    intent.putExtra("Calling_Activity", "Credit CardList");
                    start(intent);
                } else {
                    login();
                }
                break;
            case NavigationViewHolder.REUP_GUEST_LOGIN:
                guestAirtime();
                break;
            case NavigationViewHolder.ACTIVATE_DEVICE:
                MyAccountFirebaseLogs.setEventLogs("Activation_User_Initiated", "MENU", "", "");
                Intent activateIntent = new Intent(activity, ActivateDeviceActivity.class);
                // As the fast-track link does: activate this phone, with its own SIM and IMEI.
                ActivationRequestDataHolder holder = new ActivationRequestDataHolder();
                holder.setActivationElectronicSerialNumber(CommonUIGlobalValues.getEsnFromDevice());
                holder.setActivationSimCardSerialNumber(CommonUIGlobalValues.getSimSerialNumber());
                activateIntent.putExtra("DATA_HOLDER", holder);
                activateIntent.putExtra("IS_LAYOUT_REQUIRED", true);
                activateIntent.putExtra("Calling_Activity", "Home_Activity");
                start(activateIntent);
                break;
            case NavigationViewHolder.LOGIN:
                login();
                break;
            case NavigationViewHolder.LOGOUT:
                if (activity instanceof BaseUIActivity) {
                    CommonUIGlobalValues.setSmartLockEnable(false);
                    ((BaseUIActivity) activity).logoff();
                }
                break;
            case NavigationViewHolder.PIN_TOP_UP:
                start(new Intent(activity, PinTopUpActivity.class));
                break;
            case NavigationViewHolder.PAYMENT_HISTORY:
                if (GlobalOauthValues.isLoggedIn()) {
                    start(new Intent(activity, PaymentHistoryV2Activity.class));
                } else {
                    login();
                }
                break;
            case NavigationViewHolder.PAY_SERVICES:
                if (GlobalOauthValues.isLoggedIn()) {
                    DeepLink deepLink = new DeepLink();
                    deepLink.setAction("deep_link_nav_action_multiline_edit_plans");
                    goHome(deepLink);
                } else {
                    login();
                }
                break;
            case NavigationViewHolder.LINE_LOCK:
                if (GlobalOauthValues.isAccountIdPresent()) {
                    Intent lineLockIntent = new Intent(activity, LineLockDashboardActivity.class);
                    lineLockIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    start(lineLockIntent);
                } else {
                    login();
                }
                break;
            default:
                break;
        }
    }

    private void start(Intent intent) {
        intent.putExtra("PARENT_CLASS", activity.getClass().getName());
        activity.startActivity(intent);
    }

    private void goHome(DeepLink deepLink) {
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (deepLink != null) {
            intent.putExtra("deep_link", deepLink);
        }
        activity.startActivity(intent);
        if (!(activity instanceof HomeActivity)) {
            activity.finish();
        }
    }

    private void login() {
        if (activity instanceof HomeActivity) {
            ((HomeActivity) activity).fullScreenLogin();
        } else {
            Intent intent = new Intent(activity, LoginPopupActivity.class);
            intent.putExtra("Login_Full_Screen", true);
            intent.putExtra("Retrun_result", false);
            activity.startActivity(intent);
        }
    }

    private void guestAirtime() {
        Intent intent = new Intent(activity, ReUpGuestActivity.class);
        intent.putExtra("Calling_Activity", "Home_Activity");
        start(intent);
    }

    /**
     * Adds airtime by PIN to the first line of the dashboard list; with no list loaded the guest
     * airtime screen opens instead.
     */
    private void addAirtime() {
        GroupDeviceList list = HomeActivity.groupDeviceList;
        if (list == null || list.getGroupOrDeviceList().isEmpty()) {
            guestAirtime();
            return;
        }
        RedemptionRequestDataHolder holder = new RedemptionRequestDataHolder();
        Intent addAirtimeIntent = new Intent(activity, RedemptionPinFlowControlActivity.class);
        addAirtimeIntent.putExtra("Calling_Activity", "Home_Activity");
        addAirtimeIntent.putExtra("REDEMPTION_FLOW_ENTRY_POINT", 1);
        ArrayList<RedemptionRequestOrderItem> orderItems = new ArrayList<>();
        RedemptionRequestOrderItem orderItem = new RedemptionRequestOrderItem();
        holder.setIsMultiLineAccount(CommonUIGlobalValues.isMultiLine());
        orderItem.setDevice(list.getGroupOrDeviceList().get(0).getMasterDevice());
        orderItems.add(orderItem);
        holder.setOrderItems(orderItems);
        holder.setPurchaseType("PurchasePinCard");
        addAirtimeIntent.putExtra("DATA_HOLDER", holder);
        start(addAirtimeIntent);
    }
}
