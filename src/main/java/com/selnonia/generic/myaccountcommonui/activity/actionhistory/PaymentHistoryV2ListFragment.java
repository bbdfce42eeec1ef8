/*
 * Lists the payment orders held by the hosting PaymentHistoryV2Activity and lets the user sort
 * them with two buttons, one by date and one by amount, each switching between ascending and
 * descending on every press. onCreateView looks up the views, registers the button listeners,
 * reads the history from the activity and builds the adapter. onViewCreated then decides whether
 * to show the error text. A sort press calls sortedTicket on the shared history object and
 * rebuilds the adapter. Tapping a row opens PaymentHistoryDetailsV2Fragment for that order and
 * puts it on the back stack.
 */
package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePaymentHistoryV2;

/**
 * The Fragment that shows the List of Payments that has been done through the
 * account.
 * 
 *
 */
public class PaymentHistoryV2ListFragment extends Fragment {

	private ListView paymentHistoryList;
	private ResponsePaymentHistoryV2 paymentHistory;
	Context context;
	View view1;
	View view2;
	View view3;
	View view4;
	LinearLayout layout1;
	LinearLayout layout2;
	LinearLayout layout3;
	LinearLayout layout4;
	Button filter_button1;
	Button filter_button2;
	Button filter_button3;
	Button filter_button4;
	/**
	 * Counts presses of the date button. A count of 0 sorts DATE-INC and 1 sorts DATE-DEC, and it
	 * is reset once it reaches 2. For example, the first press sorts INC and leaves 1, the second
	 * sorts DEC and leaves 2, and the third resets to 0 and sorts INC again.
	 */
	private int toggle_date = 0;
	/**
	 * Counts presses of the amount button in the same way: 0 sorts AMOUNT-INC, 1 sorts AMOUNT-DEC,
	 * and 2 resets to 0 before sorting.
	 */
	private int toggle_amount = 0;
	private final String SIMPLETAG = getClass().getSimpleName();
	/**
	 * Id of the sort button selected last, or -1 before any press. The accessibility announcement
	 * fires only when this changes, so pressing the same button again stays silent.
	 */
	int currentSelectedId = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		context = getActivity();
		View viewFragment = inflater.inflate(R.layout.fragment_payment_history, container, false);
		paymentHistoryList = viewFragment.findViewById(R.id.payment_history_list_view);
		filter_button1 = viewFragment.findViewById(R.id.ticket_filter_button1);
		filter_button2 = viewFragment.findViewById(R.id.ticket_filter_button2);
		filter_button3 = viewFragment.findViewById(R.id.ticket_filter_button3);
		filter_button4 = viewFragment.findViewById(R.id.ticket_filter_button4);
		layout1 = viewFragment.findViewById(R.id.ticket_filter_layout1);
		layout2 = viewFragment.findViewById(R.id.ticket_filter_layout2);
		layout3 = viewFragment.findViewById(R.id.ticket_filter_layout3);
		layout4 = viewFragment.findViewById(R.id.ticket_filter_layout4);
		view1 = viewFragment.findViewById(R.id.ticket_filter_divider1);
		view2 = viewFragment.findViewById(R.id.ticket_filter_divider2);
		view3 = viewFragment.findViewById(R.id.ticket_filter_divider3);
		view4 = viewFragment.findViewById(R.id.ticket_filter_divider4);
		// Also hides layouts 2 and 3, so only button 1 (date) and button 4 (amount) can be used.
		filterButtonsListener();

		// The cast needs the host to be a PaymentHistoryV2Activity, or it throws
		// ClassCastException.
		paymentHistory = ((PaymentHistoryV2Activity)getActivity()).getPaymentHistoryV2();
		updatePaymentHistoryList();

