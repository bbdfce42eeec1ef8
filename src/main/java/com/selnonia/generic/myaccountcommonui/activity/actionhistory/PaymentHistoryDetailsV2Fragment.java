/*
 * Shows the details of one payment-history order, read from the fragment arguments under the key
 * "PaymentTransaction", as a list of title and value rows plus two list footers. onCreateView
 * inflates the list and attaches a tax footer (a mandatory section and an other section) and a
 * device breakdown footer, then calls setUpPaymentDetailsList. That method reads the order, builds
 * the tax label map, fills two string lists in matching order, fills the tax footer, and hands
 * both lists to PaymentHistoryDetailsV2Adapter through PaymentDetailsHandler. onResume asks
 * ScriptContentUtility for the tax description scripts; onClickInfoIcon later looks up the clicked
 * script among whatever that utility holds and shows it in a ScrollTextDialog, falling back to
 * bundled strings. The scriptContent field carries the text between that lookup,
 * updateScriptContent and the dialog.
 */
package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.selnonia.generic.myaccountcommonui.CommonUIUtilities.isNotNullAndNonEmpty;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ScriptContentUtility;
import com.selnonia.generic.myaccountcommonui.activity.rpe.TaxListAdapter;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePaymentHistoryV2;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseScript;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxLineItems;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Info icon clicks from the details adapter arrive in onClickInfoIcon through this interface; tax
 * rows in the footer RecyclerViews route their info clicks to the same method.
 */
public class PaymentHistoryDetailsV2Fragment extends Fragment implements PaymentHistoryDetailsV2Adapter.ClickListener {

    private ListView paymentDetailsListView;
    private CustomProgressView pd1;
    /**
     * Row values, appended in the same order as the titles in setUpPaymentDetailsList; it is
     * cleared at the start of each build, so it never holds values from an earlier pass.
     */
    private List<String> paymentDetailsArray = new ArrayList<>();
    private LinearLayout layout_mandatory_taxes_fees_surcharges;
    private LinearLayout layout_other_taxes_fees_surcharges;
    private RecyclerView rvMandatoryTaxes;
    private RecyclerView rvOtherTaxes;
    private TextView bb_taxes_fees_surcharge_title;
    private TextView bb_other_taxes_fees_surcharge_title;
    private TextView bb_taxes_fees_surcharge_total_value;
    private TextView bb_other_taxes_fees_surcharge_total_value;
    private TextView tvBasedonZipcodeMandatory;
    private TextView tvBasedonZipcodeOther;
    private ImageView bb_mandatory_taxes_fees_expand_collapse;
    private ImageView bb_other_fees_surcharge_expand_collapse;
    private SelnoniaLogger tfLogger;
    private View deviceBreakDownHeaderLayout;
    private RelativeLayout deviceBreakDownListViewLayout;
    private CheckBox deviceBreakDownCheckBox;
    private ExpandableListView deviceBreakDownListView;
    View footerView;
    private String TAG = getClass().getSimpleName();
    List<ResponseScript.Scripts> mTaxScripts = new ArrayList<>();
    private ScriptContentUtility scriptContentUtility = new ScriptContentUtility();
    /**
     * Text for the info dialog, set by onClickInfoIcon or updateScriptContent; it keeps its last
     * value between clicks and starts out null.
     */
    private String scriptContent;
    private ResponsePaymentHistoryV2.Order mOrder;
    /**
     * Replaced wholesale by setTaxMap; each TaxListAdapter gets whichever map instance is current
     * when that adapter is built.
     */
    private HashMap<String, String> taxLabelMap = new HashMap<>();
    /**
     * Reassigned to the hosting activity in onCreate; the tax footer code reads it for strings and
     * accessibility announcements.
     */
    private Context context = getContext();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The logger opened here is closed in onDestroy, so its lifetime matches the fragment's,
        // not the view's.
        tfLogger = new SelnoniaLogger("MyAccount.txt");
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View dummyView = inflater.inflate(R.layout.fragment_payment_details_example, container, false);
        paymentDetailsListView = dummyView.findViewById(R.id.trans_payment_listview);


