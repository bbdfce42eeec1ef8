package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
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
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.CreateNewAccountActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.WebViewActivity;
import com.selnonia.generic.myaccountcommonui.mapping.MappingStoreMapActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.EditTextCustomFont;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseByopCoverage;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseServiceQualification;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseValidatedDevice;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.Carrier;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.RelatedResources;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceCharacteristic;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.ServiceInfo;
import com.selnonia.generic.myaccountlibrary.restrequest.BYOPCoverageRequest;
import com.selnonia.generic.myaccountlibrary.restrequest.CommonRequestServiceQualification;
import com.selnonia.generic.myaccountlibrary.restrequest.ValidateDeviceRequest;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Implements the group summary fragment's listener so that fragment can reuse this activity's
 * error dialog commit, crash writer, failure-code mapping and logger; the four methods at the end
 * of the class only forward to the base-class helpers.
 */
public class BYOPSimCollectionActivity extends BaseUIActivity implements GroupSummaryFragment.GroupSummaryNetworkHandlingListener {
    private Context context;
    /**
     * Shared by the SIM validation, coverage and staging recovery calls: each start assigns a new
     * CustomProgressView here, and the matching listener stops whichever instance is stored at
     * that moment.
     */
    private CustomProgressView progressDialog;
    /**
     * Used only by the TMO ESN compatibility check. That check starts after ValidateDeviceListener
     * has already stopped progressDialog, so it keeps its own spinner.
     */
    private CustomProgressView progressDialog2;
    /**
     * Arrives as the DATA_HOLDER extra, is filled in by each validation step, and is passed on to
     * every following screen. Every mode reads it (displayGroupSummaryIfConditionsMet runs first
     * in onCreate), so callers must supply it.
     */
    private ActivationRequestDataHolder activationRequestDataHolder;
    private ExpandableListView expListView;
    private BYOPSimCollectionActivityExpandableAdapter byopSimCollectionActivityExpandableAdapter;
    private ArrayList<Integer> listDataHeader;
    /**
     * Activity-level copy of the serial being checked, set from the entry field or from the holder
     * just before validation; goToActivationFlow writes it back into the holder as the activation
     * SIM serial.
     */
    private String simNumber;
    /**
     * Compared with "Home_Activity" after a successful staging recovery; when it equals that value
     * the staging screens are skipped and navigateToNextPart2 runs instead.
     */
    private String callingActivity;
    /**
     * True shows one of the entry forms; false validates the holder's SIM straight away and,
     * through onStart, closes this screen when the user comes back to it.
     */
    private boolean isLayoutRequired;
    /**
     * Null until a SUCCESS validate-device response arrives. goToActivationFlow,
     * navigateToNextPart2 and the TMO check all dereference it, so they are only reached from that
     * response or from dialogs it opens.
     */
    private Device validatedDevice;
    /**
     * Lets onStart tell the first start after onCreate apart from a later return to this screen.
     */
    private Boolean isFirstExecution = true;
    /**
     * Chooses between the SIM entry body for a chosen carrier (true) and the expandable
     * carrier-choice body (false, the default when the extra is absent).
     */
    private boolean collectSimForBYOP;
    private LinearLayout ll_terms_and_conditions;
    private TextView terms_conditions_text;
    private CheckBox terms_conditions_ckbox;
    /**
     * Taken from the "Checked" extra: true hides the terms block and drops the checkbox
     * requirement from the continue button.
     */
    private boolean termsCondStatus;
    private TextView byopInfoBottom;
    /**
     * Carrier label from the SELECTED_CARRIER extra; the switch in onCreate uses it to pick
     * images, titles and help texts.
     */
    private String selectedCarrier;
    /**
     * Set by the coverage response and forwarded as SELECTED_CARRIER when
     * recommendedCarrierListener opens a fresh instance of this screen.
     */
    private String selectedCarrierFromList;
    /**
     * These help-dialog images and subtitles are filled by the carrier switch and read only when
     * the help icon is tapped, so a carrier outside the switch leaves them null.
     */
    private Drawable helpWithSimCardImageTop;
    private Drawable helpWithSimCardImageBottom;
    private Drawable recommendedSimCardImage;
    private String infoSimCard1;
    private String infoSimCard2;
    /**
     * Set only in the GSM case; the other carriers pass null for the question, hint and
     * help-me-choose button, so only the GSM help dialog offers the zip-code lookup handled by
     * helpBoxListener.
     */
    private String dialogGSMQuestion;
    private String editTextHintGSM;
    private String btnHelpMeChoose;
    private FrameLayout groupSummaryFrameLayout;
    /**
     * The collect-SIM title resource with #BRAND_NAME# replaced by the brand_name resource; shown
     * as the header of the carrier-choice body.
     */
    private String brandName;

