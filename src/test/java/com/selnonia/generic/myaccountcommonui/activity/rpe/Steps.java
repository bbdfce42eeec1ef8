package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.OauthConstants;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails;
import com.selnonia.generic.myaccountlibrary.restrequest.AccountDetailsRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.GlobalRestRequestValues;
import com.selnonia.generic.myaccountlibrary.restrequest.OauthTokenRequest;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static org.robolectric.Shadows.shadowOf;

/** The few steps the re-up tests share: server and phone, login, and walking the screens the app starts. */
final class Steps {

    private Steps() {
    }

    /** Starts the server replacement, points the app's backend address at it (as remote config does) and plays the phone. */
    static BackendServer start() throws Exception {
        BackendServer backend = BackendServer.start();
        System.setProperty("remoteconfig.url", backend.remoteConfigUrl());
        DeviceHost.prepare(RuntimeEnvironment.getApplication());
        GlobalRestRequestValues.setProductionUrl(backend.baseUrl());
        GlobalOauthValues.logoff();
        return backend;
    }

    static void login(String user, String password) throws Exception {
        new OauthTokenRequest(user, password, OauthConstants.RO_TOKEN).loadDataFromNetwork();
        new OauthTokenRequest(user, password, OauthConstants.RONS_TOKEN).loadDataFromNetwork();
    }

    /** A line of the logged-in account as the dashboard has it from the account details. */
    static Device device(String esn) throws Exception {
        String json = new AccountDetailsRequest(GlobalOauthValues.getAccountId()).loadDataFromNetwork();
        ResponseAccountDetails details = new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
                .readValue(json, ResponseAccountDetails.class);
        return details.getResponse().getDevices().stream().filter(d -> esn.equals(d.getDeviceEsn())).findFirst().get();
    }

    /** Creates the activity that the given one started for a result (its request code is kept as the intent's "requestCode" extra). */
    static Activity next(Activity from) throws Exception {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        await(() -> (started[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        Intent intent = started[0].intent;
        Activity child = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        child.getIntent().putExtra("requestCode", started[0].requestCode);
        return child;
    }

    /** Hands the finished child's result to its parent, as Android does. */
    static void back(Activity child, Activity parent) {
        shadowOf(parent).callOnActivityResult(child.getIntent().getIntExtra("requestCode", -1),
                shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A view of the dialog the screen shows. */
    static View dialogView(Activity activity, int id) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null
                    && ((androidx.fragment.app.DialogFragment) f).getDialog().findViewById(id) != null) {
                return ((androidx.fragment.app.DialogFragment) f).getDialog().findViewById(id);
            }
        }
        return null;
    }

    /** The visible texts of the screen and of its dialogs. */
    static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        if (activity instanceof androidx.fragment.app.FragmentActivity) {
            for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                    texts(((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView(), out);
                }
            }
        }
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