		// Starts with the date button styled as active and its divider showing, but no sort is
		// applied. The list keeps the order the activity gave, and currentSelectedId stays -1, so
		// the first date press still announces.
		view1.setVisibility(View.VISIBLE);
		filter_button1.setBackgroundResource(R.drawable.bgd_sort_btn);
		filter_button1.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
		filter_button4.setBackgroundResource(R.drawable.bgd_sort_btn_inactive);
		filter_button4.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STWhite_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));

		paymentHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked row position is used directly as an index into orders, so this
				// relies on the adapter showing rows in the same order as that list.
				ResponsePaymentHistoryV2.Order order = paymentHistory.orders.get(position);
				Bundle bundle = new Bundle();
				bundle.putParcelable("PaymentTransaction", order);
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				Fragment f = new PaymentHistoryDetailsV2Fragment();
				f.setArguments(bundle);
				// Replaces the list in the container and adds the change to the back stack, so
				// Back returns to this list. The details fragment gets the order under the
				// "PaymentTransaction" key.
				fragmentTransaction.replace(R.id.container, f, "PaymentHistoryDetailsFragment");
				fragmentTransaction.addToBackStack("PaymentHistoryDetailsFragment");
				fragmentTransaction.commit();
			}
		});

		return viewFragment;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);
		TextView errorMessage = view.findViewById(R.id.payment_error_text);

		// A missing history or a null orders list shows the error text and removes the sort
		// buttons. An empty list shows the error text but keeps the sort buttons visible.
		if (paymentHistory == null || paymentHistory.getOrders() == null) {
			errorMessage.setVisibility(View.VISIBLE);
			View sortView = view.findViewById(R.id.sort_buttons_payment_history);
			sortView.setVisibility(View.GONE);
		} else if (paymentHistory.getOrders().size() <= 0) {
			errorMessage.setVisibility(View.VISIBLE);
		} else {
			errorMessage.setVisibility(View.GONE);
		}
	}

	/**
	 * Creates the {@link PaymentHistoryV2ListAdapter} and sets it on the list
	 * to populate it accordingly
	 */
	private void updatePaymentHistoryList() {

		// Reads the history from the activity again on each call. When the fragment is detached,
		// getActivity is null and the cached field is used instead.
		if (getActivity() != null) {
			paymentHistory = ((PaymentHistoryV2Activity) getActivity()).getPaymentHistoryV2();
		}
		if (paymentHistory != null && paymentHistory.getOrders() != null) {
			// With zero orders, no adapter is set, so the list keeps whatever adapter it had
			// before.
			if (paymentHistory.getOrders().size() > 0) {
				PaymentHistoryV2ListAdapter payment_history_details_adapter = new PaymentHistoryV2ListAdapter(getActivity().getApplicationContext(), paymentHistory);
				paymentHistoryList.setAdapter(payment_history_details_adapter);
				payment_history_details_adapter.notifyDataSetChanged();
			}
		}
	}

	private void filterButtonsListener() {

		layout2.setVisibility(View.GONE);
		layout3.setVisibility(View.GONE);
		filter_button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				defaultFilterOnClick();
			}
		});

		filter_button4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Announces the selection only when switching from the other button.
				if (currentSelectedId != filter_button4.getId()) {
					CommonUIUtilities.fireAccessibilityEvent(context, filter_button4.getText().toString() + " Selected");
					currentSelectedId = filter_button4.getId();
				}
				filter_button4.setBackgroundResource(R.drawable.bgd_sort_btn);
				filter_button4.setTextColor(ContextCompat.getColor(context,R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
				filter_button1.setBackgroundResource(R.drawable.bgd_sort_btn_inactive);
				filter_button1.setTextColor(ContextCompat.getColor(context,R.color.color_SMBlack_STWhite_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));
				setViewsInvisible();
				view4.setVisibility(View.VISIBLE);

				// With no history, the button styling still changes, but nothing is sorted and the
				// toggle count does not move.
				if (paymentHistory != null){
					if (toggle_amount == 2) {
						toggle_amount = 0;
					}
					if (toggle_amount == 0) {
						paymentHistory.sortedTicket("AMOUNT-INC");
					} else {
						paymentHistory.sortedTicket("AMOUNT-DEC");
					}
					toggle_amount++;
					updatePaymentHistoryList();
				}
			}
		});
	}

	/**
	 * Handles a date button press: restyles both buttons, shows only the date divider and applies
	 * the next date sort direction.
	 */
	private void defaultFilterOnClick() {
		if (currentSelectedId != filter_button1.getId()) {
			CommonUIUtilities.fireAccessibilityEvent(context, filter_button1.getText().toString() + " Selected");
			currentSelectedId = filter_button1.getId();
		}
		filter_button1.setBackgroundResource(R.drawable.bgd_sort_btn);
		filter_button1.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
		filter_button4.setBackgroundResource(R.drawable.bgd_sort_btn_inactive);
		filter_button4.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STWhite_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));
		setViewsInvisible();
		view1.setVisibility(View.VISIBLE);

		if (paymentHistory != null) {
			if (toggle_date >= 2) {
				toggle_date = 0;
			}
			if (toggle_date == 0) {
				paymentHistory.sortedTicket("DATE-INC");
			} else {
				paymentHistory.sortedTicket("DATE-DEC");
			}
			toggle_date++;
			updatePaymentHistoryList();
		}
	}

	/**
	 * Hides both dividers so the caller can show only the one under the active button.
	 */
	private void setViewsInvisible() {
		view1.setVisibility(View.GONE);
		view4.setVisibility(View.GONE);
	}
}
