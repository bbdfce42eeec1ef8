/*
 * Shows the transaction history held by the hosting TransactionActivity as a list and lets the
 * user re-sort it by date or by type with two filter buttons. onCreateView binds the views, reads
 * the history and wires the listeners. It then runs a first date sort through
 * defaultButtonListener, which also builds the list adapter. Each sort path restyles both buttons,
 * shows only its own divider, calls sortedTicket on the history and rebuilds the adapter. Tapping
 * a row opens a details fragment for that transaction. onViewCreated then sets the error text and
 * sort bar by whether the history is null, empty or filled.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseTransactionHistory;

public class TransactionHistoryListFragment extends Fragment
{
    Button filter_button1, filter_button2, filter_button3, filter_button4;
    LinearLayout layout1, layout2, layout3, layout4;
    View view1, view2, view3, view4;
    private ListView transactionList;
    /**
     * Each counter cycles 0, 1, 2; 2 is reset to 0 before use, so 0 picks the "INC" key and 1 the
     * "DEC" key. The two counters are independent, so changing filters keeps the other filter's
     * next direction.
     */
    private int toggle_date = 0, toggle_type = 0;
    private ResponseTransactionHistory.TransactionHistory transactionHistory;
    Context context;
    private final String SIMPLETAG = getClass().getSimpleName();


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        /**Context is used for resource fetching purpose*/
        context = getActivity();

        /**inflate the layout file for transaction list fragment*/
        View rootView = inflater.inflate(R.layout.fragment_transactionlist, container, false);

        filter_button1 = rootView.findViewById(R.id.ticket_filter_button1);
        filter_button2 = rootView.findViewById(R.id.ticket_filter_button2);
        filter_button3 = rootView.findViewById(R.id.ticket_filter_button3);
        filter_button4 = rootView.findViewById(R.id.ticket_filter_button4);

        transactionList = rootView.findViewById(R.id.transcationsListView);

        layout1 = rootView.findViewById(R.id.ticket_filter_layout1);
        layout2 = rootView.findViewById(R.id.ticket_filter_layout2);
        layout3 = rootView.findViewById(R.id.ticket_filter_layout3);
        layout4 = rootView.findViewById(R.id.ticket_filter_layout4);

        view1 = rootView.findViewById(R.id.ticket_filter_divider1);
        view2 = rootView.findViewById(R.id.ticket_filter_divider2);
        view3 = rootView.findViewById(R.id.ticket_filter_divider3);
        view4 = rootView.findViewById(R.id.ticket_filter_divider4);

        // The host must be a TransactionActivity or this cast throws. This must run, and context
        // must be set, before defaultButtonListener, which reads both to sort and colour the
        // buttons.
        transactionHistory = ((TransactionActivity)getActivity()).getTransactionList();
        /**For filter buttons click listener*/
        filterButtonsListener();
        /**for default setting*/
        defaultButtonListener();

        /**For transaction list item*/
        transactionList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                // The row position indexes getTransaction directly, so it matches the order left
                // by the last sortedTicket call the adapter was built from.
                ResponseTransactionHistory.TransactionHistory.Transaction myTransactionHistory = transactionHistory.getTransaction().get(i);
                Bundle bundle = new Bundle();
                bundle.putParcelable("TransactionList", myTransactionHistory);

                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                Fragment fragment = new TransactionHistoryDetailsFragment();
                fragment.setArguments(bundle);

                // Adding to the back stack lets Back return to the list. The view is then rebuilt
                // and defaultButtonListener runs again on the same toggle_date, so the date order
                // can flip.
                fragmentTransaction.replace(R.id.container, fragment, "TransactionHistoryDetailsFragment");
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        TextView error = view.findViewById(R.id.trans_error_text);
        // When the history is null, nothing is sorted or shown, and both the error text and the
        // sort bar are hidden.
        if (transactionHistory == null)
        {
            /**If there is no transaction history, hide the error text and the sort buttons*/
            error.setVisibility(View.GONE);
            view.findViewById(R.id.sort_buttons_transaction_history).setVisibility(View.GONE);
        }
        else if (transactionHistory.getTransaction().size() <= 0)
        {
            /**If the transaction list is empty, hide the sort buttons and display the error text*/
            view.findViewById(R.id.sort_buttons_transaction_history).setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
        }
        else
            error.setVisibility(View.GONE);
    }

    private void updateTransactionHistoryList()
    {
        // The adapter is only set for a non-empty history; otherwise the list keeps whatever
        // adapter it had, none on a first load.
        if (transactionHistory != null && transactionHistory.getTransaction().size() > 0)
        {
            // A new adapter is built on every sort, using the application context rather than the
            // activity.
            TransactionHistoryListAdapter transactionHistoryListAdapter = new TransactionHistoryListAdapter(getActivity().getApplicationContext(), transactionHistory);
            transactionList.setAdapter(transactionHistoryListAdapter);
            transactionHistoryListAdapter.notifyDataSetChanged();
        }
    }

    /**for filteration types*/
    private void filterButtonsListener()
    {
        /**unused filter layouts are hidden*/
        layout3.setVisibility(View.GONE);
        // Only buttons 1 and 2 get listeners below; layouts 3 and 4 stay hidden.
        layout4.setVisibility(View.GONE);

        filter_button1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping the date button goes through the same method as the first sort, so each
                // tap flips the date direction.
                defaultButtonListener();
            }
        });

        filter_button2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                /**Type filter button and text to active color*/
                filter_button2.setBackgroundResource(R.drawable.bgd_sort_btn);
                filter_button2.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));

                /**Date filter button and text to inactive color*/
                filter_button1.setBackgroundResource(R.drawable.bgd_sort_btn_inactive);
                filter_button1.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STWhite_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));
                // Both dividers are hidden first so that only the type divider shows.
                setViewsInvisible();
                view2.setVisibility(View.VISIBLE);

                if (transactionHistory != null)
                {
                    // Same wrap as toggle_date: after one INC and one DEC press, the value 2
                    // resets to 0 and the next press sorts by type ascending again.
                    if (toggle_type == 2)
                        toggle_type = 0;
                    if(toggle_type == 0)
                        transactionHistory.sortedTicket("TYPE-INC");
                    else
                        transactionHistory.sortedTicket("TYPE-DEC");
                    toggle_type++;
                    // Rebuilding the adapter makes the list show the new order returned by the
                    // sort.
                    updateTransactionHistoryList();
                }
            }
        });
    }

    /**sorts by date, toggling between ascending and descending order*/
    private void defaultButtonListener()
    {
        /**Filter button and text to active color*/
        filter_button1.setBackgroundResource(R.drawable.bgd_sort_btn);
        filter_button1.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));

        /**Filter button and text to inactive color*/
        filter_button2.setBackgroundResource(R.drawable.bgd_sort_btn_inactive);
        filter_button2.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STWhite_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));

        /**dividers are hidden and then only selected view1 visible */
        setViewsInvisible();
        view1.setVisibility(View.VISIBLE);

        /**call for sorting list of transactions by date in ascending or descending order*/
        if (transactionHistory != null)
        {
            // Example: the first call from onCreateView sees 0, sorts DATE-INC and leaves 1. The
            // next tap sorts DATE-DEC and leaves 2. The tap after that resets to 0 and sorts
            // DATE-INC.
            if (toggle_date == 2)
                toggle_date = 0;
            if(toggle_date == 0)
                transactionHistory.sortedTicket("DATE-INC");
            else
                transactionHistory.sortedTicket("DATE-DEC");
            toggle_date++;
            // The list is redrawn only when a history exists; the button styling above is applied
            // either way.
            updateTransactionHistoryList();
        }
    }


    /**hides the dividers of the date and type filter buttons*/
    private void setViewsInvisible()
    {
        // Only the first two dividers are reset; dividers 3 and 4 are left as the layout sets
        // them.
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
    }

}
