/*
 * Collects a ZIP code during activation, stores it in the activation data holder passed in the
 * intent, and forwards that holder to CollectAndCheckMinActivity. onCreate reads the extras, binds
 * the views and fills in the description text. It then calls initializeVariables before setting
 * the toolbar, so a title changed there is the one shown, and last it may add a group summary
 * fragment. The remaining overrides implement GroupSummaryFragment's listener by handing each call
 * to the matching helper of the base activity.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;

public class CollectZipActivity extends BaseUIActivity
        implements GroupSummaryFragment.GroupSummaryNetworkHandlingListener {
    private final String TAG = getClass().getName();
    private Context context;
    private Button zipContinueBtn;
    private EditText collectEdt;
    private TextView textDescriptonZip;
    private ImageView ivNewPhoneNum;
    private ActivationRequestDataHolder activationRequestDataHolder;
    private Device device;
    /**
     * Must be present in the extras: initializeVariables calls equals on it, so a missing
     * "Calling_Activity" extra throws a NullPointerException.
     */
    private String callingActivity;
    private String actionBarTitle;
    private CustomProgressView pd;
    private FrameLayout groupSummaryFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_collect_zip);
        actionBarTitle = "Collect ZIP";
        // Assumes the launching screen supplied extras; getExtras returns null for an intent
        // without any.
        Bundle extras = getIntent().getExtras();
        activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
        device = extras.getParcelable("VALIDATE_DEVICE");
        callingActivity = extras.getString("Calling_Activity");
        zipContinueBtn = findViewById(R.id.zip_continue_btn);
        collectEdt = findViewById(R.id.collect_edt);
        textDescriptonZip = findViewById(R.id.textDescripton_zip);
        ivNewPhoneNum = findViewById(R.id.collect_zip_icon);
        // Fills the brand name into the "#BRAND_NAME#" placeholder; initializeVariables may
        // overwrite this text right after.
        textDescriptonZip.setText(getResources().getString(R.string.enterZipTextDesc).replace("#BRAND_NAME#",
                getResources().getString(R.string.brand_name)));
        initializeVariables();
        setActionBarToolBar(actionBarTitle);
        displayGroupSummaryIfConditionsMet();
    }

    private void initializeVariables() {
        // Only a launch from ActivationTypeActivity switches the description, title and icon to
        // the new-phone-number variant; any other origin keeps the defaults set in onCreate.
        if (callingActivity.equals("ActivationTypeActivity")) {
            textDescriptonZip.setText(getResources().getString(R.string.enterZipTextDesc_one) + ":");
            actionBarTitle = getResources().getString(R.string.newPhone_Number);
            ivNewPhoneNum.setImageResource(R.drawable.ic_activation_newphone);
        }
        zipContinueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateFormData()) {
                    // The text is stored exactly as typed; validateFormData only requires it to be
                    // non-empty.
                    activationRequestDataHolder.setActivationZipCode(collectEdt.getText().toString());
                    Intent intent;
                    intent = new Intent(CollectZipActivity.this, CollectAndCheckMinActivity.class);
                    intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                    // Tells the next screen that this activity launched it.
                    intent.putExtra("Calling_Activity", "CollectZipActivity");
                    intent.putExtra("IS_LAYOUT_REQUIRED", false);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Returns false and shows the warning only for empty input; the text is not trimmed, so input
     * of only spaces passes.
     */
    private boolean validateFormData() {
        boolean isFormValidate = true;
        if (collectEdt.getText().toString().isEmpty()) {
            ToastMessage(getResources().getString(R.string.zipcode_warning));
            isFormValidate = false;
        }
        return isFormValidate;
    }

    /**
     * Shows the message through CustomSnackBar, not as a toast.
     */
    public void ToastMessage(String message) {
        CustomSnackBar.setSnackBar(this, message, true);
    }

    public void displayGroupSummaryIfConditionsMet() {
        // The summary appears only for the TOTAL_WIRELESS brand and only when all three group
        // conditions hold, e.g. a non-empty group id with 1 add and 2 lines shows it, while the
        // same group with 1 line does not.
        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")) {
            if (!activationRequestDataHolder.getGroupGroupId().isEmpty()
                    && activationRequestDataHolder.getGroupNumberOfAdds() > 0
                    && activationRequestDataHolder.getGroupNumberOfLines() > 1) {
                //Setup the bundle
                Bundle bundle = new Bundle();
                bundle.putParcelable("DATA_HOLDER", activationRequestDataHolder);

                //Now make a fragment and set its arguments
                GroupSummaryFragment groupSummaryFragment = new GroupSummaryFragment();
                groupSummaryFragment.setArguments(bundle);

                //Make the layout containing the fragment visible
                groupSummaryFrameLayout = (FrameLayout) findViewById(R.id.container);
                // The container is made visible only on this path.
                groupSummaryFrameLayout.setVisibility(View.VISIBLE);

                // replace swaps out any fragment already in the container, so running this again
                // does not stack summaries.
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, groupSummaryFragment, "groupSummaryTAG")
                        .commit();
            }
        }
    }

    @Override
    public void handleGenericErrorDialogCommit(GenericErrorDialogFragment f, String condition) {
        // Each of these listener methods delegates to the BaseUIActivity helper of similar name.
        genericErrorDialogCommit(f, condition);
    }

    @Override
    public void handleWriteToCrashLytics(String condition, Exception e) {
        writeToCrashlytics(condition, e);
    }

    @Override
    public int handleRequestFailureExceptionCheck(SpiceException spiceException) {
        return requestFailureExceptionCheck(spiceException);
    }

    @Override
    public SelnoniaLogger getTfLogger() {
        return this.tfLogger;
    }
}