    /**
     * Shared by most error dialogs here: the positive action finishes the activity, so confirming
     * one of those errors ends this screen rather than letting the user retry on it.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener errorListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            finish();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
        }
    };

    /**
     * Used when the device flash message is flagged hot: the positive action only dismisses, while
     * the negative action opens DeviceTypeActivity and finishes this screen.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener hotFlashListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            Intent intent = new Intent(context, DeviceTypeActivity.class);
            intent.putExtra("Calling_Activity", "ByopSimCollectionActivity");
            startActivity(intent);
            finish();
        }
    };

    /**
     * Used for a non-hot flash message: the negative action continues into goToActivationFlow with
     * the device that was already validated.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener coldFlashListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            goToActivationFlow();
        }
    };

    private final CustomDialogFragment.CustomDialogFragmentListener helpBoxListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        // Reads the zip code typed into the help dialog's second edit field; only its length is
        // checked, so "1234" shows the snackbar while "12345" or "12a45" is sent.
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

            EditTextCustomFont editTextCustomFont = dialog.getDialog().findViewById(R.id.custom_dialog_body_et2);
            String zipCode = editTextCustomFont.getText().toString();

            if(zipCode.length() != 5){
                CustomSnackBar.setSnackBar(
                        (Activity) context,
                        getResources().getString(R.string.enter5digits_ZipCode),
                        false);
            } else {
                // Queries coverage with device type "BYOP" and an empty carrier name; the result
                // arrives in BYOPCoverageListener, which may open the recommended-SIM dialog after
                // this one is dismissed.
                performBYOPCoverageRequest(zipCode, "BYOP","");
                dialog.dismiss();
            }
        }
    };

    private final CustomDialogFragment.CustomDialogFragmentListener recommendedCarrierListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        // Opens a new instance of this screen in SIM-entry mode for the recommended carrier. The
        // current instance is not finished, so it stays below the new one in the back stack.
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            Intent intent2 = new Intent(context, BYOPSimCollectionActivity.class);
            intent2.putExtra("Calling_Activity", "ByopSimCollectionActivity");
            intent2.putExtra("DATA_HOLDER", activationRequestDataHolder);
            intent2.putExtra("COLLECT_SIM", true);
            intent2.putExtra("SELECTED_CARRIER", selectedCarrierFromList);
            startActivity(intent2);
        }
    };

    private final CustomDialogFragment.CustomDialogFragmentListener siMValidationErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            // Reopens this screen with the layout flag set but no COLLECT_SIM extra, which
            // defaults to false, so the new instance shows the carrier-choice list body.
            Intent intentByopCoverage = new Intent(BYOPSimCollectionActivity.this, BYOPSimCollectionActivity.class);
            intentByopCoverage.putExtra("Calling_Activity", "ByopSimCollectionActivity");
            intentByopCoverage.putExtra("IS_LAYOUT_REQUIRED", true);
            intentByopCoverage.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intentByopCoverage);

        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
        }
    };

    /**
     * Used when the coverage response names an unrecognised carrier: it only dismisses, so unlike
     * errorListener it keeps this screen open.
     */
    private final CustomDialogFragment.CustomDialogFragmentListener byopCoverageResponseTypeFailureListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
        }
    };

    private final CustomDialogFragment.CustomDialogFragmentListener simErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first because the listeners, spans and request callbacks below all use this
        // field as their Context or cast it to Activity.
        context = this;
        // Cleared here because only the GSM case of the carrier switch sets these three strings;
        // every other path must reach the help dialog with nulls.
        dialogGSMQuestion = null;
        editTextHintGSM = null;
        btnHelpMeChoose = null;
        brandName = getResources().getString(R.string.byop_collect_sim_title).replace("#BRAND_NAME#",
                getResources().getString(R.string.brand_name));

        // Defaults when an extra is missing: layout required true, COLLECT_SIM false,
        // Calling_Activity empty, Checked false; DATA_HOLDER and SELECTED_CARRIER are left null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");
            isLayoutRequired = extras.getBoolean("IS_LAYOUT_REQUIRED", true);
            collectSimForBYOP = extras.getBoolean("COLLECT_SIM", false);
            selectedCarrier = extras.getString("SELECTED_CARRIER");
            callingActivity = extras.getString("Calling_Activity", "");
            termsCondStatus = extras.getBoolean("Checked", false);
        }

        // The content view must be set before displayGroupSummaryIfConditionsMet, which looks up
        // R.id.container, and before any findViewById in the branches below.
        setContentView(R.layout.activity_byop_sim_collection);
        setActionBarToolBar(getResources().getString(R.string.enter_sim_title));

        displayGroupSummaryIfConditionsMet();

        // Three modes: layout with COLLECT_SIM shows the SIM entry form, layout without it shows
        // the carrier list, and no layout validates the stored SIM at once.
        if (isLayoutRequired) {
            if (collectSimForBYOP) {
                //if the activity calls with option BYOP process with the selected_carrier, load the post selected_carrier view
                LinearLayout collectSimLayout = findViewById(R.id.sim_collection_body_post_selection);
                collectSimLayout.setVisibility(View.VISIBLE);

                ll_terms_and_conditions = findViewById(R.id.ll_terms_and_conditions);
                terms_conditions_text = findViewById(R.id.terms_conditions_text);
                terms_conditions_ckbox = findViewById(R.id.terms_conditions_ckbox);
                // When terms were already accepted earlier (Checked extra), the block is hidden
                // and the continue button no longer checks the box.
                if (termsCondStatus) {
                    ll_terms_and_conditions.setVisibility(View.GONE);
                } else {
                    ll_terms_and_conditions.setVisibility(View.VISIBLE);
                }
                String terms = getString(R.string.terms_conditions_textbox);
                // The clickable range runs from the first "Te" in the terms string to index 38.
                // setSpan requires start not above end and end within the text, so the resource
                // must keep its first "Te" before index 38 and be at least 38 characters long.
                int startTerms = terms.indexOf("Te");
                terms_conditions_text.setMovementMethod(LinkMovementMethod.getInstance());
                terms_conditions_text.setText(terms, TextView.BufferType.SPANNABLE);
                ((Spannable) terms_conditions_text.getText()).setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View textView) {
                        termsandConditionsUrl();
                    }

                }, startTerms, 38, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                byopInfoBottom = findViewById(R.id.byop_sim_info_bottom);
                TextView selectedProvider = findViewById(R.id.selected_provider);
                // The provider line always names the my_app_name resource, whatever carrier was
                // selected.
                selectedProvider.setText(getResources().getString(R.string.byop_already_have_sim).replace("#selected_carrier#", getResources().getString(R.string.my_app_name)));
                ImageView selectedProviderImg = findViewById(R.id.selected_provider_img);
                // Callers that set COLLECT_SIM must also pass SELECTED_CARRIER, because switching
                // on a null String throws NullPointerException. A value outside the three labels
                // leaves the title, bottom text, images and subtitles unset.
                switch (selectedCarrier) {
                    // Subtitles reuse sim_card_help_subtitle twice, once with "Dual" and once with
                    // "Nano" for #simtype#, matched to the dual and nano images.
                    case "T-Mobile":
                        selectedProviderImg.setImageResource(R.drawable.ic_compatible_ic_sim_lte);
                        setActionBarToolBar(getResources().getString(R.string.my_app_name) + " " + getResources().getString(R.string.compatible_sim_card));
                        byopInfoBottom.setText(getResources().getString(R.string.byop_sim_collection_info_bottom2).replace("#carrier_selected#", getString(R.string.my_app_name)));
                        helpWithSimCardImageTop = ContextCompat.getDrawable(context, R.drawable.ic_tmo_compatible_dual_sim);
                        infoSimCard1 = getResources().getString(R.string.sim_card_help_subtitle).replace("#selected_carrier#", getResources().getString(R.string.my_app_name)).replace("#simtype#", "Dual");
                        infoSimCard2 = getResources().getString(R.string.sim_card_help_subtitle).replace("#selected_carrier#", getResources().getString(R.string.my_app_name)).replace("#simtype#", "Nano");
                        helpWithSimCardImageBottom = ContextCompat.getDrawable(context, R.drawable.ic_tmo_compatible_nano_sim);
                        break;

                    // For GSM the two subtitles name the two carrier resources instead of a SIM
                    // type: removing " #simtype# SIM" drops the placeholder together with its
                    // neighbouring word.
                    case "GSM":
                        selectedProviderImg.setImageResource(R.drawable.ic_compatible_ic_sim_gsm);
                        setActionBarToolBar(getResources().getString(R.string.selected_carrier_GSM_unlocked) + " " + getResources().getString(R.string.compatible_sim_title));
                        byopInfoBottom.setText(getResources().getString(R.string.byop_sim_collection_info_bottom2).replace("#carrier_selected#", getResources().getString(R.string.selected_carrier_GSM_unlocked)));
                        helpWithSimCardImageTop = ContextCompat.getDrawable(context, R.drawable.ic_tmo_compatible_nano_sim);
                        infoSimCard1 = getResources().getString(R.string.sim_card_help_subtitle).replace("#selected_carrier#", getResources().getString(R.string.selected_carrier_TMOBILE)).replace(" #simtype# SIM", "");
                        infoSimCard2 = getResources().getString(R.string.sim_card_help_subtitle).replace("#selected_carrier#", getResources().getString(R.string.selected_carrier_ATT)).replace(" #simtype# SIM", "");
                        helpWithSimCardImageBottom = ContextCompat.getDrawable(context, R.drawable.ic_att_compatible_nano_sim);
                        dialogGSMQuestion = getResources().getString(R.string.dialog__for_gsm_header_help_to_pick_sim);
                        editTextHintGSM = getResources().getString(R.string.dialog_for_gsm_et_enter_zipcode);
                        btnHelpMeChoose = getResources().getString(R.string.dialog_for_gsm_btn_help_me_choose);
                        break;

                    // Unlike the other cases, this one fills the subtitles with the raw
                    // selectedCarrier string and uses byop_sim_collection_info_bottom rather than
                    // ..._bottom2.
                    case "AT&T":
                        selectedProviderImg.setImageResource(R.drawable.ic_compatible_ic_sim_att);
                        setActionBarToolBar(getResources().getString(R.string.selected_carrier_ATT) + " " + getResources().getString(R.string.compatible_sim_title));
                        byopInfoBottom.setText(getResources().getString(R.string.byop_sim_collection_info_bottom).replace("#carrier_selected#", getResources().getString(R.string.selected_carrier_ATT)));
                        helpWithSimCardImageTop = ContextCompat.getDrawable(context, R.drawable.ic_att_compatible_dual_sim);
                        infoSimCard1 = getResources().getString(R.string.sim_card_help_subtitle).replace("#selected_carrier#", selectedCarrier).replace("#simtype#", "Dual");
                        infoSimCard2 = getResources().getString(R.string.sim_card_help_subtitle).replace("#selected_carrier#", selectedCarrier).replace("#simtype#", "Nano");
                        helpWithSimCardImageBottom = ContextCompat.getDrawable(context, R.drawable.ic_att_compatible_nano_sim);
                        break;
                }

                ImageView helpWithSimCard = findViewById(R.id.help_with_sim_card);
                // The dialog is built on each tap from the fields the switch filled. Its negative
                // action is handled by helpBoxListener, which starts the coverage lookup.
                helpWithSimCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        CustomDialogFragment simHelpDialog = new CustomDialogFragment(getResources().getString(R.string.sim_help_dialog_title),
                                null,
                                null,
                                false,
                                null,
                                null,
                                null,
                                dialogGSMQuestion,
                                null,
                                false,
                                editTextHintGSM,
                                null,
                                null,
                                btnHelpMeChoose,
                                getResources().getString(R.string.btn_dialog_exit),
                                null,
                                null,
                                helpWithSimCardImageTop,
                                helpWithSimCardImageBottom,
                                infoSimCard1,
                                infoSimCard2,
                                -1);
                        simHelpDialog.setCustomDialogFragmentListener(helpBoxListener);
                        simHelpDialog.show(getSupportFragmentManager(), null);
                    }
                });

                final EditText simNumberEntry = findViewById(R.id.sim_number_entry_post_carrier_selected);
                final Button simContinueButton = findViewById(R.id.sim_entry_continue_post_carrier_selected);
                // Checks run in order: empty entry, then terms acceptance, then length. For
                // example, an empty field reports the missing number even if the box is unchecked,
                // and a 21-character entry is rejected while 20 characters pass to validation.
                simContinueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        simNumber = simNumberEntry.getText().toString();
                        if (simNumber.isEmpty()) {
                            CustomSnackBar.setSnackBar(
                                    (Activity) context,
                                    context.getResources().getString(R.string.enter_sim_card_number),
                                    false);
                        } else if ((!termsCondStatus) && (!terms_conditions_ckbox.isChecked())) {
                            CustomSnackBar.setSnackBar(
                                    (Activity) context,
                                    "Please Accept the Terms and Conditions",
                                    true);
                        } else if (simNumber.length() > 20) {
                            CustomSnackBar.setSnackBar(
                                    (Activity) context,
                                    context.getResources().getString(R.string.enter_valid_sim_number),
                                    false);
                        } else {
                            performValidateDeviceRequest(simNumber);
                        }
                    }
                });
                String simLink = CommonUIGlobalValues.getSimPurchaseLink();
                // Appends " buy it online" and links its last 13 characters to the purchase link.
                // With a bottom text of L characters, the URL span covers indexes L+1 to L+14.
                SpannableStringBuilder byopInfoBottomStr = new SpannableStringBuilder(byopInfoBottom.getText().toString()+ " buy it online");

                // link the trailing "buy it online"
                byopInfoBottomStr.setSpan(new URLSpan(simLink), byopInfoBottomStr.length() - 13, byopInfoBottomStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                byopInfoBottomStr.append(" or in our stores. After you purchase one, you can come back and activate your service.");
                // start of the 87-character sentence appended above; "our stores" is linked to the store locator
                int startIndexOfLink = byopInfoBottomStr.length() - 87;
                byopInfoBottomStr.setSpan(new ClickableSpan() {
                                              @Override
                                              public void onClick(View textView) {
                                                  goToInAppStoreLocator();
                                              }
                                          },
                        startIndexOfLink + 7, startIndexOfLink + 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is needed for both the URLSpan and the ClickableSpan to
                // respond to taps.
                byopInfoBottom.setMovementMethod(LinkMovementMethod.getInstance());
                byopInfoBottom.setText(byopInfoBottomStr, TextView.BufferType.SPANNABLE);

            } else {
                LinearLayout ll_byopSimCollectionAfterCoverage = findViewById(R.id.sim_collection_body);
                ll_byopSimCollectionAfterCoverage.setVisibility(View.VISIBLE);
                TextView header_text = findViewById(R.id.header_text);
                // Carrier-choice body: its header shows the brand-substituted title built at the
                // start of onCreate.
                header_text.setText(brandName);

                expListView = findViewById(R.id.expandableListView);

                // preparing list data
                preparelistData();

                // preparelistData must run first because the adapter receives listDataHeader,
                // which holds the single header resource id.
                byopSimCollectionActivityExpandableAdapter = new BYOPSimCollectionActivityExpandableAdapter(this, listDataHeader, this); //listHeader is the list of parent elements in the expandable list

                // setting list adapter
                expListView.setAdapter(byopSimCollectionActivityExpandableAdapter);
                // Listview Group expanded listener
                expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                    // Starts at -1 so the first expansion is always treated as a change; after
                    // that, expanding a group collapses the one expanded before it, keeping at
                    // most one open.
                    int previousGroup = -1;

                    @Override
                    public void onGroupExpand(int groupPosition) {

                        if (groupPosition != previousGroup)
                            expListView.collapseGroup(previousGroup);
                        previousGroup = groupPosition;
                    }
                });

                LinearLayout layoutNeedASimNotSure = findViewById(R.id.need_a_sim_not_sure);
                layoutNeedASimNotSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The "need a SIM / not sure" row leads to the service provider picker,
                        // passing the same holder along.
                        redirecttoBYOPServiceProviderActivity();
                    }
                });
            }
        } else {    //single sim ID request and go to activation
            // Non-layout mode: nothing is shown, and the serial already stored in the holder is
            // validated at once; what happens next is decided in ValidateDeviceListener.
            simNumber = activationRequestDataHolder.getActivationSimCardSerialNumber();
            performValidateDeviceRequest(simNumber);
        }
    }

    /**
     * Opens the store map, passing this class as the parent. It is reached from the "our stores"
     * link in the bottom text.
     */
    public void goToInAppStoreLocator() {
        Intent goToStoreDetailsInAppLocator = new Intent(BYOPSimCollectionActivity.this, MappingStoreMapActivity.class);
        goToStoreDetailsInAppLocator.putExtra("PARENT_CLASS", this.getClass().getName());
        goToStoreDetailsInAppLocator.putExtra("Calling_Activity", "ByopSimCollectionActivity");
        startActivity(goToStoreDetailsInAppLocator);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // In non-layout mode the screen has no form of its own. For example, the first onStart
        // after onCreate keeps it, but returning here from a following screen finishes it, so back
        // navigation skips it.
        if (isLayoutRequired == false && isFirstExecution == false) {
            finish();
        }
        isFirstExecution = false;
    }

    /**
     * Opens the terms page in WebViewActivity with HomeActivity as the parent and the toolbar
     * enabled; it is triggered by the span over the terms text.
     */
    public void termsandConditionsUrl() {
        Intent intent = new Intent(BYOPSimCollectionActivity.this, WebViewActivity.class);
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        intent.putExtra("Title",getResources().getString(R.string.terms_conditions));
        intent.putExtra("web view url", CommonUIGlobalValues.getTermsAndConditionsLink());
        intent.putExtra("WEBVIEW_ACTIONBAR",true);
        startActivity(intent);
    }

    /*
     * Preparing the list data
     */
    protected void preparelistData() {

        // The list has exactly one group, byop_header_top, so the expand listener only ever deals
        // with group 0.
        listDataHeader = new ArrayList<>();

        // Adding header data to the listHeader
        listDataHeader.add(R.string.byop_header_top);

    }

    public void redirecttoBYOPServiceProviderActivity() {
        Intent intentByopServiceProvider = new Intent(BYOPSimCollectionActivity.this, BYOPSelectServiceProviderActivity.class);
        intentByopServiceProvider.putExtra("DATA_HOLDER", activationRequestDataHolder);
        startActivity(intentByopServiceProvider);
    }

    /**
     * Sends the serial with priority 50 and a null retry policy. The listener keeps its own copy
     * of the serial so its callback uses the value that was actually requested.
     */
    public void performValidateDeviceRequest(String simNumber) {
        progressDialog = new CustomProgressView(this, false);
        progressDialog.startCustomProgressDialog();

        tfLogger.add(this.getClass().toString(), "performValidateDeviceRequest", "sim number: " + simNumber);

        ValidateDeviceRequest validateDeviceRequest = new ValidateDeviceRequest(simNumber);
        validateDeviceRequest.setPriority(50);
        validateDeviceRequest.setRetryPolicy(null);

        // Assign to a new instance of Request Listener and run request.
        MyApplication.getInstance().getSpiceManager().execute(validateDeviceRequest, new ValidateDeviceListener(simNumber));
    }

    /**
     * Copies the SIM serial, the validated ESN and, when the device has a SIM, its carrier into
     * the holder. Only then does it decide between blocking the add, staging recovery and normal
     * navigation.
     */
    private void goToActivationFlow() {
        activationRequestDataHolder.setActivationSimCardSerialNumber(simNumber);
        activationRequestDataHolder.setActivationElectronicSerialNumber(validatedDevice.getDeviceEsn());
        if (validatedDevice.getSim() != null) {
            activationRequestDataHolder.setActivationCarrier(validatedDevice.getSim().getCarrier());
        }
        // For the TOTAL_WIRELESS brand, when adding to a new group, a device already tied to
        // another account is refused. That means a VALID_ACCOUNT with a different id, or a
        // DUMMY_ACCOUNT with a sub-account and a different id. Error 90350 is shown and
        // errorListener finishes the screen.
        if ((GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS"))
                && activationRequestDataHolder.getFlowScenarioAddToNewGroup()
                && ((activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("VALID_ACCOUNT")
                && !activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId().equals(activationRequestDataHolder.getGroupAccountId()))
                || (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("DUMMY_ACCOUNT")
                && activationRequestDataHolder.getValidatedESN().hasSubAccount()
                && !activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId().equals(activationRequestDataHolder.getGroupAccountId())))) {
            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90350, null, null, getResources().getString(R.string.ok));
            errorDialog.setCustomDialogFragmentListener(errorListener);
            genericErrorDialogCommit(errorDialog, "Error on Response");
        } else if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")
                && activationRequestDataHolder.getValidatedESN().getGroup() != null
                && (activationRequestDataHolder.getValidatedESN().getGroup().getGroupId() != null
                && !activationRequestDataHolder.getValidatedESN().getGroup().getGroupId().isEmpty())) {
            activationRequestDataHolder.setGroupAccountId(activationRequestDataHolder.getValidatedESN().getValidateDeviceAccountId());
            activationRequestDataHolder.setGroupGroupId(activationRequestDataHolder.getValidatedESN().getGroup().getGroupId());
            executeStagingRecovery();
        } else {
            navigateToNextPart2();
        }
    }

    /**
     * Sends an ESN_COMPATIBILITY service qualification that names carrier TMO of type WIRELESS and
     * lists two resources: the SIM card by ICCID and the handset by its ESN. It relies on
     * validatedDevice having a SIM.
     */
    private void performTMOBYOP4gESNValidation() {
        // ESN compatibility check of the SIM and handset against TMO
        tfLogger.add(this.getClass().toString(), "performTMOBYOP4gESNValidation", "ESN_COMPATIBILITY");
        progressDialog2 = new CustomProgressView(this, false);
        progressDialog2.startCustomProgressDialog();

        CommonRequestServiceQualification servicequalification = new CommonRequestServiceQualification();
        servicequalification.requestBuilderforServiceQualification(null, "ESN_COMPATIBILITY");

        ArrayList<RelatedResources> listrelatedRsrcs = new ArrayList<>();
        ServiceInfo serviceinfo = new ServiceInfo();

        ArrayList<Carrier> serviceInfoCarrier = new ArrayList<>();
        Carrier carrier = new Carrier();
        carrier.setName("TMO");
        carrier.setType("WIRELESS");
        serviceInfoCarrier.add(carrier);
        serviceinfo.setCarrier(serviceInfoCarrier);

        RelatedResources relatedResources = new RelatedResources();
        relatedResources.setSerialNumber(validatedDevice.getSim().getIccid());
        relatedResources.setName("serialNumber");
        relatedResources.setType("SIM_CARD");
        listrelatedRsrcs.add(relatedResources);

        RelatedResources relatedesnResources = new RelatedResources();
        relatedesnResources.setSerialNumber(activationRequestDataHolder.getActivationElectronicSerialNumber());
        relatedesnResources.setName("productSerialNumber");
        // This second setSerialNumber call replaces the value set two lines above, so the HANDSET
        // entry carries validatedDevice's ESN.
        relatedesnResources.setSerialNumber(validatedDevice.getDeviceEsn());
        relatedesnResources.setType("HANDSET");
        listrelatedRsrcs.add(relatedesnResources);

        servicequalification.setRelatedResources(listrelatedRsrcs);
        servicequalification.setServiceInfo(serviceinfo);

        servicequalification.setPriority(50);
        servicequalification.setRetryPolicy(null);

        // Assign to a new instance of Request Listener and run request.
        MyApplication.getInstance().getSpiceManager().execute(servicequalification, new ValidateTMOBYOP4gListener());
    }

    /**
     * Handles the TMO compatibility result. Failures and unparseable replies show an error dialog
     * that finishes the screen; success branches on the qualification result and the
     * isRealHandsetNeeded characteristic.
     */
    private class ValidateTMOBYOP4gListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            progressDialog2.stopCustomProgressDialog();
            //Add error code to logs
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            // The base-class mapping decides whether to show anything: codes of -10 or below show
            // no dialog, -1 becomes 90015, and any other code above -10 is shown as returned.
            int error_code = requestFailureExceptionCheck(spiceException);
            if (error_code > -10) {
                if (error_code == -1) {
                    error_code = 90015;
                }
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(error_code, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);
                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            progressDialog2.stopCustomProgressDialog();
            //Add response success to logs
            if (response == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                doNothingErrorDialog(90014);
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                String realhandsetrequiredValue = "";
                try {
                    ResponseServiceQualification esnQualificationResponse = mapper.readValue(response, ResponseServiceQualification.class);
                    // A non-SUCCESS status is reported as the generic response error.
                    if (esnQualificationResponse.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        String esnQualification = esnQualificationResponse.getResponse().getQualificationResult();
                        // Scans every characteristic for the name "isRealHandsetNeeded". A later
                        // match overwrites an earlier one, and no match leaves the value as an
                        // empty string.
                        for (int j = 0; j < esnQualificationResponse.getResponse().getServiceCharacteristics().size(); j++) {
                            if (esnQualificationResponse.getResponse().getServiceCharacteristics().get(j).getName().equals("isRealHandsetNeeded")) {
                                realhandsetrequiredValue = esnQualificationResponse.getResponse().getServiceCharacteristics().get(j).getValue();
                            }
                        }

                        // Decision table: unqualified with "Yes" opens IMEI entry, qualified with
                        // "No" continues activation, and unqualified with "No" shows 90014. Any
                        // other pair, such as qualified with "Yes" or a missing characteristic,
                        // matches no branch and only closes the spinner.
                        if ((esnQualification.equals("unqualified"))
                                && (Objects.equals(realhandsetrequiredValue, "Yes"))) { //show real imei check activity
                            // Before opening IMEI entry, the holder receives the activity's SIM
                            // serial, the validated ESN and the SIM carrier, and the qualification
                            // result and characteristic value travel as extras.
                            Intent intent = new Intent(context, BYOPImeiMeidEntryActivity.class);
                            intent.putExtra("Calling_Activity", "ByopSimCollectionActivity");
                            activationRequestDataHolder.setActivationSimCardSerialNumber(simNumber);
                            activationRequestDataHolder.setActivationElectronicSerialNumber(validatedDevice.getDeviceEsn());
                            activationRequestDataHolder.setActivationCarrier(validatedDevice.getSim().getCarrier());
                            intent.putExtra("qualificationResult", esnQualification);
                            intent.putExtra("serviceCharacteristicsValue", realhandsetrequiredValue);
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            startActivity(intent);

                        } else if ((esnQualification.equals("qualified"))
                                && (Objects.equals(realhandsetrequiredValue, "No"))) { //go to activation flow
                            // Same flash-message handling as the validate-device path: activation
                            // continues only for a non-empty ESN with one of the four listed
                            // device statuses, and a flash message first shows a hot or cold
                            // dialog.
                            if (!(validatedDevice.getDeviceEsn()).isEmpty()) {
                                if (validatedDevice.getDeviceStatus().equals("DEVICE_NEW")
                                        || validatedDevice.getDeviceStatus().equals("DEVICE_USED")
                                        || validatedDevice.getDeviceStatus().equals("DEVICE_REFURBISH")
                                        || validatedDevice.getDeviceStatus().equals("DEVICE_PASTDUE")) {
                                    if (validatedDevice.getDeviceFlashMessage() != null) {
                                        if (validatedDevice.getDeviceFlashMessage().getFlashHot()) {
                                            CustomDialogFragment dialog = new CustomDialogFragment(
                                                    getResources().getString(R.string.important_information),
                                                    validatedDevice.getDeviceFlashMessage().getFlashText(),
                                                    null, false,
                                                    null, null, null,
                                                    null, null, false, null, null,
                                                    null,
                                                    getResources().getString(R.string.finish_button),
                                                    null,
                                                    null, null, -1);
                                            dialog.setCustomDialogFragmentListener(hotFlashListener);
                                            dialog.show(getSupportFragmentManager(), "Success Response");
                                        } else {
                                            CustomDialogFragment dialog = new CustomDialogFragment(
                                                    getResources().getString(R.string.important_information),
                                                    validatedDevice.getDeviceFlashMessage().getFlashText(),
                                                    null, false,
                                                    null, null, null,
                                                    null, null, false, null, null,
                                                    null,
                                                    getResources().getString(R.string.continue_button),
                                                    null,
                                                    null, null, -1);
                                            dialog.setCustomDialogFragmentListener(coldFlashListener);
                                            dialog.show(getSupportFragmentManager(), "Success Response");
                                        }
                                    } else {
                                        goToActivationFlow();
                                    }
                                }
                            }

                        } else if ((esnQualification.equals("unqualified"))
                                && (Objects.equals(realhandsetrequiredValue, "No"))) {
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                            errorDialog.setCustomDialogFragmentListener(errorListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                        }
                    } else {
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                } catch (Exception e) {
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                    writeToCrashlytics(response, e);
                }
            }
        }
    }

    /**
     * Picks the next activity. A reserved line with a USED or PASTDUE device goes to MIN
     * collection without layout. A reserved line with a NEW or REFURBISH device goes there with
     * layout only when voice-capable. Otherwise a voice-capable device picks the activation type
     * and any other device collects a zip code.
     */
    private void navigateToNextPart2() {
        if ((validatedDevice.getDeviceStatus().equals("DEVICE_USED")
                || validatedDevice.getDeviceStatus().equals("DEVICE_PASTDUE"))
                && validatedDevice.isReservedLine()) {
            Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
            intent.putExtra("Calling_Activity", "ByopSimCollectionActivity");
            intent.putExtra("IS_LAYOUT_REQUIRED", false);
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);
        } else if ((validatedDevice.getDeviceStatus().equals("DEVICE_NEW")
                || validatedDevice.getDeviceStatus().equals("DEVICE_REFURBISH"))
                && validatedDevice.isReservedLine()) {
            Intent intent = new Intent(context, CollectAndCheckMinActivity.class);
            intent.putExtra("Calling_Activity", "ByopSimCollectionActivity");

            // For example, a NEW device on a reserved line that CommonUIUtilities reports as
            // voice-capable opens CollectAndCheckMinActivity with IS_LAYOUT_REQUIRED true; a
            // non-voice device of the same kind gets false.
            if (CommonUIUtilities.isDeviceVoiceCapable(validatedDevice.getDeviceType())) {
                intent.putExtra("IS_LAYOUT_REQUIRED", true);
            } else {
                intent.putExtra("IS_LAYOUT_REQUIRED", false);
            }
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);
        } else if (CommonUIUtilities.isDeviceVoiceCapable(validatedDevice.getDeviceType())) {

            Intent intent = new Intent(context, ActivationTypeActivity.class);
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);
        } else {

            Intent zipCodeIntent = new Intent(context, CollectZipActivity.class);
            zipCodeIntent.putExtra("Calling_Activity", "ByopSimCollectionActivity");
            zipCodeIntent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(zipCodeIntent);
        }
    }

    /**
     * Starts the StagingRecovery service with the holder's ESN, group id and zip code, and shows
     * progressDialog until the service reports back through the ResultReceiver passed in the
     * intent.
     */
    private void executeStagingRecovery() {
        progressDialog = new CustomProgressView(this, false);
        progressDialog.startCustomProgressDialog();

        Intent staging = new Intent(context, StagingRecovery.class);
        staging.putExtra("activation_esn", activationRequestDataHolder.getActivationElectronicSerialNumber());
        staging.putExtra("activation_group_id", activationRequestDataHolder.getGroupGroupId());
        staging.putExtra("activation_zip_code", activationRequestDataHolder.getActivationZipCode());
        // Create the ResultReceiver
        ResultReceiver resultReceiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                //the main looper handler makes this run on the UI thread
                progressDialog.stopCustomProgressDialog();

                try {
                    if (resultCode == StagingRecovery.MSG_SUCCESS) {
                        // The staging screens are shown only when every condition holds: staging
                        // type with pin or with plan, the device not on a reserved line, the group
                        // master ESN GROUP_ACTIVE, and the caller not "Home_Activity". Every other
                        // success goes to navigateToNextPart2.
                        if (((resultData.getString("staging_type")).equals("staging_type_with_pin")
                                || (resultData.getString("staging_type")).equals("staging_type_with_plan"))
                                && !activationRequestDataHolder.getValidatedESN().isReservedLine()
                                && activationRequestDataHolder.getValidatedESN().getGroup().getMasterEsnStatus().equals("GROUP_ACTIVE")
                                && !callingActivity.equals("Home_Activity")
                        ) {
                            navigateToStagingRecover();
                        } else {
                            navigateToNextPart2();
                        }
                    } else if (resultCode == StagingRecovery.MSG_ERROR) {
                        // The service's own error code and message from the result bundle are
                        // shown directly; errorListener finishes the screen on confirmation.
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(resultData.getInt("error_code"),
                                resultData.getString("error_message"),
                                null,
                                getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    } else {
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90015, null, null, getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                } catch (Exception e) {
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90015, null,
                            null,
                            getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                }
            }
        };

        // Add the ResultReceiver as an extra to the Intent
        // This is what allows the Intent to communicate status information back to the Activity
        staging.putExtra("MessageHandler", resultReceiver);
        // startService returns immediately; everything after this point happens in
        // onReceiveResult.
        context.startService(staging);
    }

    /**
     * Three outcomes depend on account status and login state. A VALID_ACCOUNT with the user
     * logged in shows 90420 and jumps home to the ESN. A VALID_ACCOUNT while logged out shows
     * 90440 and opens login. Any other status shows 90460 with create-account and login choices.
     */
    private void navigateToStagingRecover() {
        if (activationRequestDataHolder.getValidatedESN().getValidatedDeviceAccountStatus().equals("VALID_ACCOUNT")) {
            if (GlobalOauthValues.isLoggedIn()) {
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90420, null,
                        null,
                        getResources().getString(R.string.continue_button));
                errorDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                    @Override
                    public void onDialogRightPositiveClick(DialogFragment dialog) {
                        dialog.dismiss();
                        Intent intentHomeActivity = new Intent(BYOPSimCollectionActivity.this, HomeActivity.class);
                        intentHomeActivity.putExtra("jump_to_esn",
                                activationRequestDataHolder.getValidatedESN().getDeviceEsn());
                        startActivity(intentHomeActivity);
                        finish();
                    }

                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                });

                genericErrorDialogCommit(errorDialog, "Error on Response");
            } else {
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90440, null,
                        null,
                        getResources().getString(R.string.continue_button));
                errorDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                    @Override
                    public void onDialogRightPositiveClick(DialogFragment dialog) {
                        dialog.dismiss();
                        Intent intentLoginPopupActivity = new Intent(context, LoginPopupActivity.class);
                        intentLoginPopupActivity.putExtra("Login_Full_Screen", false);			//regular login popup dialog, not full screen login
                        intentLoginPopupActivity.putExtra("Retrun_result", true);
                        intentLoginPopupActivity.putExtra("is_show_login_required_dialog", false);
                        // Login is started for a result with "Retrun_result" true, so the outcome
                        // comes back to onActivityResult under LOGIN_REQUEST.
                        startActivityForResult(intentLoginPopupActivity, ConstantsUILib.LOGIN_REQUEST);
                    }

                    @Override
                    public void onDialogLeftNegativeClick(DialogFragment dialog) {
                        dialog.dismiss();
                    }
                });
                genericErrorDialogCommit(errorDialog, "Error on Response");
            }
        } else {
            // In this dialog, the negative action (create_account_button) creates an account and
            // the positive action (login_btn_str) logs in. Both return through onActivityResult.
            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90460, null,
                    getResources().getString(R.string.create_account_button),
                    getResources().getString(R.string.login_btn_str));
            errorDialog.setCustomDialogFragmentListener(new CustomDialogFragment.CustomDialogFragmentListener() {
                @Override
                public void onDialogRightPositiveClick(DialogFragment dialog) {
                    dialog.dismiss();
                    Intent intentLoginPopupActivity = new Intent(context, LoginPopupActivity.class);
                    intentLoginPopupActivity.putExtra("Login_Full_Screen", false);			//regular login popup dialog, not full screen login
                    intentLoginPopupActivity.putExtra("Retrun_result", true);
                    intentLoginPopupActivity.putExtra("is_show_login_required_dialog", false);
                    startActivityForResult(intentLoginPopupActivity, ConstantsUILib.LOGIN_REQUEST);
                }

                @Override
                public void onDialogLeftNegativeClick(DialogFragment dialog) {
                    dialog.dismiss();
                    Intent intentCreateAccountActivity = new Intent(context, CreateNewAccountActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("accountID", 0);
                    bundle.putString("Esn", activationRequestDataHolder.getActivationElectronicSerialNumber());
                    // The SIM serial is added to the account bundle only when the device status is
                    // not DEVICE_NEW.
                    if (!activationRequestDataHolder.getValidatedESN().getDeviceStatus().equals("DEVICE_NEW"))
                    {
                        bundle.putString("Sim", activationRequestDataHolder.getActivationSimCardSerialNumber());
                    }
                    // When the holder has no zip code, or an empty one, the fixed value "33178" is
                    // sent as Zipcode instead.
                    if (activationRequestDataHolder.getActivationZipCode() == null || activationRequestDataHolder.getActivationZipCode().isEmpty()) {
                        bundle.putString("Zipcode", "33178");
                    } else {
                        bundle.putString("Zipcode", activationRequestDataHolder.getActivationZipCode());
                    }

                    intentCreateAccountActivity.putExtra("Details Bundle", bundle);
                    intentCreateAccountActivity.putExtra("Retrun_result", true);

                    if (activationRequestDataHolder.getValidatedESN() != null) {
                        // A HOTSPOT device asks the account screen to show the contact-number
                        // field.
                        if (activationRequestDataHolder.getValidatedESN().getDeviceType().equals("HOTSPOT")) {
                            intentCreateAccountActivity.putExtra("create_show_contact_number", true);
                        }
                    }
                    startActivityForResult(intentCreateAccountActivity, ConstantsUILib.CREATE_ACCOUNT_REQUEST);

                }
            });
            genericErrorDialogCommit(errorDialog, "Error on Response");
        }
    }

    /**
     * Handles the outcomes of the login and create-account screens opened from the staging
     * dialogs. Success opens HomeActivity jumping to the validated ESN; failure or cancel finishes
     * this screen; any other result code leaves it open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ConstantsUILib.LOGIN_REQUEST) {
            if (resultCode == ConstantsUILib.LOGIN_SUCCESS) {
                Intent intentHomeActivity = new Intent(this, HomeActivity.class);
                intentHomeActivity.putExtra("jump_to_esn", activationRequestDataHolder.getValidatedESN().getDeviceEsn());
                startActivity(intentHomeActivity);
                finish();
            }
            if (resultCode == ConstantsUILib.LOGIN_FAILURE) {

                finish();

            }
            if (resultCode == ConstantsUILib.LOGIN_CANCEL) {

                finish();
            }
        }

        if (requestCode == ConstantsUILib.CREATE_ACCOUNT_REQUEST) {
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_SUCCESS) {

                Intent intentHomeActivity = new Intent(this, HomeActivity.class);
                intentHomeActivity.putExtra("jump_to_esn", activationRequestDataHolder.getValidatedESN().getDeviceEsn());
                startActivity(intentHomeActivity);
                finish();
            }
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_FAILURE) {


                finish();

            }
            if (resultCode == ConstantsUILib.CREATE_ACCOUNT_CANCEL) {


                finish();
            }
        }

    }

    /**
     * Called only from the help dialog with a 5-character zip. It sends the coverage request with
     * priority 50 and no retry policy and reuses progressDialog for the spinner.
     */
    private void performBYOPCoverageRequest(String zipCode, String deviceType, String carrierName) {
        progressDialog = new CustomProgressView(this, false);
        progressDialog.startCustomProgressDialog();

        tfLogger.add(this.getClass().toString(), "performByopCoverageRequest", "zipcode: " + zipCode + " device type: " + deviceType + " carrier: " + carrierName);

        BYOPCoverageRequest byopCoverageRequest = new BYOPCoverageRequest(zipCode, deviceType, carrierName);
        byopCoverageRequest.setPriority(50);
        byopCoverageRequest.setRetryPolicy(null);

        // Assign to a new instance of Request Listener and run request.
        MyApplication.getInstance().getSpiceManager().execute(byopCoverageRequest, new BYOPCoverageListener());
    }

    /**
     * Handles the coverage result. It maps the first qualified carrier to a carrier label and SIM
     * image, then shows the recommended-SIM dialog, whose negative action reopens this screen for
     * that carrier.
     */
    private class BYOPCoverageListener implements RequestListener<String> {
        @Override
        public void onRequestFailure(SpiceException spiceException) {
            progressDialog.stopCustomProgressDialog();
            //Add error code to logs
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            int error_code = requestFailureExceptionCheck(spiceException);
            if (error_code > -10) {
                if (error_code == -1) {
                    error_code = 90015;
                }
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(error_code, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);

                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            progressDialog.stopCustomProgressDialog();
            //Add response success to logs
            if (response == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                doNothingErrorDialog(90014);
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseByopCoverage coverageResponse = mapper.readValue(response, ResponseByopCoverage.class);
                    if (coverageResponse.getStatus().getResponseType().equals(ResponseStatus.SUCCESS)) {
                        // Only the first qualified carrier is used. An empty list makes get(0)
                        // throw, which lands in the catch below and shows 90014.
                        String qualifiedCarrier = coverageResponse.getResponse().getQualifiedCarriers().get(0);

                        // A carrier matching neither resource is reported as a response error.
                        if (qualifiedCarrier.equals(context.getResources().getString(R.string.dialog_byop_coverage_response_TMO))) {
                            //TMO
                            selectedCarrierFromList = context.getResources().getString(R.string.selected_carrier_TMOBILE);
                            recommendedSimCardImage = ContextCompat.getDrawable(context, R.drawable.ic_tmo_compatible_nano_sim);

                        } else if (qualifiedCarrier.equals(context.getResources().getString(R.string.dialog_byop_coverage_response_ATT))) {
                            //ATT
                            selectedCarrierFromList = context.getResources().getString(R.string.selected_carrier_ATT);
                            recommendedSimCardImage = ContextCompat.getDrawable(context, R.drawable.ic_att_compatible_nano_sim);
                        } else {
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                            errorDialog.setCustomDialogFragmentListener(byopCoverageResponseTypeFailureListener);
                            genericErrorDialogCommit(errorDialog, "Error on Response");
                            // Returning here skips the recommended-SIM dialog.
                            // byopCoverageResponseTypeFailureListener only dismisses the error, so
                            // the user stays on this screen.
                            return;
                        }
                        // The dialog shows the recommended SIM image with the caption
                        // "<carrier>-compatible". Its two buttons are continue and exit, handled
                        // by recommendedCarrierListener.
                        CustomDialogFragment simHelpDialog = new CustomDialogFragment(getResources().getString(R.string.dialog_recommended_sim_title),
                                getResources().getString(R.string.dialog_recommended_sim_header),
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
                                getResources().getString(R.string.continue_button),
                                getResources().getString(R.string.btn_dialog_exit),
                                null,
                                null,
                                recommendedSimCardImage,
                                null,
                                null,
                                selectedCarrierFromList + "-compatible", -1);
                        simHelpDialog.setCustomDialogFragmentListener(recommendedCarrierListener);
                        simHelpDialog.show(getSupportFragmentManager(), null);

                    } else {

                        // The server's response code is parsed as an int. A non-numeric code
                        // throws NumberFormatException and falls into the catch, which shows
                        // 90014.
                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(Integer.parseInt(coverageResponse.getStatus().getResponseCode()),
                                coverageResponse.getStatus().getResponseDescription(), null,
                                getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");

                    }
                } catch (Exception e) {
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null,
                            null,
                            getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);
                    genericErrorDialogCommit(errorDialog, "Error on Response");
                    writeToCrashlytics(response, e);
                }
            }
        }
    }

    /**
     * Handles the SIM validation result. It stores the validated device in the activity and the
     * holder, then picks exactly one path: TMO compatibility check, flash dialog or activation,
     * IMEI entry, not-compatible screen, activation, or SIM validation error.
     */
    private class ValidateDeviceListener implements RequestListener<String> {

        /**
         * This field shadows the activity's simNumber, so inside this listener simNumber is the
         * serial sent with this request.
         */
        private String simNumber;


        public ValidateDeviceListener(String simNumber) {
            this.simNumber = simNumber;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            progressDialog.stopCustomProgressDialog();
            //Add error code to logs
            tfLogger.add(this.getClass().toString(), "onRequestFailure", spiceException.toString());
            int error_code = requestFailureExceptionCheck(spiceException);
            if (error_code > -10) {
                if (error_code == -1) {
                    error_code = 90015;
                }
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(error_code, null, null, getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);

                genericErrorDialogCommit(errorDialog, "Request Failed");
            }
        }

        @Override
        public void onRequestSuccess(String response) {
            progressDialog.stopCustomProgressDialog();
            //Add response success to logs
            if (response == null) {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = null");
                // A null body is reported as 90014 with errorListener, unlike the coverage and TMO
                // listeners, which use doNothingErrorDialog for the same case.
                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null,
                        null,
                        getResources().getString(R.string.ok));
                errorDialog.setCustomDialogFragmentListener(errorListener);

                genericErrorDialogCommit(errorDialog, "Response Result null");
            } else {
                tfLogger.add(this.getClass().toString(), "onRequestSuccess", "\n  Service Response = " + response);
                ObjectMapper mapper = new ObjectMapper();
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponseValidatedDevice validatedDeviceResponse = mapper.readValue(response, ResponseValidatedDevice.class);

                    if (validatedDeviceResponse.getCommon().getResponseType().equals(ResponseStatus.SUCCESS)) {

                        validatedDeviceResponse.validateValidatedDevice();

                        // The device, its zip code and the device as validated ESN are stored
                        // before branching, because goToActivationFlow and the staging steps read
                        // them from the holder and this field.
                        validatedDevice = validatedDeviceResponse.getResponse();
                        activationRequestDataHolder.setActivationZipCode(validatedDeviceResponse.getResponse().getZipcode());
                        activationRequestDataHolder.setValidatedESN(validatedDevice);
                        // Checked first: a TMO SIM in a BYOP device, with no activation carrier
                        // chosen yet in the holder, goes through the extra ESN compatibility
                        // request instead of the rules below.
                        if (validatedDevice.getDeviceEsn() != null
                                && validatedDevice.getSim().getCarrier().equals("TMO")
                                && validatedDevice.getDeviceType().equals("BYOP")
                                && activationRequestDataHolder.getActivationCarrier().isEmpty()) {
                            performTMOBYOP4gESNValidation();

                        } else if (!(validatedDevice.getDeviceEsn()).isEmpty()
                                && (validatedDevice.getDeviceStatus().equals("DEVICE_NEW")
                                || validatedDevice.getDeviceStatus().equals("DEVICE_USED")
                                || validatedDevice.getDeviceStatus().equals("DEVICE_REFURBISH")
                                || validatedDevice.getDeviceStatus().equals("DEVICE_PASTDUE"))) {
                            if (validatedDevice.getDeviceFlashMessage() != null) {
                                if (validatedDevice.getDeviceFlashMessage().getFlashHot()) {
                                    CustomDialogFragment dialog = new CustomDialogFragment(
                                            getResources().getString(R.string.important_information),
                                            validatedDevice.getDeviceFlashMessage().getFlashText(),
                                            null, false,
                                            null, null, null,
                                            null, null, false, null, null,
                                            null,
                                            getResources().getString(R.string.finish_button),
                                            null,
                                            null, null, -1);
                                    dialog.setCustomDialogFragmentListener(hotFlashListener);
                                    dialog.show(getSupportFragmentManager(), "Success Response");
                                } else {
                                    CustomDialogFragment dialog = new CustomDialogFragment(
                                            getResources().getString(R.string.important_information),
                                            validatedDevice.getDeviceFlashMessage().getFlashText(),
                                            null, false,
                                            null, null, null,
                                            null, null, false, null, null,
                                            null,
                                            getResources().getString(R.string.continue_button),
                                            null,
                                            null, null, -1);
                                    dialog.setCustomDialogFragmentListener(coldFlashListener);
                                    dialog.show(getSupportFragmentManager(), "Success Response");
                                }
                            } else {
                                if (activationRequestDataHolder.getActivationCarrier().equals("TMO")
                                        && validatedDevice.getSim().getCarrier().equals("VZW")) { //TMO activation with a VZW SIM is not compatible
                                    Intent deviceNotComp = new Intent(context, BYOPDeviceNotCompatibleActivity.class);
                                    deviceNotComp.putExtra("DATA_HOLDER", activationRequestDataHolder);
                                    deviceNotComp.putExtra("DeviceCompatibilityOption", "SimNotCompatible");
                                    startActivity(deviceNotComp);
                                } else {
                                    goToActivationFlow();
                                }
                            }
                        } else if (validatedDevice.getDeviceEsn().isEmpty()
                                && validatedDevice.getSim().getStatus().equals("SIM NEW")
                                && validatedDevice.getSim().getCarrier().equals("VZW")
                                && !activationRequestDataHolder.getActivationCarrier().equals("TMO")) {
                            //no ESN and a new VZW SIM > show real imei check
                            Intent intent = new Intent(context, BYOPImeiMeidEntryActivity.class);
                            intent.putExtra("Calling_Activity", "ByopSimCollectionActivity");
                            activationRequestDataHolder.setActivationSimCardSerialNumber(simNumber);
                            activationRequestDataHolder.setActivationElectronicSerialNumber(validatedDeviceResponse.getResponse().getDeviceEsn());
                            activationRequestDataHolder.setActivationCarrier(validatedDevice.getSim().getCarrier());
                            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            startActivity(intent);

                        } else if (activationRequestDataHolder.getActivationCarrier().equals("TMO")
                                && validatedDevice.getSim().getCarrier().equals("VZW")) { //TMO activation with a VZW SIM is not compatible
                            Intent deviceNotComp = new Intent(context, BYOPDeviceNotCompatibleActivity.class);
                            deviceNotComp.putExtra("DATA_HOLDER", activationRequestDataHolder);
                            deviceNotComp.putExtra("DeviceCompatibilityOption", "SimNotCompatible");
                            startActivity(deviceNotComp);

                        } else if (!validatedDevice.getDeviceEsn().isEmpty()
                                && validatedDevice.getSim().getCarrier().equals(activationRequestDataHolder.getActivationCarrier())) { //allowed combination > go to activation
                            goToActivationFlow();
                        } else {
                            // Every other combination shows 90260 with an OK action handled by
                            // siMValidationErrorListener, which reopens this screen on the
                            // carrier-choice list.
                            GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90260, null,
                                    getResources().getString(R.string.ok),
                                    null);
                            errorDialog.setCustomDialogFragmentListener(siMValidationErrorListener);
                            genericErrorDialogCommit(errorDialog, null);
                        }

                    } else {
                        tfLogger.add(this.getClass().toString(),
                                " performValidateDeviceRequest: onRequestSuccess", "Response Type: " + (validatedDeviceResponse.getCommon()).getResponseType());

                        // A non-SUCCESS response is shown with the server's own code and
                        // description. A non-numeric code throws here and is caught, showing
                        // 90014.
                        int responseCode = Integer.parseInt((validatedDeviceResponse.getCommon()).getResponseCode());

                        GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(
                                responseCode,
                                validatedDeviceResponse.getCommon().getResponseDescription(),
                                null,
                                getResources().getString(R.string.ok));
                        errorDialog.setCustomDialogFragmentListener(errorListener);
                        genericErrorDialogCommit(errorDialog, "Error on Response");
                    }
                } catch (Exception e) {
                    GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(90014, null, null, getResources().getString(R.string.ok));
                    errorDialog.setCustomDialogFragmentListener(errorListener);

                    genericErrorDialogCommit(errorDialog, "Error on Response");
                    writeToCrashlytics(response, e);
                }
            }
        }
    }

    /**
     * Shows the group summary fragment in R.id.container only when all four conditions hold: the
     * TOTAL_WIRELESS brand, a non-empty group id, at least one add and more than one line. For
     * example, 1 add in a 2-line group shows it, while 1 line does not.
     */
    public void displayGroupSummaryIfConditionsMet() {
        if (GlobalLibraryValues.getBrand().equals("TOTAL_WIRELESS")
                && !activationRequestDataHolder.getGroupGroupId().isEmpty()
                && activationRequestDataHolder.getGroupNumberOfAdds() > 0
                && activationRequestDataHolder.getGroupNumberOfLines() > 1
        ) {

            Bundle bundle = new Bundle();
            bundle.putParcelable("DATA_HOLDER", activationRequestDataHolder);
            GroupSummaryFragment groupSummaryFragment = new GroupSummaryFragment();
            groupSummaryFragment.setArguments(bundle);
            groupSummaryFrameLayout = findViewById(R.id.container);
            groupSummaryFrameLayout.setVisibility(View.VISIBLE);

            // replace puts the fragment into the container under "groupSummaryTAG", and the
            // fragment receives the same holder in its arguments bundle.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, groupSummaryFragment, "groupSummaryTAG").commit();

        }
    }

    /**
     * Lets the group summary fragment show its errors through this activity's dialog handling.
     */
    @Override
    public void handleGenericErrorDialogCommit(GenericErrorDialogFragment errorDialog, String errorLocationTag) {
        genericErrorDialogCommit(errorDialog, errorLocationTag);
    }

    @Override
    public void handleWriteToCrashLytics(String rawJson, Exception e) {
        writeToCrashlytics(rawJson, e);
    }

    /**
     * Gives the fragment the same failure-code mapping the request listeners here use, including
     * the -10 cut-off that suppresses some failures.
     */
    @Override
    public int handleRequestFailureExceptionCheck(SpiceException spiceException) {
        return requestFailureExceptionCheck(spiceException);
    }

    @Override
    public SelnoniaLogger getTfLogger() {
        return tfLogger;
    }

}
