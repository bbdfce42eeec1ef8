package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.DashboardTest;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restrequest.GlobalRestRequestValues;
import com.selnonia.simplemobile.myaccount.DeviceHost;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.BackendServer;

import static com.selnonia.generic.myaccountcommonui.activity.launch.LaunchTest.await;
import static org.robolectric.Shadows.shadowOf;

/** The few steps the re-up tests share: server and phone, the dashboard card's actions, and walking the screens the app starts. */
final class Steps {

    private Steps() {
    }

    /** Starts the server replacement, points the app's backend address at it (as remote config does) and plays the phone. */
    static BackendServer start() throws Exception {
        BackendServer backend = DeviceHost.startBackend();
        GlobalRestRequestValues.setProductionUrl(backend.baseUrl());
        GlobalOauthValues.logoff();
        return backend;
    }

    /**
     * Opens the dashboard logged in as Alex, opens the card of the line list's given row and taps the card's
     * action whose icon reads the given text, as a user does; returns the intent of the screen it starts.
     */
    static Intent cardAction(int row, int action) throws Exception {
        CommonUIGlobalValues.setEndUserAgreementAccepted();
        HomeActivity home = DashboardTest.home("alex@example.com", "Passw0rd!");
        View[] card = new View[1];
        await(() -> {
            RecyclerView lines = home.findViewById(R.id.my_recycler_view);
            RecyclerView.ViewHolder line = lines == null ? null : lines.findViewHolderForAdapterPosition(row);
            return line != null && (card[0] = line.itemView.findViewById(R.id.data_usage_details)) != null;
        });
        card[0].performClick();
        String description = home.getString(action);
        View[] icon = new View[1];
        await(() -> {
            RecyclerView actions = home.findViewById(R.id.recycler_view_horizontal_list);
            for (int i = 0; actions != null && actions.getAdapter() != null && i < actions.getAdapter().getItemCount() && icon[0] == null; i++) {
                actions.scrollToPosition(i);
                actions.measure(View.MeasureSpec.makeMeasureSpec(actions.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                actions.layout(actions.getLeft(), actions.getTop(), actions.getRight(), actions.getTop() + actions.getMeasuredHeight());
                RecyclerView.ViewHolder holder = actions.findViewHolderForAdapterPosition(i);
                if (holder != null && description.contentEquals(holder.itemView.findViewById(R.id.id_iv_horizontal).getContentDescription())) {
                    icon[0] = holder.itemView.findViewById(R.id.sub_card_view);
                }
            }
            return icon[0] != null;
        });
        icon[0].performClick();
        Intent[] started = new Intent[1];
        await(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        return started[0];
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
