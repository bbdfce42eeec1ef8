/*
 * Shows the details of one transaction, received as the "TransactionList" parcelable argument.
 * setUpTransactionDetailsList builds a title list, seeded from a string-array resource and
 * extended in code, and a value list built in the same order. Both lists go into a
 * TransactionDetailsHandler for TransactionHistoryDetailsAdapter. The two lists have to stay
 * index-aligned, so each optional value either appends its own title or removes the resource title
 * it would have used.
 */
package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseTransactionHistory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransactionHistoryDetailsFragment extends Fragment {

    private ListView transactionSummaryListView;
    private ResponseTransactionHistory.TransactionHistory.Transaction transactionHistory;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_transaction_summary_example, container, false);
        transactionSummaryListView = rootView.findViewById(R.id.trans_summary_listview);
        setUpTransactionDetailsList();
        // Focus moves to the list and is announced only after the adapter has been set.
        transactionSummaryListView.requestFocus();
        transactionSummaryListView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
		return rootView;
	}

    private void setUpTransactionDetailsList(){
	    String[] previousTransactionSummaryArray = getResources().getStringArray(R.array.trans_history_summary_details_item_titles);
        // The arguments must exist and hold "TransactionList", or the reads below throw
        // NullPointerException.
        transactionHistory = getArguments().getParcelable("TransactionList");
        List<String> previousTransacitonSummary = new ArrayList<String>();
        // The array is copied into an ArrayList because titles are removed and appended below.
        Collections.addAll(previousTransacitonSummary, previousTransactionSummaryArray);
        List<String> previousTransactionSummaryValues = new ArrayList<String>();
        // The first three values are type, id and date, in that order, matching the first three
        // resource titles.
        previousTransactionSummaryValues.add(transactionHistory.gettTransactionType());
        previousTransactionSummaryValues.add(transactionHistory.gettTransactionId());
        String transDate = formatTransDate();
        previousTransactionSummaryValues.add(transDate);

        // getTransactionServicePlan always returns at least two spaces, so the trim is what
        // detects "no plan". With all three descriptions null it returns "  ", and title index 3
        // is dropped.
        if(getTransactionServicePlan()!=null && !TextUtils.isEmpty(getTransactionServicePlan().trim())) {
            previousTransactionSummaryValues.add(getTransactionServicePlan());
        } else if(previousTransacitonSummary.size()>=4){
            previousTransacitonSummary.remove(3);
        }

        // Nickname and group name each append a hard-coded title only when their value is present,
        // so the two lists grow together.
        if(transactionHistory.getDeviceInfo() != null && transactionHistory.getDeviceInfo().getDevNickName() != null && !transactionHistory.getDeviceInfo().getDevNickName().isEmpty()){
            previousTransactionSummaryValues.add(transactionHistory.getDeviceInfo().getDevNickName());
            previousTransacitonSummary.add("Device Nickname");
        }

        if(transactionHistory.getGroupInfo() != null && transactionHistory.getGroupInfo().getGroupName() != null && !transactionHistory.getGroupInfo().getGroupName().isEmpty()){
            previousTransactionSummaryValues.add(transactionHistory.getGroupInfo().getGroupName());
            previousTransacitonSummary.add("Group Name");
        }
        // A missing device info, null or empty number becomes the placeholder. A number starting
        // with 'T' is kept as it is. Any other number is formatted if it has 10 characters, so
        // "5551234567" becomes "(555) 123-4567", and any other length becomes the placeholder.
        String phNo = transactionHistory.getDeviceInfo() != null ? transactionHistory.getDeviceInfo().getDevMin() : null;
        if(phNo == null || phNo.equals("")) {
            phNo = getResources().getString(R.string.service_plan_blank);
        }
        else if(phNo.charAt(0) != 'T'){
            if(phNo.length()== 10){
                phNo = "(" + phNo.substring(0,3) + ") " + phNo.substring(3,6) + "-" + phNo.substring(6);
            }
            else{
                phNo = getResources().getString(R.string.service_plan_blank);
            }
        }
        // The phone row is always the last row.
        previousTransactionSummaryValues.add(phNo);
        previousTransacitonSummary.add("Phone Number");
        TransactionDetailsHandler transSummaryHandler = new TransactionDetailsHandler(previousTransacitonSummary, previousTransactionSummaryValues);
        // The adapter gets the application context rather than the fragment's context.
        TransactionHistoryDetailsAdapter transactionHistorySumAdapter = new TransactionHistoryDetailsAdapter(GlobalLibraryValues.getAppContext(), transSummaryHandler);
        transactionSummaryListView.setAdapter(transactionHistorySumAdapter);
    }

    /**
     * Only the separators change, from MM-dd-yyyy to MM/dd/yyyy. If the text does not parse, the
     * raw string is returned unchanged.
     */
    private String formatTransDate() {
	    String result;
        SimpleDateFormat input = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
        SimpleDateFormat output = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        Date parsed = null;
        try {
            parsed = input.parse(transactionHistory.gettTransactionDate());
            result = output.format(parsed);
        } catch (ParseException e) {
            result = transactionHistory.gettTransactionDate();
        }
        return result;
    }

    /**
     * Joins the three plan descriptions with single spaces, treating null as empty, so empty parts
     * still leave their spaces behind.
     */
    private String getTransactionServicePlan() {

        String servicePlanDesc =  transactionHistory.gettServicePlanDescription() == null? "" : transactionHistory.gettServicePlanDescription();
        // Each null check tests its own description.
        String servicePlanGroupDesc =  transactionHistory.gettServicePlanDescription2() == null? "" : transactionHistory.gettServicePlanDescription2();
        String deviceWarrantyPlanDesc =  transactionHistory.gettServicePlanDescription3() == null? "" : transactionHistory.gettServicePlanDescription3();

        // For the SIMPLE_MOBILE brand the second description comes first. Every other brand keeps
        // the order 1, 2, 3.
        if(GlobalLibraryValues.getBrand().equals("SIMPLE_MOBILE")) {
            return servicePlanGroupDesc + " " + servicePlanDesc + " " + deviceWarrantyPlanDesc;
        } else {
            return servicePlanDesc + " " + servicePlanGroupDesc + " " + deviceWarrantyPlanDesc;
        }
    }

    /**
     * Holds the titles and values of the transaction details list
     */
    public class TransactionDetailsHandler {
        /**
         * Parallel lists: title i labels value i, and the adapter sizes the list by value.
         */
        private List<String> title;
        private List<String> value;

        TransactionDetailsHandler(List<String> title, List<String> value) {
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
