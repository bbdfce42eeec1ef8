/*
 * Binds inbox messages to list rows showing a title and sent time, with unread messages in bold.
 * The activity supplies the initial list through the constructor and later snapshots through
 * setMesssageList, which triggers a full rebind. The adapter does not handle taps itself; it only
 * marks rows as clickable for accessibility services.
 */
package com.selnonia.generic.myaccountcommonui.activity.notifications;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.R;
import com.urbanairship.messagecenter.Message;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class NotificationHistoryExpandableAdapter extends RecyclerView.Adapter<NotificationHistoryExpandableAdapter.NotificationViewHolder> {


    private List<Message> messsageList;
    private Context context;

    NotificationHistoryExpandableAdapter(Context context, List<Message> messsageList) {
        this.context = context;
        this.messsageList = messsageList;

    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.notification_item, parent, false);
        // Adds a click action with an empty label so accessibility services announce each row as
        // actionable. The actual tap is handled by the activity's touch listener on the
        // RecyclerView.
        ViewCompat.setAccessibilityDelegate(itemView, new AccessibilityDelegateCompat(){

            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.ACTION_CLICK, ""));
            }

        });
        return new NotificationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        final TextView tv_title = holder.tv_title;
        final TextView tv_date = holder.tv_date;

        final Message message = messsageList.get(position);

        tv_title.setText(message.getTitle());
        // Uses a fixed pattern of month-day-year with 24-hour time in the US locale, so digits and
        // ordering do not change with the device locale.
        tv_date.setText(new SimpleDateFormat("MM-dd-yyyy HH:mm", Locale.US).format(message.getSentDate()));

        // Both branches set the typeface because holders are recycled. Without the NORMAL branch,
        // a read message could keep the bold style left by an earlier unread row.
        if(message.isRead()) {
            tv_title.setTypeface(null, Typeface.NORMAL);
            tv_date.setTypeface(null, Typeface.NORMAL);
        } else {
            tv_title.setTypeface(null, Typeface.BOLD);
            tv_date.setTypeface(null, Typeface.BOLD);
        }

    }


    public void setMesssageList(List<Message> messsageList) {
        this.messsageList = messsageList;
        // Replaces the whole list and rebinds every row, since no per-item diff is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        return messsageList != null ? messsageList.size() : 0;
    }

    static class NotificationViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_date;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.title_text);
            tv_date = itemView.findViewById(R.id.date_text);
        }
    }
}