        LayoutInflater inflater8 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView2 = inflater8.inflate(R.layout.include_mandatory_other_tax, null, false);
        // Footers appear in the order they are added, so the tax sections sit above the device
        // breakdown footer.
        paymentDetailsListView.addFooterView(footerView2);

        LayoutInflater Inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Kept in a field so the checkbox listener and onGrpBtnClicked can ask it to re-measure.
        footerView = Inflate
                .inflate(R.layout.payment_history_details_device_break_down_footer, null, false);

        paymentDetailsListView.addFooterView(footerView);
        deviceBreakDownHeaderLayout = footerView.findViewById(R.id.device_break_down_header);
        deviceBreakDownCheckBox = footerView.findViewById(R.id.device_break_down_btn);
        deviceBreakDownListViewLayout = footerView.findViewById(R.id.device_break_down_list_layout);
        deviceBreakDownListView = footerView.findViewById(R.id.device_break_down_list);
        layout_mandatory_taxes_fees_surcharges = footerView2.findViewById(R.id.layout_mandatory_taxes_fees_surcharges);
        layout_other_taxes_fees_surcharges = footerView2.findViewById(R.id.layout_other_taxes_fees_surcharges);
        bb_taxes_fees_surcharge_title = footerView2.findViewById(R.id.bb_taxes_fees_surcharge_title);
        bb_other_taxes_fees_surcharge_title = footerView2.findViewById(R.id.bb_other_taxes_fees_surcharge_title);
        bb_taxes_fees_surcharge_total_value = footerView2.findViewById(R.id.pbb_mandatory_taxes_tax_fees_value);
        bb_other_taxes_fees_surcharge_total_value = footerView2.findViewById(R.id.bb_other_taxes_fees_surcharge_total_value);
        bb_mandatory_taxes_fees_expand_collapse = footerView2.findViewById(R.id.bb_mandatory_taxes_fees_expand_collapse);
        bb_other_fees_surcharge_expand_collapse = footerView2.findViewById(R.id.bb_other_fees_surcharge_expand_collapse);
        tvBasedonZipcodeMandatory = footerView2.findViewById(R.id.tvBasedonZipcodeMandatory);
        tvBasedonZipcodeOther = footerView2.findViewById(R.id.tvBasedonZipcodeOther);
        rvMandatoryTaxes = footerView2.findViewById(R.id.rvMandatoryTaxes);
        // Nested scrolling is turned off so these RecyclerViews, which sit inside a ListView
        // footer, leave scrolling to the outer list. Each gets a vertical LinearLayoutManager
        // because a RecyclerView shows nothing without a layout manager.
        rvMandatoryTaxes.setNestedScrollingEnabled(false);
        rvMandatoryTaxes.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOtherTaxes = footerView2.findViewById(R.id.rvOtherTaxes);
        rvOtherTaxes.setNestedScrollingEnabled(false);
        rvOtherTaxes.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A checked box hides the breakdown list and an unchecked box shows it. requestLayout
        // follows so the ListView picks up the footer's new height.
        deviceBreakDownCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    deviceBreakDownListViewLayout.setVisibility(View.GONE);

                } else {
                    deviceBreakDownListViewLayout.setVisibility(View.VISIBLE);

                }

                footerView.requestLayout();

            }
        });

        // Runs only after every footer view has been looked up, because setSplitTaxes writes
        // straight into those views.
        setUpPaymentDetailsList();

        return dummyView;
    }

    /**
     * Works the same way as the footer checkbox, but per group: checked collapses the group at
     * groupPosition and unchecked expands it.
     */
    public void onGrpBtnClicked(int groupPosition, boolean isChecked) {
        if (isChecked) {
            deviceBreakDownListView.collapseGroup(groupPosition);
        } else {
            deviceBreakDownListView.expandGroup(groupPosition);
        }
        // Re-measure the footer after the group changed
        footerView.requestLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the logger opened in onCreate.
        tfLogger.close();
    }


    private void setMandatoryAndOtherTaxes() {
        setSplitTaxes();
    }

    /**
     * Splits the tax line items by type. "0" goes to the mandatory section; "1", null or an empty
     * string goes to the other section; any other type is shown in neither. It then sets each
     * section's visibility, its total and its adapter. Any exception, for example a null link in
     * the order, payment or taxes chain, is printed and the footer is left as it was.
     */
    private void setSplitTaxes() {
        try {
            ArrayList<TaxLineItems> taxList = mOrder.getBillingAccount().getPayment().getTaxes().getTaxLineItems();

            double totalMandatoryTaxAmount = mOrder.getBillingAccount().getPayment().getTotalMandatoryTaxAmount();
            double totalOtherTaxAmount = mOrder.getBillingAccount().getPayment().getTotalOtherTaxAmount();

            ArrayList<TaxLineItems> mandatoryTaxes = new ArrayList<>();
            ArrayList<TaxLineItems> otherTaxes = new ArrayList<>();

            if (taxList != null) {
                for (int i = 0; i < taxList.size(); i++) {

                    TaxLineItems taxLineItems = taxList.get(i);
                    // Example: item types "0", "1", "" and "7" give one mandatory item and two
                    // other items, and the "7" item is dropped.
                    if ("0".equalsIgnoreCase(taxLineItems.getTaxType())) {
                        mandatoryTaxes.add(taxLineItems);
                    } else if ("1".equalsIgnoreCase(taxLineItems.getTaxType()) || !isNotNullAndNonEmpty(taxLineItems.getTaxType())) {
                        otherTaxes.add(taxLineItems);
                    }
                }
            }

            // Only a non-null empty list takes this branch and hides everything. A null list goes
            // to the else branch, where the empty-list checks below still hide both section
            // headers and both zip code lines.
            if (taxList != null && taxList.isEmpty()) {
                layout_mandatory_taxes_fees_surcharges.setVisibility(GONE);
                rvMandatoryTaxes.setVisibility(GONE);
                layout_other_taxes_fees_surcharges.setVisibility(GONE);
                rvOtherTaxes.setVisibility(GONE);
                tvBasedonZipcodeMandatory.setVisibility(GONE);
                tvBasedonZipcodeOther.setVisibility(GONE);
            } else {
                layout_mandatory_taxes_fees_surcharges.setVisibility(VISIBLE);
                layout_other_taxes_fees_surcharges.setVisibility(VISIBLE);

                // The section totals come from the payment's precomputed totals, not from summing
                // the split line items, so they show even when the items do not add up to them.
                bb_taxes_fees_surcharge_total_value.setText(CommonUIUtilities.getFormatedAmount(totalMandatoryTaxAmount));
                bb_other_taxes_fees_surcharge_total_value.setText(CommonUIUtilities.getFormatedAmount(totalOtherTaxAmount));

                String defaultZipCode = CommonUIUtilities.getDefaultZipcode();

                // The zip code text is set on both lines whatever the zip code is; the click
                // handlers below decide whether those lines are shown.
                tvBasedonZipcodeOther.setText(context.getString(R.string.based_on_your_zip_code) + " " + defaultZipCode);

                tvBasedonZipcodeMandatory.setText(context.getString(R.string.based_on_your_zip_code) + " " + defaultZipCode);

                if (!mandatoryTaxes.isEmpty()) {
                    layout_mandatory_taxes_fees_surcharges.setVisibility(VISIBLE);

                    // An adapter is attached only once, so a later call keeps the first adapter
                    // and the list it was built with.
                    if (rvMandatoryTaxes.getAdapter() == null) {
                        TaxListAdapter taxListAdapter = new TaxListAdapter(context, mandatoryTaxes, taxLabelMap, new TaxListAdapter.TaxlistCallback() {
                            @Override
                            public void onInfoClick(String scriptId, String title, int position) {
                                onClickInfoIcon(scriptId, title, position);
                            }
                        });
                        rvMandatoryTaxes.setAdapter(taxListAdapter);
                    }

                } else {
                    layout_mandatory_taxes_fees_surcharges.setVisibility(GONE);
                    tvBasedonZipcodeMandatory.setVisibility(GONE);
                }

                if (!otherTaxes.isEmpty()) {
                    layout_other_taxes_fees_surcharges.setVisibility(VISIBLE);

                    if (rvOtherTaxes.getAdapter() == null) {
                        TaxListAdapter taxListAdapter = new TaxListAdapter(context, otherTaxes, taxLabelMap, new TaxListAdapter.TaxlistCallback() {
                            @Override
                            public void onInfoClick(String scriptId, String title, int position) {
                                onClickInfoIcon(scriptId, title, position);
                            }
                        });
                        rvOtherTaxes.setAdapter(taxListAdapter);
                    }

                } else {
                    layout_other_taxes_fees_surcharges.setVisibility(GONE);
                    tvBasedonZipcodeOther.setVisibility(GONE);
                }

                // The RecyclerView's visibility is the toggle state. Collapsing hides the list and
                // zip line, shows the down chevron, announces "collapsed" and rebuilds the content
                // description as "title, total, state". Expanding shows the list, and shows the
                // zip line only when the default zip code is non-empty.
                layout_mandatory_taxes_fees_surcharges.setOnClickListener(v -> {

                    if (rvMandatoryTaxes.getVisibility() == VISIBLE) {
                        rvMandatoryTaxes.setVisibility(GONE);
                        tvBasedonZipcodeMandatory.setVisibility(GONE);
                        bb_mandatory_taxes_fees_expand_collapse.setImageResource(R.drawable.ic_chevron_med_down_rewards);
                        CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString(R.string.collapsed));
                        layout_mandatory_taxes_fees_surcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + bb_taxes_fees_surcharge_total_value.getText().toString() + ", " + context.getResources().getString(R.string.collapsed));
                    } else {
                        rvMandatoryTaxes.setVisibility(VISIBLE);
                        if (isNotNullAndNonEmpty(defaultZipCode)) {
                            tvBasedonZipcodeMandatory.setVisibility(VISIBLE);
                        } else {
                            tvBasedonZipcodeMandatory.setVisibility(GONE);
                        }
                        bb_mandatory_taxes_fees_expand_collapse.setImageResource(R.drawable.ic_chevron_med_up_rewards);
                        CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString(R.string.expanded));
                        layout_mandatory_taxes_fees_surcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + bb_taxes_fees_surcharge_total_value.getText().toString() + ", " + context.getResources().getString(R.string.expanded));
                    }
                });

                // Same toggle as the mandatory section, driven by rvOtherTaxes' visibility and
                // reading this section's own total for the content description.
                layout_other_taxes_fees_surcharges.setOnClickListener(v -> {

                    if (rvOtherTaxes.getVisibility() == VISIBLE) {
                        rvOtherTaxes.setVisibility(GONE);
                        tvBasedonZipcodeOther.setVisibility(GONE);
                        bb_other_fees_surcharge_expand_collapse.setImageResource(R.drawable.ic_chevron_med_down_rewards);
                        CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString(R.string.collapsed));
                        layout_other_taxes_fees_surcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + bb_other_taxes_fees_surcharge_total_value.getText().toString() + ", " + context.getResources().getString(R.string.collapsed));

                    } else {
                        rvOtherTaxes.setVisibility(VISIBLE);
                        if (isNotNullAndNonEmpty(defaultZipCode)) {
                            tvBasedonZipcodeOther.setVisibility(VISIBLE);
                        } else {
                            tvBasedonZipcodeOther.setVisibility(GONE);
                        }
                        bb_other_fees_surcharge_expand_collapse.setImageResource(R.drawable.ic_chevron_med_up_rewards);
                        CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString(R.string.expanded));
                        layout_other_taxes_fees_surcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + bb_other_taxes_fees_surcharge_total_value.getText().toString() + ", " + context.getResources().getString(R.string.expanded));
                    }
                });

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the payment's tax labels object, cast to JSONObject. When that is null, the taxes
     * object is converted to JSON and labels are read from it instead. Unlike setSplitTaxes, any
     * failure here is rethrown as a RuntimeException and escapes from onCreateView.
     */
    private void setTaxMap() {
        try {
            Object taxKey = mOrder.getBillingAccount().getPayment().getTaxLabelsObject();
            if (taxKey != null) {
                taxLabelMap = CommonUIUtilities.getLabelHashmapFromTaxObject((JSONObject) taxKey);
            } else {
                taxLabelMap = CommonUIUtilities.getLabelHashmapFromTaxObject(CommonUIUtilities.getJsonObjectFromObj(mOrder.getBillingAccount().getPayment().getTaxes()));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Builds parallel title and value lists. Titles start from the string array, and the payment
     * method branch may remove the nickname title. Values are then appended in the order method,
     * status, type, id, date, base amount, discount and total. The discount and total titles are
     * appended after the array titles, so their positions line up with their values. Tax amounts
     * are not added to either list; they go to the footer.
     */
    private void setUpPaymentDetailsList() {

        paymentDetailsArray.clear();
        String[] paymentDetailsTitlesArray = getResources().getStringArray(R.array.trans_payment_history_details_item_titles_v2);
        // The arguments bundle must hold the order under "PaymentTransaction"; with no arguments
        // or no order, the calls below throw.
        mOrder = getArguments().getParcelable("PaymentTransaction");
        setTaxMap();
        List<String> mPaymentDetailTitleList = new ArrayList<>();

        Collections.addAll(mPaymentDetailTitleList, paymentDetailsTitlesArray);

        // The type is compared with equals on the type itself, so a null payment method type
        // throws here. Loyalty payments drop the nickname title and show only the loyalty points
        // label as the method value.
        if (mOrder.getBillingAccount().getPayment().getPaymentMethod().getType().equals("LOYALTY_PTS")) {
            mPaymentDetailTitleList.remove(getActivity().getString(R.string.payment_nickname));
            paymentDetailsArray.add(getActivity().getString(R.string.loyalty_points));
        } else if (mOrder.getBillingAccount().getPayment().getPaymentMethod().getCreditCard() != null) {
            String lastFourCC = mOrder.getBillingAccount().getPayment().getPaymentMethod().getCreditCard().getAccountNumber();
            // Keeps only the last four characters, so an account number ending in 1234 is shown as
            // the card type, "*" and 1234. A number shorter than four characters makes substring
            // throw.
            String lastFour = lastFourCC.substring(lastFourCC.length() - 4);
            // With no nickname, the nickname title is removed so the card row stays aligned with
            // its title. With a nickname, the nickname becomes its own row ahead of the card row.
            if (mOrder.getBillingAccount().getPayment().getPaymentMethod().getCreditCard().getNickName() == null) {
                mPaymentDetailTitleList.remove(getActivity().getString(R.string.payment_nickname));
            } else {
                paymentDetailsArray.add(mOrder.getBillingAccount().getPayment().getPaymentMethod().getCreditCard().getNickName());
            }
            paymentDetailsArray.add(mOrder.getBillingAccount().getPayment().getPaymentMethod().getCreditCard().getType() + "*" + lastFour);
        } else if (mOrder.getBillingAccount().getPayment().getPaymentMethod().getDigitalWallet() != null) {
            mPaymentDetailTitleList.remove(getActivity().getString(R.string.payment_nickname));
            // Wallets have no nickname row; the single value is "service - name".
            paymentDetailsArray.add(mOrder.getBillingAccount().getPayment().getPaymentMethod().getDigitalWallet().getService() + " - " + mOrder.getBillingAccount().getPayment().getPaymentMethod().getDigitalWallet().getName());
        }

        paymentDetailsArray.add(mOrder.getBillingAccount().getPayment().getStatus());
        paymentDetailsArray.add(mOrder.getBillingAccount().getPayment().getType());
        paymentDetailsArray.add(mOrder.getBillingAccount().getPayment().getId());
        String mPaymentDate = mOrder.getBillingAccount().getPayment().getPaymentDate();

        // This converts the incoming "yyyy-MM-dd" text into "MMMM dd yyyy" with English month
        // names. If parsing fails, date stays null and the raw date text is shown instead.
        SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SimpleDateFormat spf2 = new SimpleDateFormat("MMMM dd yyyy", Locale.ENGLISH);
        Date date = null;
        try {
            date = spf.parse(mPaymentDate);
            spf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        paymentDetailsArray.add(date != null ? spf2.format(date) : mPaymentDate);
        if (mOrder.getBillingAccount().getPayment().getPaymentMethod().getType().equals("LOYALTY_PTS")) {
            // Loyalty amounts are shown raw with a leading space and no currency sign, unlike the
            // other branch, which formats them as dollars.
            paymentDetailsArray.add(" " + mOrder.getBillingAccount().getPayment().getBaseAmount());
        } else {
            formatAmountAndAddtoPaymentDetailsArray(mOrder.getBillingAccount().getPayment().getBaseAmount());
        }


        List<String> discountAndTaxTitle = new ArrayList<>();


        discountAndTaxTitle.add(getResources().getString(R.string.discount_total));
        mPaymentDetailTitleList.addAll(discountAndTaxTitle);

        formatAmountAndAddtoPaymentDetailsArray(mOrder.getBillingAccount().getPayment().getDiscountAmount());

        // Fills only the tax footer and appends nothing to paymentDetailsArray, so the discount
        // value above and the total below stay paired with their titles.
        setMandatoryAndOtherTaxes();

        mPaymentDetailTitleList.add(getActivity().getString(R.string.transaction_total_charges_label));

        if (mOrder.getBillingAccount().getPayment().getPaymentMethod().getType().equals("LOYALTY_PTS")) {
            // A loyalty total reads as a space, the amount, a space and the loyalty points label.
            paymentDetailsArray.add(" " + mOrder.getBillingAccount().getPayment().getTotalAmount() + " " + getActivity().getString(R.string.loyalty_points));
        } else {
            formatAmountAndAddtoPaymentDetailsArray(mOrder.getBillingAccount().getPayment().getTotalAmount());
        }

        // The handler stores references to both lists rather than copies.
        PaymentDetailsHandler paymentDetailsHandler = new PaymentDetailsHandler(mPaymentDetailTitleList, paymentDetailsArray);
        PaymentHistoryDetailsV2Adapter paymentDetailsAdapter = new PaymentHistoryDetailsV2Adapter(getActivity(), paymentDetailsHandler);
        paymentDetailsAdapter.setListener(this);

        // Uses the payment's E911 rate label when it is non-empty, otherwise the wireless string.
        if (!TextUtils.isEmpty(mOrder.getBillingAccount().getPayment().getTaxes().getE911RateLabel())) {
            paymentDetailsAdapter.setE911RateText(mOrder.getBillingAccount().getPayment().getTaxes().getE911RateLabel());
        } else {
            paymentDetailsAdapter.setE911RateText(getResources().getString(R.string.wireless));
        }

        // The flat label is used only when it is non-empty and the E911 flat tax amount is
        // non-zero; otherwise the wireless string is shown.
        if (!TextUtils.isEmpty(mOrder.getBillingAccount().getPayment().getTaxes().getE911FlatLabel()) && mOrder.getBillingAccount().getPayment().getTaxes().getE911FlatTax() != 0) {
            paymentDetailsAdapter.setE911FlatText(mOrder.getBillingAccount().getPayment().getTaxes().getE911FlatLabel());
        } else {
            paymentDetailsAdapter.setE911FlatText(getResources().getString(R.string.wireless));
        }

        // Uses the OST rate label when it is non-empty, otherwise the default ost_rate string.
        if (!TextUtils.isEmpty(mOrder.getBillingAccount().getPayment().getTaxes().getOstRateLabel())) {
            paymentDetailsAdapter.setOstRateText(mOrder.getBillingAccount().getPayment().getTaxes().getOstRateLabel());
        } else {
            paymentDetailsAdapter.setOstRateText(getResources().getString(R.string.ost_rate));
        }

        if (!TextUtils.isEmpty(mOrder.getBillingAccount().getPayment().getTaxes().getOstFlatLabel()) && mOrder.getBillingAccount().getPayment().getTaxes().getE911FlatTax() != 0) {
            paymentDetailsAdapter.setOstFlatText(mOrder.getBillingAccount().getPayment().getTaxes().getOstFlatLabel());
        } else {
            paymentDetailsAdapter.setOstFlatText(getResources().getString(R.string.ost_flat));
        }


        // The adapter is attached only after all its label setters have run, so the first layout
        // pass already uses those labels.
        paymentDetailsListView.setAdapter(paymentDetailsAdapter);
        paymentDetailsAdapter.notifyDataSetChanged();

    }

    /**
     * Formats with the "0.00" pattern from CustomizeLocaleManager and prefixes "$", so 12.5
     * becomes "$12.50" where the locale uses a period. On failure it appends "--" instead, which
     * keeps the value count equal to the title count, and logs the exception.
     */
    private void formatAmountAndAddtoPaymentDetailsArray(double valueToFormat) {
        try {
            DecimalFormat df = CustomizeLocaleManager.LocalizeNumberFormat("0.00");
            paymentDetailsArray.add("$" + df.format(valueToFormat));
        } catch (Exception e) {
            paymentDetailsArray.add("--");
            MyAccountFirebaseLogs.crashlyticsLogException(e);
        }
    }

    @Override
    public void onResume() {
        // Requests the scripts again on every resume, passing the tax script ids and the hosting
        // activity's class name. onClickInfoIcon reads the results later through getScriptValues;
        // a click before any values are held uses the bundled fallback text.
        super.onResume();
        //call api to get script content
        scriptContentUtility.performGetScriptDetails(Arrays.asList(getResources().getStringArray(R.array.tax_description_scripts)),getParentActivity().getClass().getName());
    }

    @Override
    public void onClickInfoIcon(String scriptID, String titleOfInfo, int position) {
        try {
            List<ResponseScript.Scripts> scriptValues = scriptContentUtility.getScriptValues();

            if (scriptValues != null && scriptValues.size() > 0) {
                for (int i = 0; i < scriptValues.size(); i++) {
                    String microServiceScriptId = scriptValues.get(i).getScriptId();
                    String microServiceScriptContent = scriptValues.get(i).getScriptContent();

                    if (scriptID.equals(microServiceScriptId)) {
                        scriptContent = microServiceScriptContent;
                    }
                }
            } else {
                //set default scriptContent
                updateScriptContent(scriptID);
            }

        } catch (Exception e) {
            //set default scriptContent
            MyAccountFirebaseLogs.crashlyticsLogException(e);
            updateScriptContent(scriptID);
        }
        // The dialog is committed before its right button text and listener are set; the listener
        // dismisses the dialog when the button is tapped.
        ScrollTextDialog desc_scrollTextDialog = new ScrollTextDialog();
        desc_scrollTextDialog.init();
        desc_scrollTextDialog.setFields(titleOfInfo, scriptContent);
        desc_scrollTextDialog.commitDialog((AppCompatActivity) getActivity(), "PaymentHistoryDetailsFrag");
        desc_scrollTextDialog.setRightButtonText(getResources().getString(R.string.ok));
        desc_scrollTextDialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {
            @Override
            public void onNegativeButtonClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }



    /**
     * Maps four known script ids, compared without regard to case, to bundled string resources. An
     * id that matches none of them leaves scriptContent unchanged.
     */
    public void updateScriptContent(String scriptID) {

        if(scriptID.equalsIgnoreCase(ResponseScript.BAT_24268_TAX)){
            scriptContent = getResources().getString(R.string.BAT_24271_tax);
        }
        if(scriptID.equalsIgnoreCase(ResponseScript.BAT_24269_E911)){
            scriptContent = getResources().getString(R.string.BAT_24269_e911);
        }
        if(scriptID.equalsIgnoreCase(ResponseScript.BAT_24271_REGULATORY_TAX)){
            scriptContent = getResources().getString(R.string.BAT_24268_regulatory_tax);
        }
        if(scriptID.equalsIgnoreCase(ResponseScript.BAT_24270_FEDERAL_TAX)){
            scriptContent = getResources().getString(R.string.BAT_24270_federal_tax);
        }
    }
    /**
     * The cast throws ClassCastException when the fragment is hosted by any other activity, and
     * onResume calls this every time the fragment resumes.
     */
    private PaymentHistoryV2Activity getParentActivity() {
        return (PaymentHistoryV2Activity) getActivity();

    }
    /**
     * Pairs the title and value lists for the adapter. Because it holds the same list objects it
     * was given, later changes to either list show through it.
     */
    public class PaymentDetailsHandler {

        private List<String> title;
        private List<String> value;

        PaymentDetailsHandler(List<String> title, List<String> value) {
            this.title = title;
            this.value = value;
        }

        public List<String> getTitle() {
            return title;
        }

        public void setTitle(List<String> title) {
            this.title = title;
        }

        public List<String> getValue() {
            return value;
        }

        public void setValue(List<String> value) {
            this.value = value;
        }
    }

}
