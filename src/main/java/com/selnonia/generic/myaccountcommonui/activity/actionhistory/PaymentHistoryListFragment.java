/*
 * Shows the payment history that the hosting activity holds, sorted in place through sortedTicket
 * and drawn by a PaymentHistoryListAdapter. onCreateView binds the views and wires the first and
 * fourth filter buttons. It then reads the list from the host and applies the date sort once,
 * before onViewCreated decides whether the error text shows. Each of the two buttons has its own
 * counter, so repeated taps alternate between increasing and decreasing order. Tapping a row opens
 * PaymentHistoryDetailsFragment for that transaction on the back stack.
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
import androidx.fragment.app.FragmentTransaction;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePaymentHistory;

/**
 * Displays the payment history list, sortable by date or amount.
 */
public class PaymentHistoryListFragment extends Fragment {

    private ListView paymentHistoryList;
    private ResponsePaymentHistory.TransactionPaymentHistory paymentHistory;
    /**
     * Counts date-button sorts in a two-step cycle: 0 sorts DATE-INC, 1 sorts DATE-DEC, and a
     * value of 2 is reset to 0 first. Because onCreateView already sorts once (0 becomes 1), the
     * user's first tap on the date button gives DATE-DEC, the second DATE-INC.
     */
    private int toggle_date = 0;
    /**
     * Same two-step cycle for the amount button, but nothing runs it at creation, so its first tap
     * gives AMOUNT-INC.
     */
    private int toggle_amount = 0;
    private final String SIMPLETAG = getClass().getSimpleName();

