/*
 * Draws each ticket of the shared history as a row with its number, date, type and status, plus a
 * tinted arrow. It keeps no copy of the data: count, items and row text are read from
 * TicketsHistoryActivity.ticketsHistory at call time. Any reordering done there therefore shows up
 * on the next redraw.
 */
package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnonia.generic.myaccountcommonui.R;

public class TicketsListAdapter extends BaseAdapter {

    private Context mContext;
    private String min;
    private int detailsArrowColor;

    public TicketsListAdapter(Context context, String min) {
        mContext = context;
        this.min = min;
        // The arrow tint is resolved once here and reused for every row.
        detailsArrowColor= ContextCompat.getColor(context,R.color.actionbarbackgroundcolor);
    }

    @Override
    public int getCount() {
        return TicketsHistoryActivity.ticketsHistory.getTicket().size();
    }

    @Override
    public Object getItem(int position) {
        return TicketsHistoryActivity.ticketsHistory.getTicket().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the fragment's click handler goes by position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Reuses a recycled row when one is given and inflates only when convertView is null.
        // Every field is set below, so no stale text from a previous row remains.
        if (view == null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(mContext);
            view = layoutInflater.inflate(R.layout.adapter_tickets_item, parent, false);
        }
        TextView ticketNum = view.findViewById(R.id.ticket_num_value_text);
        TextView date = view.findViewById(R.id.ticket_date_value_text);
        TextView type = view.findViewById(R.id.ticket_type_value_text);
        TextView status = view.findViewById(R.id.ticket_status_value_text);
        ImageView ticketArrow = view.findViewById(R.id.ticket_arrow);

        ticketNum.setText(TicketsHistoryActivity.ticketsHistory.getTicket().get(position).getId());
        // Keeps the first ten characters, so YYYY-MM-DDThh:mm becomes YYYY-MM-DD. A value shorter
        // than ten characters makes substring throw.
        date.setText(TicketsHistoryActivity.ticketsHistory.getTicket().get(position).getCreationDatetime().substring(0, 10));
        type.setText(TicketsHistoryActivity.ticketsHistory.getTicket().get(position).getType());
        status.setText(TicketsHistoryActivity.ticketsHistory.getTicket().get(position).getStatus());
        ticketArrow.setColorFilter(detailsArrowColor, PorterDuff.Mode.SRC_ATOP);
        return view;
    }
}
