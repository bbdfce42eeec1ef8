/*
 * Shows the summary of a finished transaction. onCreate sets the toolbar title and puts a
 * CompletedTransactionSummaryFragment, given the launch intent's extras, into the container. It
 * then broadcasts an update to MyAccountWidget. The email action-bar item forwards to the
 * fragment's sendEmail. Back sends the user to HomeActivity and finishes this activity.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.widget.MyAccountWidget;

public class CompletedTransactionActivity extends BaseUIActivity {

    private Context context;
    private String parentClass;

    private CompletedTransactionSummaryFragment completedTransactionFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_empty_toolbar);

        // getExtras returns null when the intent has no extras, so this activity must be started
        // with a bundle or the next line throws.
        Bundle bundle = getIntent().getExtras();
        parentClass = bundle.getString("PARENT_CLASS");
        String heading = getResources().getString(R.string.transaction_summary_title);
        setActionBarToolBar(heading);
        // Create a new Fragment to be placed in the activity layout
        completedTransactionFragment = new CompletedTransactionSummaryFragment();

        // In case this activity was started with special instructions from an
        // Intent, pass the Intent's extras to the fragment as arguments
        completedTransactionFragment.setArguments(bundle);

        // Add the fragment to the 'container' view
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container. When the activity is recreated,
        // the container therefore holds only the new summary fragment.
        ft.replace(R.id.container, completedTransactionFragment);
        ft.commit();

        //update widget app
        Intent widgetIntent = new Intent(context, MyAccountWidget.class);
        widgetIntent.setAction("updateActionFromApp");
        // The broadcast reaches only receivers holding this permission. The action string is what
        // the widget must recognise to refresh.
        context.sendBroadcast(widgetIntent, "com.selnonia.generic.myaccountcommonui.widget.PERMISSION");

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu must already contain the email item from super, or findItem returns null.
        menu.findItem(R.id.actionbar_email).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        if (item.getItemId() == R.id.actionbar_email) {
            item.getActionView();
            // Email is sent by the fragment created in onCreate, which holds the transaction
            // details from the extras.
            completedTransactionFragment.sendEmail();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        // Back does not return to the previous screen. CLEAR_TOP brings an existing HomeActivity
        // forward and closes the activities above it, and finish removes this one.
        goToHome();
        finish();
    }

    private void goToHome() {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