    Context context;
    Button filter_button1;
    Button filter_button2;
    Button filter_button3;
    Button filter_button4;
    LinearLayout layout1;
    LinearLayout layout2;
    LinearLayout layout3;
    LinearLayout layout4;
    View view1;
    View view2;
    View view3;
    View view4;
    /**
     * Id of the button last announced to accessibility; starting at -1 ensures the first selection
     * is announced, and later taps on the same button only flip the order without announcing
     * again.
     */
    int currentSelectedId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_payment_history, container, false);
        paymentHistoryList = rootView.findViewById(R.id.payment_history_list_view);
        filter_button1 = rootView.findViewById(R.id.ticket_filter_button1);
        filter_button2 = rootView.findViewById(R.id.ticket_filter_button2);
        filter_button3 = rootView.findViewById(R.id.ticket_filter_button3);
        filter_button4 = rootView.findViewById(R.id.ticket_filter_button4);
        layout1 = rootView.findViewById(R.id.ticket_filter_layout1);
        layout2 = rootView.findViewById(R.id.ticket_filter_layout2);
        layout3 = rootView.findViewById(R.id.ticket_filter_layout3);
        layout4 = rootView.findViewById(R.id.ticket_filter_layout4);
        view1 = rootView.findViewById(R.id.ticket_filter_divider1);
        view2 = rootView.findViewById(R.id.ticket_filter_divider2);
        view3 = rootView.findViewById(R.id.ticket_filter_divider3);
        view4 = rootView.findViewById(R.id.ticket_filter_divider4);
        // Must run after the views above are bound, since it hides layouts and sets listeners on
        // the buttons.
        filterButtonsListener();

        // The list has to be read before defaultFilterOnClick, which sorts it and fills the
        // adapter; if the host returns null, only the button styling is applied.
        paymentHistory = getPaymentList();
        defaultFilterOnClick();
        paymentHistoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes paymentHistory directly, which matches the rows because the
                // adapter is built on that same sorted object.
                ResponsePaymentHistory.TransactionPaymentHistory.Transaction paymentTransactionDetails =
                        paymentHistory.getTransaction().get(position);

                Bundle bundle = new Bundle();
                bundle.putParcelable("PaymentTransaction", paymentTransactionDetails);

                // Replacing the container and adding to the back stack lets the back button return
                // to this list.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment mFragment = new PaymentHistoryDetailsFragment();
                mFragment.setArguments(bundle);
                fragmentTransaction.replace(R.id.container, mFragment, "PaymentHistoryDetailsFragment");
                fragmentTransaction.addToBackStack("PaymentHistoryDetailsFragment");
                fragmentTransaction.commit();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView errorText = view.findViewById(R.id.payment_error_text);
        // A null list hides the sort buttons as well as showing the error; an empty list shows the
        // error but keeps the buttons.
        if (paymentHistory == null) {
            errorText.setVisibility(View.VISIBLE);
            View sortButtons = view.findViewById(R.id.sort_buttons_payment_history);
            sortButtons.setVisibility(View.GONE);
        } else if (paymentHistory.getTransaction().size() <= 0) {
            errorText.setVisibility(View.VISIBLE);
        } else {
            errorText.setVisibility(View.GONE);
        }
    }

    /**
     * The list of the host: the payment history screen, or the V2 one in multi-line mode.
     */
    private ResponsePaymentHistory.TransactionPaymentHistory getPaymentList() {
        // Any host that is not PaymentHistoryV2Activity is cast to PaymentHistoryActivity.
        return getActivity() instanceof PaymentHistoryV2Activity ? ((PaymentHistoryV2Activity) getActivity()).getPaymentList()
                : ((PaymentHistoryActivity) getActivity()).getPaymentList();
    }

    /**
     * Reloads the payment list into the adapter after it is sorted
     */
    private void updatePaymentHistoryList() {
        // Re-reads from the host rather than reusing the field; when the list is null or empty no
        // adapter is set.
        paymentHistory = getPaymentList();
        if (paymentHistory != null && paymentHistory.getTransaction().size() > 0) {
            PaymentHistoryListAdapter paymentHistoryListAdapter = new PaymentHistoryListAdapter(getActivity().getApplicationContext(), paymentHistory);
            paymentHistoryList.setAdapter(paymentHistoryListAdapter);
            paymentHistoryListAdapter.notifyDataSetChanged();
        }
    }

    private void filterButtonsListener() {
        // Only buttons 1 and 4 get listeners; the layouts of the second and third are hidden here.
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
                // The text announced is the button label with " Selected" appended.
                if (currentSelectedId != filter_button4.getId()) {
                    CommonUIUtilities.fireAccessibilityEvent(context, filter_button4.getText().toString().concat(" Selected"));
                    currentSelectedId = filter_button4.getId();
                }
                filter_button4.setBackgroundResource(R.drawable.bgd_sort_btn);
                filter_button4.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
                filter_button1.setBackgroundResource(R.drawable.bgd_sort_btn_inactive);
                filter_button1.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STWhite_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));
                // Clears both dividers so only the one under the newly chosen button shows.
                setViewsInvisible();
                view4.setVisibility(View.VISIBLE);
                if (paymentHistory != null) {
                    // Reset happens before the check so the counter stays in 0..1 when choosing
                    // the order.
                    if (toggle_amount == 2) toggle_amount = 0;
                    if (toggle_amount == 0)
                        paymentHistory.sortedTicket("AMOUNT-INC", CommonUIGlobalValues.isMultiLine());
                    else paymentHistory.sortedTicket("AMOUNT-DEC", CommonUIGlobalValues.isMultiLine());
                    toggle_amount++;
                    updatePaymentHistoryList();
                }
            }
        });
    }

    /**
     * Selects the date filter and toggles between ascending and descending date order
     */
    private void defaultFilterOnClick() {
        // Also runs once from onCreateView, so the screen opens with the date button selected and
        // its counter advanced.
        if (currentSelectedId != filter_button1.getId()) {
            CommonUIUtilities.fireAccessibilityEvent(context, filter_button1.getText().toString().concat(" Selected"));
            currentSelectedId = filter_button1.getId();
        }
        filter_button1.setBackgroundResource(R.drawable.bgd_sort_btn);
        filter_button1.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
        filter_button4.setBackgroundResource(R.drawable.bgd_sort_btn_inactive);
        filter_button4.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STWhite_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));
        setViewsInvisible();
        view1.setVisibility(View.VISIBLE);
        if (paymentHistory != null) {
            if (toggle_date == 2) toggle_date = 0;
            if (toggle_date == 0)
                paymentHistory.sortedTicket("DATE-INC", CommonUIGlobalValues.isMultiLine());
            else paymentHistory.sortedTicket("DATE-DEC", CommonUIGlobalValues.isMultiLine());
            toggle_date++;
            updatePaymentHistoryList();
        }
    }

    /**
     * Hides the dividers that mark the selected filter button
     */
    private void setViewsInvisible() {
        view1.setVisibility(View.GONE);
        view4.setVisibility(View.GONE);
    }
}
