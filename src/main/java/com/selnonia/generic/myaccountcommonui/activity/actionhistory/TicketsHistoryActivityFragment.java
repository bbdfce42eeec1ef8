/*
 * Shows the shared ticket history as a sortable list and opens a details screen for a tapped
 * ticket. Three header buttons sort by date, type or status through
 * TicketsHistoryActivity.ticketsHistory.sortedTicket, and repeated taps on one button alternate
 * between ascending and descending. After every sort the list adapter is rebuilt, so the rows
 * follow the new order. TicketsListAdapter and the item-click handler read the same static ticket
 * list by position, so a tapped row maps to the ticket drawn there. The date sort is applied as
 * soon as the view is created.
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selnonia.generic.myaccountcommonui.R;

public class TicketsHistoryActivityFragment extends Fragment {
    private ViewGroup container;
    /**
     * Per-column tap counters. A value of 0 means the next tap sorts ascending and 1 means
     * descending; 2 is reset to 0 before use, so taps alternate. Each column keeps its own
     * counter, so switching columns leaves the other counters as they were.
     */
    private int toggle_date = 0;
    private int toggle_type = 0;
    private int toggle_status = 0;
    ListView ticketsList;
    String[] ticketNumber;
    String[] status;
    String[] type;
    String[] device;
    LinearLayout layout1;
    LinearLayout layout2;
    LinearLayout layout3;
    LinearLayout layout4;
    View view1;
    View view2;
    View view3;
    View view4;
    private Button filter_button1;
    private Button filter_button2;
    private Button filter_button3;
    private Button filter_button4;
    private String min;
    private String deviceNickName;
    TicketsListAdapter ticketAdapter;
    private LayoutInflater mInflater;
    Context context;
    private final String SIMPLETAG = getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.container = container;
        // This must be set before defaultButtonListener runs below, because that method resolves
        // colours through this context.
        context = getActivity();
        View rootView = inflater.inflate(R.layout.fragment_tickets_history, container, false);
        ((TicketsHistoryActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.tickets_history_title));
        ticketsList = rootView.findViewById(R.id.TicketsList);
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
        // Listeners are wired only after every button, layout and divider has been looked up
        // above. The initial date sort then runs: toggle_date moves from 0 to 1 after DATE-INC, so
        // the first tap on the date button gives DATE-DEC.
        filterButtonsListener();
        defaultButtonListener();
        ticketsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the same list the adapter draws, in its current sorted order.
                // The array holds id, status, type, creation time, description, title and device
                // nickname in that order, and it is passed under the key Message.
                String[] ticketInfo = {String.valueOf(TicketsHistoryActivity.ticketsHistory.getTicket().get(position).getId()), TicketsHistoryActivity.ticketsHistory.getTicket().get(position).getStatus(), TicketsHistoryActivity.ticketsHistory.getTicket().get(position).getType(),
                        TicketsHistoryActivity.ticketsHistory.getTicket().get(position).getCreationDatetime(), TicketsHistoryActivity.ticketsHistory.getTicket().get(position).getDescription(), TicketsHistoryActivity.ticketsHistory.getTicket().get(position).getTitle(), TicketsHistoryActivity.ticketsHistory.getTicket().get(position).getDeviceNickname()};
                Bundle bundle = new Bundle();
                // Tracking data is optional; when it is missing, the Tracking key is simply absent
                // from the bundle.
                if (TicketsHistoryActivity.ticketsHistory.getTicket().get(position).getTrackingInformation() != null) {
                    String[] trackingInfo = {TicketsHistoryActivity.ticketsHistory.getTicket().get(position).getTrackingInformation().getTrackingId(), TicketsHistoryActivity.ticketsHistory.getTicket().get(position).getTrackingInformation().getTrackingURL()};
                    bundle.putStringArray("Tracking", trackingInfo);
                }
                bundle.putStringArray("Message", ticketInfo);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                Fragment ticketDetailsFrag = new TicketDetailsFragment();
                ticketDetailsFrag.setArguments(bundle);
                fragmentTransaction.replace(R.id.container, ticketDetailsFrag);
                // Keeping the replacement on the back stack lets Back return to this list.
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return rootView;
    }

    private void filterButtonsListener() {
        // The fourth filter row is hidden, and only the first three buttons get listeners.
        layout4.setVisibility(View.GONE);
        filter_button1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Running the date sort again flips its direction, because the counter already
                // advanced on the previous run.
                defaultButtonListener();
            }
        });

        filter_button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Highlights the tapped button and marks the other two as inactive.
                filter_button2.setBackgroundResource(R.drawable.bgd_sort_btn);
                filter_button2.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));

                filter_button1.setBackgroundResource(R.drawable.bgd_sort_btn_inactive);
                filter_button1.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STWhite_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));

                filter_button3.setBackgroundResource(R.drawable.bgd_sort_btn_inactive);
                filter_button3.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STWhite_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));

                setViewsInvisible();
                // Only the active column's divider stays visible, marking the current sort.
                view2.setVisibility(View.VISIBLE);

                // Trace: the first tap sorts TYPE-INC at toggle_type 0 and leaves it at 1. The
                // second tap sorts TYPE-DEC and leaves it at 2. The third tap resets it to 0 and
                // sorts TYPE-INC again.
                if (toggle_type == 2)
                    toggle_type = 0;
                if (toggle_type == 0)
                    TicketsHistoryActivity.ticketsHistory.sortedTicket("TYPE-INC");
                else
                    TicketsHistoryActivity.ticketsHistory.sortedTicket("TYPE-DEC");
                toggle_type++;
                updateTicketsHistoryList();
            }
        });

        filter_button3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                filter_button3.setBackgroundResource(R.drawable.bgd_sort_btn);
                filter_button3.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));

                filter_button1.setBackgroundResource(R.drawable.bgd_sort_btn_inactive);
                filter_button1.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STWhite_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));

                filter_button2.setBackgroundResource(R.drawable.bgd_sort_btn_inactive);
                filter_button2.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STWhite_NTWhite_TRWhite_WFMWhite_TWWhite_GSWhite));

                setViewsInvisible();
                view3.setVisibility(View.VISIBLE);

                // Same alternation as the type button, using its own counter.
                if (toggle_status == 2)
                    toggle_status = 0;
                if (toggle_status == 0)
                    TicketsHistoryActivity.ticketsHistory.sortedTicket("STATUS-INC");
                else
                    TicketsHistoryActivity.ticketsHistory.sortedTicket("STATUS-DEC");
                toggle_status++;
                updateTicketsHistoryList();
            }
        });
    }

    /**
     * Applies the date sort and its highlight; it runs both for the initial state and for taps on
     * the first button.
     */
    private void defaultButtonListener() {
        filter_button1.setBackgroundResource(R.drawable.bgd_sort_btn);
        filter_button1.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));

        filter_button2.setBackgroundResource(R.drawable.bgd_sort_btn_inactive);
        filter_button2.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));

        filter_button3.setBackgroundResource(R.drawable.bgd_sort_btn_inactive);
        filter_button3.setTextColor(ContextCompat.getColor(context, R.color.color_SMBlack_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));

        setViewsInvisible();
        view1.setVisibility(View.VISIBLE);

        if (toggle_date == 2)
            toggle_date = 0;
        if (toggle_date == 0)
            TicketsHistoryActivity.ticketsHistory.sortedTicket("DATE-INC");
        else
            TicketsHistoryActivity.ticketsHistory.sortedTicket("DATE-DEC");
        toggle_date++;
        updateTicketsHistoryList();
    }

    public void updateTicketsHistoryList() {
        // When the list is empty nothing is set, so the list keeps whatever adapter it already
        // had, or none.
        if (TicketsHistoryActivity.ticketsHistory.getTicket().size() > 0) {
            // A fresh adapter is created each time. It reads the shared ticket list while drawing,
            // so the order left by sortedTicket is what appears.
            ticketAdapter = new TicketsListAdapter(getActivity().getApplicationContext(), min);
            ticketsList.setAdapter(ticketAdapter);
            ticketAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides all three dividers so the caller can then show only the active one.
     */
    private void setViewsInvisible() {
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
    }

}
