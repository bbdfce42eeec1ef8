/*
 * Collects a SIM card number for a Verizon LTE activation and hands it back to the calling screen
 * through setResult with COLLECT_SIM_SUCCESS. onCreate reads a parcelled
 * ActivationRequestDataHolder and a "Checked" terms flag from the intent, then initializeVariables
 * wires the views, the help dialog and the clickable text spans. After that, a
 * GroupSummaryFragment may be embedded for qualifying group activations. The activity also serves
 * as that fragment's network-handling listener, forwarding each callback to its own error-dialog,
 * crash-logging and failure-check methods and its logger field.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.mapping.MappingStoreMapActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;

public class CollectSimVerizonActivity extends BaseUIActivity implements GroupSummaryFragment.GroupSummaryNetworkHandlingListener {
    protected String simMdn;
    protected String deviceNickName;
    protected String esn;

    /**
     * Holds this activity and is set in onCreate; it is used for drawables, intents and the snack
     * bar cast in validateFormData.
     */
    private Context context;
    private String actionBarTitle;

    private FrameLayout groupSummaryFrameLayout;

    private ActivationRequestDataHolder activationRequestDataHolder;
    private EditText enterSimEdt;
    private TextView enterSimSubtitle;
    private Button enterSimBtn;
    private ImageView helpSimCard;
    private TextView byopInfoBottom;

    private LinearLayout ll_terms_and_conditions;
    private TextView terms_conditions_text;
    private CheckBox terms_conditions_ckbox;
    private String infoSimCard1;
    private String infoSimCard2;

    /**
     * True when the caller passed "Checked" as true. It hides the terms row and lets
     * validateFormData skip the checkbox test. It stays false when there are no extras.
     */
    private boolean termsCondStatus;

    //This is the dialog handler for sim help
    private final CustomDialogFragment.CustomDialogFragmentListener helpBoxListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();//Dismiss the dialog
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collect_simverizon);
        context = this;
        actionBarTitle = getResources().getString(R.string.phone_eligible_get_lte_sim_title);
        setActionBarToolBar(actionBarTitle);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            activationRequestDataHolder = bundle.getParcelable("DATA_HOLDER");
            termsCondStatus = bundle.getBoolean("Checked", false);
        }
        // Falls back to an empty holder, whether the extras were missing or lacked "DATA_HOLDER",
        // so displayGroupSummaryIfConditionsMet can call its getters without a null holder.
        if(activationRequestDataHolder == null) {
            activationRequestDataHolder = new ActivationRequestDataHolder();
        }
        // Must run after termsCondStatus is read, because initializeVariables chooses the terms
        // row visibility from it.
        initializeVariables();

        displayGroupSummaryIfConditionsMet();
    }

    private void initializeVariables(){
        enterSimEdt = findViewById(R.id.etEnterSim);
        enterSimSubtitle = findViewById(R.id.tvEnterSimSubtitle);
        enterSimSubtitle.setText(getResources().getString(R.string.byop_already_have_sim).replace("#selected_carrier#", getResources().getString(R.string.verizon_lte)));
        enterSimBtn = findViewById(R.id.btnEnterSim);
        helpSimCard = findViewById(R.id.ivHelpWithSimCard);
        String infoBottom2 = getResources().getString(R.string.sim_card_help_subtitle).replace("#selected_carrier#", getResources().getString(R.string.carrier_verizon));
        byopInfoBottom = findViewById(R.id.tvBYOPSimInfoBottom);
        byopInfoBottom.setText(getResources().getString(R.string.byop_sim_collection_info_bottom2).replace("#carrier_selected#", getResources().getString(R.string.verizon_lte)));
        // Keeps the first character as it is and lowercases the rest, e.g. "SIM CARD" becomes "Sim
        // card". The #simtype# placeholder is therefore matched after lowercasing.
        String uppercase = infoBottom2.charAt(0) + infoBottom2.substring(1).toLowerCase();
        infoSimCard1 = uppercase.replace("#simtype#", "Dual");
        infoSimCard2 = uppercase.replace("#simtype#", "Nano");

        helpSimCard.setOnClickListener(v -> {
            // Only the title, close label, two SIM drawables and their two captions are supplied.
            // Every other argument is null, false or -1.
            CustomDialogFragment helpDialog = new CustomDialogFragment(getResources().getString(R.string.sim_help_dialog_title), null,
                    null, false, null, null, null,
                    null, null, false,
                    null, null, null,
                    null, getResources().getString(R.string.close_button), null, null,
                    ContextCompat.getDrawable(context, (R.drawable.ic_vrz_compatible_dual_sim)), ContextCompat.getDrawable(context, (R.drawable.ic_vrz_compatible_nano_sim)),
                    infoSimCard1, infoSimCard2, -1);
            helpDialog.setCustomDialogFragmentListener(helpBoxListener);
            helpDialog.show(getSupportFragmentManager(), null);
        });

        final String simPurchaseUrl = CommonUIGlobalValues.getSimPurchaseLink();
        // " buy it online" is 14 characters, so starting the URL span at length - 13 links "buy it
        // online" without the leading space.
        SpannableStringBuilder sb = new SpannableStringBuilder(byopInfoBottom.getText().toString() + " buy it online");
        sb.setSpan(new URLSpan(simPurchaseUrl), sb.length() - 13, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String infoBottom3 = " or in our stores. After you purchase one, you can come back and activate your service.";
        sb.append(infoBottom3);
        // Both offsets are relative to where infoBottom3 starts. Its characters 7 to 16 are "our
        // stores", so the span ends before index 17.
        int goToStoreStartIdx = (sb.length() - infoBottom3.length()) + 7;
        int goToStoreEndIdx = (sb.length() - infoBottom3.length()) + 17;
        ClickableSpan goToStoreSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                goToInAppStoreLocator();
            }
        };
        sb.setSpan(goToStoreSpan, goToStoreStartIdx, goToStoreEndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the URL and clickable spans would not reach them.
        byopInfoBottom.setMovementMethod(LinkMovementMethod.getInstance());
        byopInfoBottom.setText(sb, TextView.BufferType.SPANNABLE);


        // Finishes with the raw typed text under "Sim_Collected" only when validateFormData
        // passes. Otherwise the screen stays open with a snack bar shown.
        enterSimBtn.setOnClickListener(v -> {
            if (validateFormData()) {
                Intent resultIntent = new Intent();
                resultIntent.putExtra("Sim_Collected", enterSimEdt.getText().toString());
                setResult(ConstantsUILib.COLLECT_SIM_SUCCESS, resultIntent);
                finish();
            }
        });
        ll_terms_and_conditions = findViewById(R.id.ll_terms_and_conditions);
        terms_conditions_text = findViewById(R.id.terms_conditions_text);
        terms_conditions_ckbox = findViewById(R.id.terms_conditions_ckbox);

        if (termsCondStatus) {
            ll_terms_and_conditions.setVisibility(View.GONE);
        } else {
            ll_terms_and_conditions.setVisibility(View.VISIBLE);
        }

        String terms_conditions_te = getResources().getString(R.string.terms_conditions_textbox);
        // The link runs from the first "Te" to the fixed index 38, so the resource text must place
        // the linked words to end exactly there.
        int term_condition_StartIdx = terms_conditions_te.indexOf("Te");
        int term_condition_EndIdx = 38;

        terms_conditions_text.setMovementMethod(LinkMovementMethod.getInstance());
        terms_conditions_text.setText(terms_conditions_te, TextView.BufferType.SPANNABLE);
        // The cast holds because setText with BufferType.SPANNABLE makes getText return a
        // Spannable, which lets the span be attached after the text is set.
        Spannable mySpannable = (Spannable) terms_conditions_text.getText();
        ClickableSpan myClickableSpan = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                termsAndConditionsUrl();
            }
        };
        mySpannable.setSpan(myClickableSpan, term_condition_StartIdx, term_condition_EndIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    }

    public void goToInAppStoreLocator() {
        Intent intent = new Intent(context, MappingStoreMapActivity.class);
        // Sends this class's runtime name as the parent and a fixed caller label, so the store map
        // knows which screen opened it.
        intent.putExtra("PARENT_CLASS", getClass().getName());
        intent.putExtra("Calling_Activity", "CollectSimVerizonActivity");
        startActivity(intent);
    }

    /**
     * Checks run in order and stop at the first failure. An empty SIM field is reported first. The
     * checkbox is required only when terms were not already accepted, e.g. termsCondStatus false
     * with the box unchecked shows the terms snack bar.
     */
    private boolean validateFormData(){
        if ((enterSimEdt.getText().toString()).isEmpty()){
            ToastMessage(getResources().getString(R.string.enter_sim_card_number));
            return false;
        } else if (!termsCondStatus && !terms_conditions_ckbox.isChecked()) {
            CustomSnackBar.setSnackBar(((Activity) context), "Please Accept the Terms and Conditions", true);
            return false;
        }
        return true;
    }

    /**
     * Despite its name, shows the text as a snack bar through CustomSnackBar rather than a toast.
     */
    public void ToastMessage(final String ToastMessage_text) {
        CustomSnackBar.setSnackBar(this, ToastMessage_text, true);
    }



    public void displayGroupSummaryIfConditionsMet() {
        if (!GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS") || activationRequestDataHolder.getGroupGroupId().isEmpty() || activationRequestDataHolder.getGroupNumberOfAdds() <= 0 || activationRequestDataHolder.getGroupNumberOfLines() <= 1) {
            return;
        }

        Bundle arguments = new Bundle();
        arguments.putParcelable("DATA_HOLDER", activationRequestDataHolder);
        GroupSummaryFragment groupSummaryFragment = new GroupSummaryFragment();
        groupSummaryFragment.setArguments(arguments);
        // The container is made visible only on this path, so other brands and single-line
        // activations never show it.
        groupSummaryFrameLayout = findViewById(R.id.container);
        groupSummaryFrameLayout.setVisibility(View.VISIBLE);

        // Replacing under the tag "groupSummaryTAG" leaves at most one summary fragment in the
        // container.
        this.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, groupSummaryFragment, "groupSummaryTAG")
                .commit();
    }

    /**
     * Forwards the fragment's error-dialog request to this activity's genericErrorDialogCommit.
     */
    @Override
    public void handleGenericErrorDialogCommit(GenericErrorDialogFragment genericErrorDialogFragment, String serviceType) {
        genericErrorDialogCommit(genericErrorDialogFragment, serviceType);
    }

    @Override
    public void handleWriteToCrashLytics(String message, Exception exception) {
        writeToCrashlytics(message, exception);
    }

    /**
     * Returns whatever requestFailureExceptionCheck yields for the fragment's failed request.
     */
    @Override
    public int handleRequestFailureExceptionCheck(SpiceException spiceException) {
        return requestFailureExceptionCheck(spiceException);
    }

    @Override
    public SelnoniaLogger getTfLogger() {
        return tfLogger;
    }
    

    /**
     * Opens the terms web page from CommonUIGlobalValues in WebViewActivity, naming HomeActivity
     * as its parent and asking for an action bar.
     */
    public void termsAndConditionsUrl(){
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        intent.putExtra("Title", getResources().getString(R.string.terms_conditions));
        intent.putExtra("web view url", CommonUIGlobalValues.getTermsAndConditionsLink());
        intent.putExtra("WEBVIEW_ACTIONBAR", true);
        startActivity(intent);
    }
}
