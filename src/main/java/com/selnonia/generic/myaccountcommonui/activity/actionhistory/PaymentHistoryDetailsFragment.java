/*
 * Shows the details of one payment transaction, read from the "PaymentTransaction" fragment
 * argument, as a ListView of title and value rows followed by three footers: tax sections, a
 * total-charges row and a device breakdown expandable list. onCreateView inflates and wires the
 * footers, then calls setUpPaymentDetailsList, which fills the rows, the tax sections and the
 * total. In multi-line mode it also sends a payment-details request whose listener fills the
 * breakdown adapter and resizes the list. Because that expandable list sits inside a ListView
 * footer, setListViewHeight sets its height from measured group and child views. Tax info icons
 * open a dialog whose text comes from scripts fetched on resume or from local strings.
 */
package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.ScriptContentUtility;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.TaxListAdapter;
import com.selnonia.generic.myaccountcommonui.activity.rpe.UTETaxListAdapter;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.ScrollTextDialog;
import com.selnonia.generic.myaccountlibrary.AESHelper;
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePaymentDetailsHistory;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePaymentHistory;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseScript;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItemExtensionItem;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItems;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxLineItems;
import com.selnonia.generic.myaccountlibrary.restrequest.PaymentDetailsRequest;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Hosted fragment that also acts as the click listener for the breakdown adapter: group button
 * clicks arrive in onGrpBtnClicked and tax info clicks in onClickInfoIcon.
 */
public class PaymentHistoryDetailsFragment extends Fragment implements PaymentHistoryDetailsAdapter.ClickListener {

    /**
     * Main list; its rows come from PaymentDetailsHandler and its footers hold the tax, total and
     * breakdown sections.
     */
    private ListView paymentDetailsListView;
    /**
     * Starts empty in onCreate and is handed to the breakdown adapter when that adapter is built;
     * a successful details response replaces it and passes the new list to the adapter through
     * swapData.
     */
    private List<ResponsePaymentDetailsHistory.TransactionPaymentDetailsHistory.Transaction> mTransactionList;

    /**
     * Row values, kept parallel to the title list built in setUpPaymentDetailsList, so every add
     * here must match the position of its title.
     */
    private List<String> paymentDetailsArray = new ArrayList<>();
    /**
     * Simple class name, used as the log tag when the details request fails.
     */
    private String TAG = getClass().getSimpleName();
    private SelnoniaLogger tfLogger;
    private PaymentHistoryDetailsChildExpandableListAdapter mPaymentHistoryDetailsChildExpandableListAdapter;
    private ExpandableListView deviceBreakDownListView;
    private RelativeLayout deviceBreakDownListViewLayout;
    private CheckBox deviceBreakDownCheckBox;
    /**
     * Extra pixels added to the breakdown list height by setListViewHeight; set through
     * updateDeviceBreakdownHeight and reset to zero when a group collapses.
     */
    private int deviceBreakdownLayoutHeight;
    /**
     * Transaction being shown, read from the arguments at the start of setUpPaymentDetailsList;
     * every tax and row method reads it, so it must be set before they run.
     */
    private ResponsePaymentHistory.TransactionPaymentHistory.Transaction paymentTransaction;
    private CustomProgressView progressView;

    View footerView;
    private View deviceBreakDownHeaderLayout;
    private ScriptContentUtility scriptContentUtility = new ScriptContentUtility();
    /**
     * Tax labels shared by reference with the breakdown adapter and the split-tax adapters, so
     * setTaxMap clears and refills this one instance instead of replacing it.
     */
    private HashMap<String, String> taxLabelMap = new HashMap<>();

    View totalCharges;
    private RecyclerView rvOtherTaxes;
    private RecyclerView rvMandatoryTaxes;
    private LinearLayout layout_mandatory_taxes_fees_surcharges;
    private LinearLayout layout_other_taxes_fees_surcharges;
    private TextView tvBasedonZipcodeMandatory, tvBasedonZipcodeOther;

    private TextView bb_taxes_fees_surcharge_total_value;
    private TextView bb_other_taxes_fees_surcharge_total_value;
    private ImageView bb_other_fees_surcharge_expand_collapse;
    private ImageView bb_mandatory_taxes_fees_expand_collapse;
    private TextView totalChargesValue;
    private TextView totalChargesLabel;

    /**
     * Text for the tax info dialog; it keeps its previous value when a click finds no matching
     * script or fallback string.
     */
    private String scriptContent;
    /**
     * Reassigned in onCreate to the host activity; the tax section code uses it for strings and
     * accessibility events.
     */
    private Context context = this.getContext();
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logger opened here and closed in onDestroy.
        tfLogger = new SelnoniaLogger("MyAccount.txt");
        // The list must exist before onCreateView builds the breakdown adapter around it.
        mTransactionList = new ArrayList<>();

