/*
 * Lets the user pick the kind of device to activate, carrying the ActivationRequestDataHolder
 * received in the launch extras forward to the next screen. The phone choice opens
 * BYOPImeiMeidEntryActivity with the holder. The tablet choice shows an error dialog whose buttons
 * lead either to the store web page or to DeviceTypeActivity. When the holder describes a
 * multi-line group for one brand, a GroupSummaryFragment is placed in the layout, and this
 * activity implements that fragment's network handling listener by delegating to BaseUIActivity
 * helpers.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;

public class BYOPSelectDeviceTypeActivity extends BaseUIActivity implements GroupSummaryFragment.GroupSummaryNetworkHandlingListener {
    Context context = this;
    /**
     * Stays null when the activity is started without extras; it is passed on unchanged to the
     * group summary fragment and the phone entry screen.
     */
    ActivationRequestDataHolder activationRequestDataHolder;
    private FrameLayout groupSummaryFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_byop_select_device_type);

        setActionBarToolBar(getResources().getString(R.string.device_type));

        Bundle b = getIntent().getExtras();
        if(b != null) {
            activationRequestDataHolder = b.getParcelable("DATA_HOLDER");
        }

        // Runs after setContentView because it looks up the container view when the summary is
        // shown.
        displayGroupSummaryIfConditionsMet();

        Button btn = findViewById(R.id.tablet_button);
        btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view) {
                // The tablet path never continues activation here; it only offers the two routes
                // handled in the dialog listener.
                GenericErrorDialogFragment genericErrorDialogFragment = new GenericErrorDialogFragment(90230, null, null, getResources().getString(R.string.ok));
                genericErrorDialogFragment.setCustomDialogFragmentListener(gotoActivationStartOrStoreListener);
                genericErrorDialogCommit(genericErrorDialogFragment, "Error on Response");
            }
        });

        Button btnPhone = findViewById(R.id.phone_button);

        btnPhone.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view) {

                Intent intent = new Intent(context, BYOPImeiMeidEntryActivity.class);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                // This activity is not finished, so pressing back from the entry screen returns
                // here.
                intent.putExtra("Calling_Activity", "ByopSelectDeviceTypeActivity");
                startActivity(intent);
            }
        });
    }

    /**
     * Although declared after onCreate, this field is initialized when the instance is
     * constructed, so it is ready before any tap.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener gotoActivationStartOrStoreListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            // The web view gets HomeActivity as its parent and the store link, and this screen
            // stays open underneath it.
            Intent intent = new Intent(BYOPSelectDeviceTypeActivity.this, WebViewActivity.class);
            intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
            intent.putExtra("Title", getResources().getString(R.string.website_heading));
            intent.putExtra("web view url", CommonUIGlobalValues.getStoreLink());
            intent.putExtra("WEBVIEW_ACTIONBAR", true);
            startActivity(intent);
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            Intent intent = new Intent(BYOPSelectDeviceTypeActivity.this, DeviceTypeActivity.class);
            intent.putExtra("Calling_Activity", "ByopProcessingActivity");
            startActivity(intent);
            // Finishing removes this screen, so pressing back from DeviceTypeActivity does not
            // return to it.
            finish();
        }
    };

    public void displayGroupSummaryIfConditionsMet() {
        boolean showGroupSummary = false;
        // All four conditions must hold: for example, brand TOTAL_WIRELESS, a non-empty group id,
        // 1 add and 2 lines shows the summary, while the same group with 1 line does not.
        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") && !activationRequestDataHolder.getGroupGroupId().isEmpty() && activationRequestDataHolder.getGroupNumberOfAdds() > 0 && activationRequestDataHolder.getGroupNumberOfLines() > 1) {
            showGroupSummary = true;
        }

        if (showGroupSummary) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("DATA_HOLDER", activationRequestDataHolder);
            GroupSummaryFragment fragment = new GroupSummaryFragment();
            fragment.setArguments(bundle);
            groupSummaryFrameLayout = findViewById(R.id.container);
            groupSummaryFrameLayout.setVisibility(View.VISIBLE);
            // Replace removes any fragment already in the container before adding this one.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "groupSummaryTAG").commit();
        }
    }

    /**
     * These overrides let the fragment reach the activity's error dialog, crash logging, failure
     * check and logger through the listener interface.
     */
    @Override
    public void handleGenericErrorDialogCommit(GenericErrorDialogFragment genericErrorDialog, String errorDialogTag)
    {
        genericErrorDialogCommit(genericErrorDialog, errorDialogTag);
    }

    @Override
    public void handleWriteToCrashLytics(String genericErrorMessage, Exception rfe)
    {
        writeToCrashlytics(genericErrorMessage, rfe);
    }

    @Override
    public int handleRequestFailureExceptionCheck(SpiceException spiceException) {
        return requestFailureExceptionCheck(spiceException);
    }

    @Override
    public SelnoniaLogger getTfLogger() {
        return tfLogger;
    }
}