        context = getActivity();
    }

    /**
     * Creates a view object based on resource, to be inflated in this
     * fragment's layout.
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflated without attaching, since the fragment manager adds the returned view to the
        // container.
        View v = inflater.inflate(R.layout.fragment_payment_details_example,
                container, false);
        paymentDetailsListView = (ListView) v
                .findViewById(R.id.trans_payment_listview);

        // Footers are added in this order: tax sections, total charges, device breakdown, and they
        // appear below the rows in that order. All three are added before setUpPaymentDetailsList
        // sets the adapter.
        View inflate= ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.include_mandatory_other_tax, null, false);
        paymentDetailsListView.addFooterView(inflate);

        totalCharges = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_with_key_value_for_total_charges, null, false);
        paymentDetailsListView.addFooterView(totalCharges);

        footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.payment_history_details_device_break_down_footer, null, false);
        paymentDetailsListView.addFooterView(footerView);
        // Header of the breakdown section; the details listener hides it on failure and shows it
        // on success.
        deviceBreakDownHeaderLayout = footerView.findViewById(R.id.device_break_down_header);

        deviceBreakDownCheckBox = footerView.findViewById(R.id.device_break_down_btn);
        deviceBreakDownListViewLayout = footerView.findViewById(R.id.device_break_down_list_layout);
        deviceBreakDownListView = footerView.findViewById(R.id.device_break_down_list);

        layout_mandatory_taxes_fees_surcharges=inflate.findViewById(R.id.layout_mandatory_taxes_fees_surcharges);
        layout_other_taxes_fees_surcharges=inflate.findViewById(R.id.layout_other_taxes_fees_surcharges);
        bb_taxes_fees_surcharge_total_value=inflate.findViewById(R.id.pbb_mandatory_taxes_tax_fees_value);
        bb_other_taxes_fees_surcharge_total_value=inflate.findViewById(R.id.bb_other_taxes_fees_surcharge_total_value);
        bb_mandatory_taxes_fees_expand_collapse=inflate.findViewById(R.id.bb_mandatory_taxes_fees_expand_collapse);
        bb_other_fees_surcharge_expand_collapse=inflate.findViewById(R.id.bb_other_fees_surcharge_expand_collapse);
        tvBasedonZipcodeMandatory=inflate.findViewById(R.id.tvBasedonZipcodeMandatory);
        tvBasedonZipcodeOther=inflate.findViewById(R.id.tvBasedonZipcodeOther);
        rvMandatoryTaxes = inflate.findViewById(R.id.rvMandatoryTaxes);
        // Nested scrolling is off on both tax lists because they sit inside a ListView footer, so
        // the outer list does the scrolling.
        rvMandatoryTaxes.setNestedScrollingEnabled(false);
        rvMandatoryTaxes.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvOtherTaxes = inflate.findViewById(R.id.rvOtherTaxes);
        rvOtherTaxes.setNestedScrollingEnabled(false);
        rvOtherTaxes.setLayoutManager(new LinearLayoutManager(getActivity()));

        totalChargesLabel = totalCharges.findViewById(R.id.total_charges_label);
        totalChargesValue = totalCharges.findViewById(R.id.total_charges_value);

        // A checked box hides the breakdown list and an unchecked box shows it; requestLayout
        // makes the footer measure again for the new size.
        deviceBreakDownCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                deviceBreakDownListViewLayout.setVisibility(View.GONE);
            } else {
                deviceBreakDownListViewLayout.setVisibility(View.VISIBLE);
            }
            footerView.requestLayout();
        });

        // The adapter receives this fragment, the shared transaction list and the shared tax label
        // map, and reports group clicks back through setListener.
        mPaymentHistoryDetailsChildExpandableListAdapter = new PaymentHistoryDetailsChildExpandableListAdapter(getActivity(), this, mTransactionList, taxLabelMap);
        mPaymentHistoryDetailsChildExpandableListAdapter.setListener(this);
        deviceBreakDownListView.setAdapter(mPaymentHistoryDetailsChildExpandableListAdapter);

        // Must run last, because it writes into every view looked up above and reads the fragment
        // arguments.
        setUpPaymentDetailsList();//Important don't miss

        return v;
    }

    /**
     * Toggles one breakdown group. On collapse the extra height is cleared first, so the
     * recalculated height counts only the measured rows.
     */
    public void onGrpBtnClicked(int position, boolean isExpanded) {
        if (isExpanded) {
            deviceBreakdownLayoutHeight = 0;
            deviceBreakDownListView.collapseGroup(position);
        } else {
            deviceBreakDownListView.expandGroup(position);
        }
        setListViewHeight();
        footerView.requestLayout();
    }


    /* Here setting the totalheight of children views to the deviceBreakDownListViewLayout expandablelistview */
    private void setListViewHeight() {
        // Adds up the natural heights of every group view, plus every child view of the expanded
        // groups. Example: two groups of 60px, the first expanded with three 40px children, and a
        // divider of 2px give 60+120+60 = 240, then 240 + 2×(2−1) = 242, plus the extra height.
        // With zero groups the result is the extra height minus one divider.
        int totalHeight = 0;
        for (int i = 0; i < mPaymentHistoryDetailsChildExpandableListAdapter.getGroupCount(); i++) {
            // A null convertView makes the adapter build a fresh view for each measurement, not
            // reuse a visible row.
            View groupItem = mPaymentHistoryDetailsChildExpandableListAdapter.getGroupView(i, true, null, deviceBreakDownListView);
            // measure(0, 0) passes UNSPECIFIED specs for both dimensions, so each view reports its
            // natural size without a width limit.
            groupItem.measure(0, 0);

            totalHeight += groupItem.getMeasuredHeight();

            if (deviceBreakDownListView.isGroupExpanded(i)) {
                for (int j = 0; j < mPaymentHistoryDetailsChildExpandableListAdapter.getChildrenCount(i); j++) {
                    View listItem = mPaymentHistoryDetailsChildExpandableListAdapter.getChildView(i, j, false, null, deviceBreakDownListView);
                    listItem.measure(0, 0);
                    totalHeight += listItem.getMeasuredHeight();
                }
            }
        }

        ViewGroup.LayoutParams params = deviceBreakDownListView.getLayoutParams();
        // One divider sits between each pair of groups, so the count is groups minus one; the
        // extra height from updateDeviceBreakdownHeight is added on top.
        int height = totalHeight + deviceBreakdownLayoutHeight
                + (deviceBreakDownListView.getDividerHeight() * (mPaymentHistoryDetailsChildExpandableListAdapter.getGroupCount() - 1));
        // A fixed height equal to the content lets the expandable list show all rows inside the
        // footer without scrolling on its own.
        params.height = height;
        deviceBreakDownListView.setLayoutParams(params);
        deviceBreakDownListView.requestLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the logger opened in onCreate.
        tfLogger.close();
    }

    /**
     * Fills the shared label map from the transaction's own label object when present, cast to a
     * HashMap. Otherwise it builds labels from the JSON form of the transaction's taxes. Any
     * failure, including a failed cast, is rethrown unchecked and stops setup.
     */
    private void setTaxMap() {
        try {
            Object object = paymentTransaction.getTaxLabelsObject();
            if(object != null) {
                taxLabelMap.clear();
                taxLabelMap.putAll((HashMap)object);
            } else {
                taxLabelMap.clear();
                taxLabelMap.putAll(CommonUIUtilities.getLabelHashmapFromTaxObject(CommonUIUtilities.getJsonObjectFromObj(paymentTransaction.getTaxes())));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets up the content for the list. Contains 2 arrays, one for the
     * titles, and one for the corresponding values.
     */
    private void setUpPaymentDetailsList() {
        // Base titles come from the resource array; the values added below must follow the same
        // order.
        String[] arrOfTitles = getResources()
                .getStringArray(R.array.trans_payment_history_details_item_titles);
        // The arguments must carry this parcelable; setTaxMap and every later step read
        // paymentTransaction.
        paymentTransaction = getArguments().getParcelable("PaymentTransaction");
        setTaxMap();
        List<String> titleList = new ArrayList<>();
        Collections.addAll(titleList, arrOfTitles);

        // Keeps the last four characters of the mask, such as "1234" from "XXXX1234". A null or
        // shorter mask throws inside the try, and lastFour stays empty.
        String lastFour = "";
        try {
            String numberMask = paymentTransaction.getpPaymentSource()
                    .getpPaymentSourceNumberMask();
            lastFour = numberMask.substring(numberMask.length() - 4);

        } catch (Exception e) {
            // do nothing here
        }
        // These calls sit outside the try, so the transaction must have a payment source.
        paymentDetailsArray
                .add(paymentTransaction.getpPaymentSource().getpPaymentSourceNickName());
        paymentDetailsArray
                .add(paymentTransaction.getpPaymentSource().getpPaymentSourceType() + " " + lastFour);

        // Value order: nickname, type with last four, transaction id, transaction type, a fixed
        // source label, date, total.
        paymentDetailsArray.add(paymentTransaction.gettTransactionId());
        paymentDetailsArray.add(paymentTransaction.gettTransactionType());
        paymentDetailsArray.add(getActivity().getString(R.string.transaction_source_label));
        String date = paymentTransaction.gettTransactionDate();
        // A value longer than ten characters, such as a full timestamp, goes through the ISO 8601
        // reformatter; a ten-character MM-dd-yyyy date is reformatted to MM/dd/yyyy.
        if(date.length() > 10){
            date = CommonUIUtilities.reformatISO8601Date(2, date);//MM/dd/yyyy
        } else {//MM-dd-yyyy
            date = CommonUIUtilities.ReformatDate(date, new SimpleDateFormat("MM-dd-yyyy", Locale.US), new SimpleDateFormat("MM/dd/yyyy", Locale.US));
        }
        paymentDetailsArray.add(CommonUIUtilities.ReformatDate(date, new SimpleDateFormat("MM-dd-yyyy", Locale.US), new SimpleDateFormat("MM/dd/yyyy", Locale.US)));
        // Adds the total as a dollar amount, or "--" if it does not parse.
        formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.gettTransactionTotal());

        // In multi-line mode each discount type adds a value row only when present and non-empty.
        // A missing one records its index so that the matching title can be dropped, keeping the
        // titles and values aligned. With no discounts object, no discount rows are added.
        if(CommonUIGlobalValues.isMultiLine()) {
            /** Multiline payment discounts - start */
            if(paymentTransaction.getDiscounts() != null){
                // The discount titles must list the fifteen types in the same order as the checks
                // below, indexes 0 to 14.
                String[] arrOfDiscountTitles = getResources().getStringArray(R.array.trans_payment_history_discount_titles);
                List<String> discountTitleList = new ArrayList<>();
                Collections.addAll(discountTitleList, arrOfDiscountTitles);
                List<Integer> removeDisTitles = new ArrayList<>();
                if (paymentTransaction.getDiscounts().getEmployeeDiscount() != null && !paymentTransaction.getDiscounts().getEmployeeDiscount().isEmpty()){
                    formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.getDiscounts().getEmployeeDiscount());
                } else
                    removeDisTitles.add(0);
                if (paymentTransaction.getDiscounts().getMultiLineDiscount() != null && !paymentTransaction.getDiscounts().getMultiLineDiscount().isEmpty()){
                    formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.getDiscounts().getMultiLineDiscount());
                } else
                    removeDisTitles.add(1);
                if (paymentTransaction.getDiscounts().getCashOnActDiscount() != null && !paymentTransaction.getDiscounts().getCashOnActDiscount().isEmpty()){
                    formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.getDiscounts().getCashOnActDiscount());
                } else
                    removeDisTitles.add(2);
                if (paymentTransaction.getDiscounts().getLifeLineUsfDiscount() != null && !paymentTransaction.getDiscounts().getLifeLineUsfDiscount().isEmpty()){
                    formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.getDiscounts().getLifeLineUsfDiscount());
                } else
                    removeDisTitles.add(3);
                if (paymentTransaction.getDiscounts().getLifeLineCADiscount() != null && !paymentTransaction.getDiscounts().getLifeLineCADiscount().isEmpty()){
                    formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.getDiscounts().getLifeLineCADiscount());
                } else
                    removeDisTitles.add(4);
                if (paymentTransaction.getDiscounts().getLifeLineHighSupportDiscount() != null && !paymentTransaction.getDiscounts().getLifeLineHighSupportDiscount().isEmpty()){
                    formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.getDiscounts().getLifeLineHighSupportDiscount());
                } else
                    removeDisTitles.add(5);
                if (paymentTransaction.getDiscounts().getLifeLineLowSupportDiscount() != null && !paymentTransaction.getDiscounts().getLifeLineLowSupportDiscount().isEmpty()){
                    formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.getDiscounts().getLifeLineLowSupportDiscount());
                } else
                    removeDisTitles.add(6);
                if (paymentTransaction.getDiscounts().getLifeLineCATribalDiscount() != null && !paymentTransaction.getDiscounts().getLifeLineCATribalDiscount().isEmpty()){
                    formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.getDiscounts().getLifeLineCATribalDiscount());
                } else
                    removeDisTitles.add(7);
                if (paymentTransaction.getDiscounts().getLifeLineUsfTribalDiscount() != null && !paymentTransaction.getDiscounts().getLifeLineUsfTribalDiscount().isEmpty()){
                    formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.getDiscounts().getLifeLineUsfTribalDiscount());
                } else
                    removeDisTitles.add(8);
                if (paymentTransaction.getDiscounts().getAmazonDiscount() != null && !paymentTransaction.getDiscounts().getAmazonDiscount().isEmpty()){
                    formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.getDiscounts().getAmazonDiscount());
                } else
                    removeDisTitles.add(9);
                if (paymentTransaction.getDiscounts().getAutoRefillDiscount() != null && !paymentTransaction.getDiscounts().getAutoRefillDiscount().isEmpty()){
                    formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.getDiscounts().getAutoRefillDiscount());
                } else
                    removeDisTitles.add(10);
                if (paymentTransaction.getDiscounts().getDiscount10Percent() != null && !paymentTransaction.getDiscounts().getDiscount10Percent().isEmpty()){
                    formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.getDiscounts().getDiscount10Percent());
                } else
                    removeDisTitles.add(11);
                if (paymentTransaction.getDiscounts().getAcpDiscount() != null && !paymentTransaction.getDiscounts().getAcpDiscount().isEmpty()){
                    formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.getDiscounts().getAcpDiscount());
                } else
                    removeDisTitles.add(12);
                if (paymentTransaction.getDiscounts().getAcpLifelineDiscount() != null && !paymentTransaction.getDiscounts().getAcpLifelineDiscount().isEmpty()){
                    formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.getDiscounts().getAcpLifelineDiscount());
                } else
                    removeDisTitles.add(13);
                if (paymentTransaction.getDiscounts().getLifelineDiscount() != null && !paymentTransaction.getDiscounts().getLifelineDiscount().isEmpty()){
                    formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.getDiscounts().getLifelineDiscount());
                }else
                    removeDisTitles.add(14);

                // Removing from the highest index down keeps the lower indexes valid. Example:
                // dropping 0 and 2 from [a,b,c,d] in ascending order removes a and then d; in
                // descending order it removes c and then a, leaving [b,d].
                Collections.reverse(removeDisTitles);//To remove discount title from last.. to avoid wrong index
                for (int titleIndex : removeDisTitles) {
                    // titleIndex is an int, so List.remove(int) removes by position, not by
                    // matching an Integer value.
                    discountTitleList.remove(titleIndex);
                }
                titleList.addAll(discountTitleList);
            }
            /** Multiline payment discounts - end */
        } else {
            // Outside multi-line mode a single discount-total row is always added, with "--" if
            // the amount does not parse.
            List<String> discountTotalTitleList = new ArrayList<>();
            discountTotalTitleList.add(getResources().getString(R.string.discount_total));
            titleList.addAll(discountTotalTitleList);

            formatAmountAndAddtoPaymentDetailsArray(paymentTransaction.gettDiscountTotal());

        }

        // The total-charges footer shows the taxes' total with discount and tax in multi-line
        // mode, and the transaction total otherwise. A null or unparseable value shows "--".
        if(CommonUIGlobalValues.isMultiLine()) {
            try {
                totalChargesValue.setText(CommonUIUtilities.getFormatedAmount(Double.parseDouble(paymentTransaction.getTaxes().getTotalAmountWithDiscountAndTax())));
            } catch (Exception e) {
                totalChargesValue.setText("--");
            }
            // Only multi-line mode requests the device breakdown; the listener fills the adapter
            // and shows or hides the breakdown header.
            performPaymentDetailsRequest(paymentTransaction.gettTransactionId());
        }
        else {
            try {
                totalChargesValue.setText(CommonUIUtilities.getFormatedAmount(Double.parseDouble(paymentTransaction.gettTransactionTotal())));
            } catch (Exception e){
                totalChargesValue.setText("--");
            }
        }

        // Runs after the total is set, and after paymentTransaction and the label map are ready.
        setMandatoryAndOtherTaxes();
        totalChargesLabel.setText(getActivity().getString(R.string.transaction_total_charges_label));
        // Titles and values are passed as two parallel lists; the adapter gets the application
        // context, not the activity.
        PaymentDetailsHandler data = new PaymentDetailsHandler(
                titleList, paymentDetailsArray);

        PaymentHistoryDetailsAdapter adapter = new PaymentHistoryDetailsAdapter(
                GlobalLibraryValues.getAppContext(), data);
        paymentDetailsListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Formats with the localized pattern "0.00" and a leading dollar sign, so "12.5" becomes
     * "$12.50", with locale-specific separators. Null or non-numeric input adds "--" and logs the
     * exception, so one row is still added and the lists stay aligned.
     */
    private void formatAmountAndAddtoPaymentDetailsArray(String transactionTotal) {
        try {
            DecimalFormat df = CustomizeLocaleManager.LocalizeNumberFormat("0.00");
            paymentDetailsArray.add("$" + df.format(Double.parseDouble(transactionTotal)));
        } catch (Exception e) {
            paymentDetailsArray.add("--");
            MyAccountFirebaseLogs.crashlyticsLogException(e);
        }
    }

    /**
     * Uses the item-based tax path only for one brand value whose transaction has non-empty tax
     * items; every other case uses the split tax line items.
     */
    private void setMandatoryAndOtherTaxes() {
        if (GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
            ArrayList<TaxItems> taxItems=paymentTransaction.getTaxItems();
            if (taxItems!=null && !taxItems.isEmpty()) {
                //UTE taxes
                setUTETaxes();
            } else {
                //corporate taxes
                setSplitTaxes();
            }
        } else {
            //corporate taxes
            setSplitTaxes();
        }
        // Sets the zip code line for both sections after either tax path has run.
        String ZipCode = CommonUIUtilities.getDefaultZipcode();
        String text = context.getString(R.string.based_on_your_zip_code) + " " + ZipCode;
        tvBasedonZipcodeOther.setText(text);
        tvBasedonZipcodeMandatory.setText(text);

        // A view holds one click listener, so this toggle and the one below replace any set inside
        // setSplitTaxes. Collapsing hides the list and zip line, shows the down chevron and
        // announces "collapsed". Expanding shows the list, shows the zip line only for a non-empty
        // zip code, and announces "expanded". The content description repeats the title, the
        // current total text and the new state for screen readers.
        layout_mandatory_taxes_fees_surcharges.setOnClickListener(view -> {
            if (rvMandatoryTaxes.getVisibility() == View.VISIBLE) {
                rvMandatoryTaxes.setVisibility(View.GONE);
                tvBasedonZipcodeMandatory.setVisibility(View.GONE);
                bb_mandatory_taxes_fees_expand_collapse.setImageResource(R.drawable.ic_chevron_med_down_rewards);
                CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString((R.string.collapsed)));
                layout_mandatory_taxes_fees_surcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + bb_taxes_fees_surcharge_total_value.getText().toString() + ", " + context.getResources().getString((R.string.collapsed)));
            } else {
                rvMandatoryTaxes.setVisibility(View.VISIBLE);
                if (CommonUIUtilities.isNotNullAndNonEmpty(ZipCode))
                    tvBasedonZipcodeMandatory.setVisibility(View.VISIBLE);
                else
                    tvBasedonZipcodeMandatory.setVisibility(View.GONE);
                bb_mandatory_taxes_fees_expand_collapse.setImageResource(R.drawable.ic_chevron_med_up_rewards);
                CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString((R.string.expanded)));
                layout_mandatory_taxes_fees_surcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + bb_taxes_fees_surcharge_total_value.getText().toString() + ", " + context.getResources().getString((R.string.expanded)));
            }
        });

        layout_other_taxes_fees_surcharges.setOnClickListener(view -> {
            if (rvOtherTaxes.getVisibility() == View.VISIBLE) {
                rvOtherTaxes.setVisibility(View.GONE);
                tvBasedonZipcodeOther.setVisibility(View.GONE);
                bb_other_fees_surcharge_expand_collapse.setImageResource(R.drawable.ic_chevron_med_down_rewards);
                CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString((R.string.collapsed)));
                layout_other_taxes_fees_surcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + bb_other_taxes_fees_surcharge_total_value.getText().toString() + ", " + context.getResources().getString((R.string.collapsed)));
            } else {
                rvOtherTaxes.setVisibility(View.VISIBLE);
                if (CommonUIUtilities.isNotNullAndNonEmpty(ZipCode))
                    tvBasedonZipcodeOther.setVisibility(View.VISIBLE);
                else
                    tvBasedonZipcodeOther.setVisibility(View.GONE);
                bb_other_fees_surcharge_expand_collapse.setImageResource(R.drawable.ic_chevron_med_up_rewards);
                CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString((R.string.expanded)));
                layout_other_taxes_fees_surcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + bb_other_taxes_fees_surcharge_total_value.getText().toString() + ", " + context.getResources().getString((R.string.expanded)));
            }
        });
    }

    /**
     * Splits tax line items by type: "0" goes to mandatory and "1" to other. Any other non-empty
     * type is dropped, and an empty or null type counts as other. Example: types "0","1","2",""
     * give one mandatory item and two other items. The section totals come from the taxes object,
     * so a null taxes object fails and is rethrown unchecked.
     */
    private void setSplitTaxes() {
        try {
            ArrayList<TaxLineItems> taxLineItems = paymentTransaction.getTaxes().getTaxLineItems();
            ResponsePaymentHistory.TransactionPaymentHistory.Transaction.Taxes taxes = paymentTransaction.getTaxes();
            double totalMandatoryTaxAmount = taxes.getTotalMandatoryTaxAmount();
            double totalOtherTaxAmount = taxes.getTotalOtherTaxAmount();

            ArrayList<TaxLineItems> mandatoryTaxList = new ArrayList<>();
            ArrayList<TaxLineItems> otherTaxList = new ArrayList<>();
            if (taxLineItems != null) {
                for (TaxLineItems model : taxLineItems) {
                    if ("0".equalsIgnoreCase(model.getTaxType())) {
                        mandatoryTaxList.add(model);
                    } else if ("1".equalsIgnoreCase(model.getTaxType())) {
                        otherTaxList.add(model);
                    } else if(CommonUIUtilities.isNotNullAndNonEmpty(model.getTaxType())) {
                        //any other non-empty tax type is skipped
                    } else
                        otherTaxList.add(model);//an empty tax type is treated as other tax
                }
            }
            // Only a non-null empty list hides everything here. A null list takes the else branch,
            // where both lists are empty, so both headers end up hidden after their totals are
            // set.
            if (taxLineItems != null && taxLineItems.isEmpty()) {
                layout_mandatory_taxes_fees_surcharges.setVisibility(View.GONE);
                rvMandatoryTaxes.setVisibility(View.GONE);
                layout_other_taxes_fees_surcharges.setVisibility(View.GONE);
                rvOtherTaxes.setVisibility(View.GONE);
                tvBasedonZipcodeMandatory.setVisibility(View.GONE);
                tvBasedonZipcodeOther.setVisibility(View.GONE);
            } else {
                layout_mandatory_taxes_fees_surcharges.setVisibility(View.VISIBLE);
                layout_other_taxes_fees_surcharges.setVisibility(View.VISIBLE);
                bb_taxes_fees_surcharge_total_value.setText(CommonUIUtilities.getFormatedAmount(totalMandatoryTaxAmount));
                bb_other_taxes_fees_surcharge_total_value.setText(CommonUIUtilities.getFormatedAmount(totalOtherTaxAmount));
                String ZipCode = CommonUIUtilities.getDefaultZipcode();
                String text = context.getString(R.string.based_on_your_zip_code) + " " + ZipCode;
                tvBasedonZipcodeOther.setText(text);
                tvBasedonZipcodeMandatory.setText(text);

                if (!mandatoryTaxList.isEmpty()) {
                    layout_mandatory_taxes_fees_surcharges.setVisibility(View.VISIBLE);
                    TaxListAdapter taxListAdapter;
                    // An adapter is attached only once; when a tax list already has one, the newly
                    // built list is not shown.
                    if (rvMandatoryTaxes.getAdapter() == null) {
                        taxListAdapter = new TaxListAdapter(context, mandatoryTaxList, taxLabelMap, new TaxListAdapter.IonClickInfoIcon() {
                            @Override
                            public void onClickInfoIcon(String s, String s1, int i) {
                                PaymentHistoryDetailsFragment.this.onClickInfoIcon(s, s1, i);
                            }
                        });
                        rvMandatoryTaxes.setAdapter(taxListAdapter);
                    }
                } else {
                    layout_mandatory_taxes_fees_surcharges.setVisibility(View.GONE);
                    tvBasedonZipcodeMandatory.setVisibility(View.GONE);
                }
                if (!otherTaxList.isEmpty()) {
                    layout_other_taxes_fees_surcharges.setVisibility(View.VISIBLE);
                    if (rvOtherTaxes.getAdapter() == null) {
                        TaxListAdapter taxListAdapter = new TaxListAdapter(context, otherTaxList, taxLabelMap, new TaxListAdapter.IonClickInfoIcon() {
                            @Override
                            public void onClickInfoIcon(String s, String s1, int i) {
                                PaymentHistoryDetailsFragment.this.onClickInfoIcon(s, s1, i);
                            }
                        });
                        rvOtherTaxes.setAdapter(taxListAdapter);
                    }
                } else {
                    layout_other_taxes_fees_surcharges.setVisibility(View.GONE);
                    tvBasedonZipcodeOther.setVisibility(View.GONE);
                }

                // Same expand and collapse toggle as in setMandatoryAndOtherTaxes, which runs
                // afterwards and replaces these listeners.
                layout_mandatory_taxes_fees_surcharges.setOnClickListener(view -> {
                    if (rvMandatoryTaxes.getVisibility() == View.VISIBLE) {
                        rvMandatoryTaxes.setVisibility(View.GONE);
                        tvBasedonZipcodeMandatory.setVisibility(View.GONE);
                        bb_mandatory_taxes_fees_expand_collapse.setImageResource(R.drawable.ic_chevron_med_down_rewards);
                        CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString((R.string.collapsed)));
                        layout_mandatory_taxes_fees_surcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + bb_taxes_fees_surcharge_total_value.getText().toString() + ", " + context.getResources().getString((R.string.collapsed)));
                    } else {
                        rvMandatoryTaxes.setVisibility(View.VISIBLE);
                        if (CommonUIUtilities.isNotNullAndNonEmpty(ZipCode))
                            tvBasedonZipcodeMandatory.setVisibility(View.VISIBLE);
                        else
                            tvBasedonZipcodeMandatory.setVisibility(View.GONE);
                        bb_mandatory_taxes_fees_expand_collapse.setImageResource(R.drawable.ic_chevron_med_up_rewards);
                        CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString((R.string.expanded)));
                        layout_mandatory_taxes_fees_surcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + bb_taxes_fees_surcharge_total_value.getText().toString() + ", " + context.getResources().getString((R.string.expanded)));
                    }
                });

                layout_other_taxes_fees_surcharges.setOnClickListener(view -> {
                    if (rvOtherTaxes.getVisibility() == View.VISIBLE) {
                        rvOtherTaxes.setVisibility(View.GONE);
                        tvBasedonZipcodeOther.setVisibility(View.GONE);
                        bb_other_fees_surcharge_expand_collapse.setImageResource(R.drawable.ic_chevron_med_down_rewards);
                        CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString((R.string.collapsed)));
                        layout_other_taxes_fees_surcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + bb_other_taxes_fees_surcharge_total_value.getText().toString() + ", " + context.getResources().getString((R.string.collapsed)));
                    } else {
                        rvOtherTaxes.setVisibility(View.VISIBLE);
                        if (CommonUIUtilities.isNotNullAndNonEmpty(ZipCode))
                            tvBasedonZipcodeOther.setVisibility(View.VISIBLE);
                        else
                            tvBasedonZipcodeOther.setVisibility(View.GONE);
                        bb_other_fees_surcharge_expand_collapse.setImageResource(R.drawable.ic_chevron_med_up_rewards);
                        CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString((R.string.expanded)));
                        layout_other_taxes_fees_surcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + bb_other_taxes_fees_surcharge_total_value.getText().toString() + ", " + context.getResources().getString((R.string.expanded)));
                    }
                });
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Item-based taxes: the section totals come from the transaction itself, and each item is
     * sorted by its extension entries.
     */
    private void setUTETaxes() {
        try {
            double totalMandatoryTax = paymentTransaction.getTotalMandatoryTaxAmount();
            double totalOtherTax = paymentTransaction.getTotalOtherTaxAmount();

            bb_taxes_fees_surcharge_total_value.setText(CommonUIUtilities.getFormatedAmount(totalMandatoryTax));
            bb_other_taxes_fees_surcharge_total_value.setText(CommonUIUtilities.getFormatedAmount(totalOtherTax));
            ArrayList<TaxItems> taxItems = paymentTransaction.getTaxItems();
            if (taxItems!=null && !taxItems.isEmpty()) {
                ArrayList<TaxItems> mandatory=new ArrayList<>();
                ArrayList<TaxItems> other=new ArrayList<>();
                for (int i=0; i<taxItems.size();i++) {
                    TaxItems taxItem=taxItems.get(i);
                    ArrayList<TaxItemExtensionItem> taxItemExtension=taxItem.getTaxItemExtension();
                    // Only extensions named "taxSurchargeInd", in any case, count: value "T" sends
                    // the item to mandatory and "S" to other, and other values are ignored. Each
                    // matching entry adds the item, so an item with two such entries is added
                    // twice. A null extension list fails and is rethrown unchecked.
                    for (int j=0; j<taxItemExtension.size(); j++) {
                        TaxItemExtensionItem taxItemExtensionItem=taxItemExtension.get(j);
                        if (taxItemExtensionItem.getName().equalsIgnoreCase("taxSurchargeInd")) {
                            if (taxItemExtensionItem.getValue().equalsIgnoreCase("T"))
                               mandatory.add(taxItem);
                            else if (taxItemExtensionItem.getValue().equalsIgnoreCase("S"))
                                other.add(taxItem);
                        }
                    }
                }

                if (!mandatory.isEmpty()) {
                    layout_mandatory_taxes_fees_surcharges.setVisibility(View.VISIBLE);
                    // The info-icon callbacks on these adapters are empty, so taps in this path
                    // open no dialog.
                    UTETaxListAdapter taxListAdapter = new UTETaxListAdapter(context, mandatory, new UTETaxListAdapter.IonClickInfoIcon() {
                        @Override
                        public void onClickInfoIcon(String s, String s1, int i) {

                        }
                    });
                    rvMandatoryTaxes.setAdapter(taxListAdapter);
                    // The description starts in the collapsed wording, even though the list's
                    // visibility is not changed here.
                    layout_mandatory_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.other_fees_surcharges_title) + ", " + bb_taxes_fees_surcharge_total_value.getText().toString() + ", " + getResources().getString((R.string.collapsed)));
                } else {
                    layout_mandatory_taxes_fees_surcharges.setVisibility(View.GONE);
                }
                if (!other.isEmpty()) {
                    layout_other_taxes_fees_surcharges.setVisibility(View.VISIBLE);
                    UTETaxListAdapter taxListAdapter = new UTETaxListAdapter(context, other, new UTETaxListAdapter.IonClickInfoIcon() {
                        @Override
                        public void onClickInfoIcon(String s, String s1, int i) {

                        }
                    });
                    rvOtherTaxes.setAdapter(taxListAdapter);
                    layout_other_taxes_fees_surcharges.setContentDescription(getResources().getString(R.string.other_fees_surcharges_title) + ", " + bb_other_taxes_fees_surcharge_total_value.getText().toString() + ", " + getResources().getString((R.string.collapsed)));
                } else {
                    layout_other_taxes_fees_surcharges.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tax description scripts are requested on every resume, so the info dialogs can use
        // server text. getParentActivity() requires the host to be a BaseUIActivity.
        scriptContentUtility.performGetScriptDetails(Arrays.asList(getResources().getStringArray(R.array.tax_description_scripts)), getParentActivity().getClass().getName());
    }

    /**
     * Looks up the tapped description among the fetched scripts by script id; when several match,
     * the last one wins. With no fetched scripts, or on any error, it falls back to the local
     * strings. The dialog is shown in every case, with whatever scriptContent holds, which may be
     * the text from an earlier tap when nothing matches.
     */
    @Override
    public void onClickInfoIcon(String description, String title, int layPosition) {
        try {
            List<ResponseScript.Scripts> scriptValue = scriptContentUtility.getScriptValues();
            if (scriptValue != null && scriptValue.size() > 0) {
                for (int i = 0; i < scriptValue.size(); i++) {
                    String scriptId = scriptValue.get(i).getScriptId();
                    String scriptContent = scriptValue.get(i).getScriptContent();
                    if (description.equals(scriptId))
                        this.scriptContent = scriptContent;
                }
            } else {
                updateScriptContent(description);
            }
        } catch (Exception e) {
            MyAccountFirebaseLogs.crashlyticsLogException(e);
            updateScriptContent(description);
        }
        final ScrollTextDialog scrollTextDialog = new ScrollTextDialog();
        scrollTextDialog.init();
        scrollTextDialog.setFields(title, scriptContent);
        scrollTextDialog.commitDialog((AppCompatActivity)getActivity(), "PaymentHistoryDetailsFrag");
        scrollTextDialog.setRightButtonText(getResources().getString(R.string.ok));
        // The right button only dismisses the dialog.
        scrollTextDialog.setCustomDialogRightButtonClickListener(new ScrollTextDialog.CustomDialogNegativeButtonClickListener() {
            @Override
           public void onNegativeButtonClick(Dialog dialog) {
                dialog.dismiss();
           }
        });
    }

    /**
     * Compares the description, ignoring case, with four ResponseScript constants and sets the
     * local string for the one that matches; with no match scriptContent is left unchanged.
     */
    public void updateScriptContent(String description) {
        if (description.equalsIgnoreCase(ResponseScript.BAT_24268_TAX)) {
            scriptContent = getResources().getString(R.string.BAT_24271_tax);
        }
        if (description.equalsIgnoreCase(ResponseScript.BAT_24269_E911)) {
            scriptContent = getResources().getString(R.string.BAT_24269_e911);
        }
        if (description.equalsIgnoreCase(ResponseScript.BAT_24271_REGULATORY_TAX)) {
            scriptContent = getResources().getString(R.string.BAT_24268_regulatory_tax);
        }
        if (description.equalsIgnoreCase(ResponseScript.BAT_24270_FEDERAL_TAX)) {
            scriptContent = getResources().getString(R.string.BAT_24270_federal_tax);
        }
    }

    /**
     * Casts the host; a host that is not a BaseUIActivity throws ClassCastException here.
     */
    private BaseUIActivity getParentActivity() {
        return (BaseUIActivity) getActivity();
    }

    /**
     * Logs the id, creates the progress view once and reuses it, shows it, and sends the request
     * through the application's spice manager. PaymentDetailsListener stops the progress view on
     * both success and failure.
     */
    private void performPaymentDetailsRequest(String transactionId) {
        tfLogger.add(getClass().toString(), "performPaymentDetailsRequest", "transactionId : " + transactionId);

        if (progressView == null) {
            progressView = new CustomProgressView(getActivity(), false);
        }
        progressView.startCustomProgressDialog();
        PaymentDetailsRequest request = new PaymentDetailsRequest(transactionId);
        request.setPriority(50);
        request.setRetryPolicy(null);

        MyApplication.getInstance().getSpiceManager()
                .execute(request, new PaymentDetailsListener());
    }

    /**
     * Both dialog buttons open HomeActivity, so every error that uses this listener leaves the
     * screen.
     */
    public CustomDialogFragment.CustomDialogFragmentListener goHomeErrorListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogRightPositiveClick(DialogFragment dialog) {
            Intent intent = new Intent(getParentActivity(), HomeActivity.class);
            startActivity(intent);
        }

        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialog) {
            Intent intent = new Intent(getParentActivity(), HomeActivity.class);
            startActivity(intent);
        }
    };

    /**
     * Handles the details response on the fragment's behalf; a failure only hides the breakdown
     * header and logs, with no dialog shown.
     */
    private class PaymentDetailsListener implements RequestListener<String> {

        @Override
        public void onRequestFailure(SpiceException e) {
            progressView.stopCustomProgressDialog();
            deviceBreakDownHeaderLayout.setVisibility(View.GONE);
            tfLogger.add(TAG, "onRequestFailure", e.toString());

        }

        @Override
        public void onRequestSuccess(String responseBody) {
            progressView.stopCustomProgressDialog();
            // A null body hides the header and shows the generic error 90014, whose buttons lead
            // home.
            if (responseBody == null) {
                deviceBreakDownHeaderLayout.setVisibility(View.GONE);
                // Inside this inner class getClass() names the listener class, so these entries
                // are logged under it and not under the fragment.
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = null");

                GenericErrorDialogFragment errorfrag = new GenericErrorDialogFragment(90014,
                        null, getResources().getString(R.string.ok), null);

                errorfrag.setCustomDialogFragmentListener(goHomeErrorListener);
                getParentActivity().genericErrorDialogCommit(errorfrag,
                        "Response Result null");
            } else {
                tfLogger.add(getClass().toString(), "onRequestSuccess",
                        "\n  Service Response = " + responseBody);

                ObjectMapper mapper = new ObjectMapper();
                // Unknown JSON fields are ignored, so extra fields from the server do not fail
                // parsing.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                try {
                    ResponsePaymentDetailsHistory paymentDetailsResponse = mapper.readValue(responseBody,
                            ResponsePaymentDetailsHistory.class);
                    // A null common block, or a null response type, throws here and is handled by
                    // the catch below.
                    if (paymentDetailsResponse.getCommon().getResponseType()
                            .equals(ResponseStatus.SUCCESS)) {
                        deviceBreakDownHeaderLayout.setVisibility(View.VISIBLE);
                        final ResponsePaymentDetailsHistory.TransactionPaymentDetailsHistory
                                response = paymentDetailsResponse.getResponse();

                        // Replaces the shared list, hands it to the adapter, then recomputes the
                        // list height and lays out the footer again so the new rows fit.
                        mTransactionList = response.getTransaction();
                        mPaymentHistoryDetailsChildExpandableListAdapter.swapData(mTransactionList);
                        setListViewHeight();
                        footerView.requestLayout();
                    } else {
                        // A null or non-numeric response code throws NumberFormatException, which
                        // the catch below turns into the 90014 dialog.
                        int code = Integer.parseInt(paymentDetailsResponse.getCommon().getResponseCode());
                        switch (code) {
                            // Codes 10100 and 11901 put the OK text in the fourth constructor
                            // slot, where the default case uses the third; their buttons still
                            // lead home.
                            case 10100:
                            case 11901:
                                GenericErrorDialogFragment error = new GenericErrorDialogFragment(code,
                                        paymentDetailsResponse.getCommon().getResponseDescription(), null, getResources()
                                        .getString(R.string.ok));
                                error.setCustomDialogFragmentListener(goHomeErrorListener);
                                getParentActivity().genericErrorDialogCommit(error,
                                        "Error on Response");
                                break;
                            // Code 10200 uses the parent activity's logoff listener instead of
                            // going home.
                            case 10200:
                                GenericErrorDialogFragment errorFragment = new GenericErrorDialogFragment(code,
                                        paymentDetailsResponse.getCommon().getResponseDescription(), null, getResources()
                                        .getString(R.string.ok));
                                errorFragment.setCustomDialogFragmentListener(getParentActivity().logoffListener);
                                getParentActivity().genericErrorDialogCommit(errorFragment,
                                        "Error on Response");
                                break;
                            default:
                                GenericErrorDialogFragment errorDialog = new GenericErrorDialogFragment(code,
                                        paymentDetailsResponse.getCommon().getResponseDescription(), getResources()
                                        .getString(R.string.ok), null);
                                errorDialog.setCustomDialogFragmentListener(goHomeErrorListener);
                                getParentActivity().genericErrorDialogCommit(errorDialog,
                                        "Error on Response");
                                break;
                        }
                    }
                } catch (Exception e) {
                    // A parse or handling failure hides the header, shows the 90014 dialog and
                    // logs the exception, with the response body encrypted through AESHelper
                    // before it is logged.
                    tfLogger.add(getClass().toString(), "onRequestSuccess",
                            e.toString());
                    deviceBreakDownHeaderLayout.setVisibility(View.GONE);
                    GenericErrorDialogFragment errorfrag = new GenericErrorDialogFragment(90014,
                            null, getResources().getString(R.string.ok), null);

                    errorfrag.setCustomDialogFragmentListener(goHomeErrorListener);
                    getParentActivity().genericErrorDialogCommit(errorfrag,
                            "Invalid Response");
                    MyAccountFirebaseLogs.crashlyticsSetString(getClass().toString(), e.toString());
                    MyAccountFirebaseLogs.crashlyticsLog(AESHelper.encrypt(responseBody));
                    MyAccountFirebaseLogs.crashlyticsLogException(e);
                }
            }
        }
    }

    /**
     * Holds the row titles and values as two lists at matching positions; the constructor and
     * setters keep the given list references.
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

    /**
     * Stores the extra height and resizes the breakdown list at once; onGrpBtnClicked clears it
     * when a group collapses.
     */
    public void updateDeviceBreakdownHeight(int layoutHeight) {
        deviceBreakdownLayoutHeight = layoutHeight;
        setListViewHeight();
    }

}
