/*
 * Shows the push message center inbox as a tappable list and keeps it in sync with the inbox.
 * onCreate reads the inbox once to build the adapter and wires a touch listener that opens the
 * message center on the tapped message. onResume registers this activity as the inbox listener and
 * refreshes, and onPause unregisters it, so onInboxUpdated only refreshes while the screen is in
 * the foreground. notificationListData is shared by the click handler and refreshUI, which
 * replaces it on each refresh.
 */
package com.selnonia.generic.myaccountcommonui.activity.notifications;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.ItemTouchListener;
import com.selnonia.generic.myaccountlibrary.TagDetails;
import com.urbanairship.messagecenter.InboxListener;
import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.MessageCenter;

import java.util.ArrayList;
import java.util.List;

public class NotificationHistoryActivity extends BaseUIActivity implements InboxListener {

    private RecyclerView notificationListView;
    private NotificationHistoryExpandableAdapter notificationHistoryExpandableAdapter;
    private List<Message> notificationListData;
    private ArrayList<TagDetails> list_tag_details;
    private String parentClass;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        setContentView(R.layout.activity_notifications_list);

        setActionBarToolBar(getResources().getString(R.string.notification_inbox));

        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, since getExtras returns null when there are none
        // and this call would then throw.
        parentClass = bundle.getString("PARENT_CLASS");

        notificationListView = findViewById(R.id.notificationList);
        notificationListData = getMessages();
        list_tag_details = CommonUIGlobalValues.getPrefMap();

        Log.d(getClass().getSimpleName(), "inboxpush: " + MessageCenter.shared().getInbox().getMessages());

        notificationHistoryExpandableAdapter = new NotificationHistoryExpandableAdapter(context, notificationListData);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        notificationListView.setLayoutManager(layoutManager);
        notificationListView.setAdapter(notificationHistoryExpandableAdapter);
        notificationListView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        notificationListView.addOnItemTouchListener(new ItemTouchListener(new ItemTouchListener.OnAdapterClickListener() {
            @Override
            public void onClick(View aView, int aPosition) {
                // The position is looked up in the field rather than in a captured list, so after
                // refreshUI swaps in a new inbox snapshot, taps resolve against the same list the
                // adapter is showing.
                Message message = notificationListData.get(aPosition);
                if(message != null)
                {
                    MessageCenter.shared().showMessageCenter(message.getMessageId());
                }
            }
        }, context));


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration is paired with removal in onPause. The immediate refreshUI catches any
        // inbox changes made while the listener was not registered.
        MessageCenter.shared().getInbox().addListener(this);
        refreshUI();
    }

    private void refreshUI() {
        notificationListData = getMessages();

        // A null or empty inbox hides the list and shows the view with the platform empty id
        // instead, so the layout must contain a view with android.R.id.empty.
        if (notificationListData == null || notificationListData.isEmpty()) {
            notificationListView.setVisibility(View.GONE);
            findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
        } else {
            notificationListView.setVisibility(View.VISIBLE);
            findViewById(android.R.id.empty).setVisibility(View.GONE);

            if (notificationHistoryExpandableAdapter != null) {
                // The adapter receives the same list instance the click handler indexes, which
                // keeps row positions and tapped messages aligned.
                notificationHistoryExpandableAdapter.setMesssageList(notificationListData);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Relies on the superclass having inflated a menu that contains chat_actionbar, because
        // findItem returns null otherwise.
        menu. findItem(R.id.chat_actionbar).setVisible(true);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MessageCenter.shared().getInbox().removeListener(this);
    }

    @Override
    public void onInboxUpdated() {
        refreshUI();
    }

    /**
     * Each call asks the shared inbox for its current messages, so every refresh works on a new
     * snapshot.
     */
    private List<Message> getMessages() {
        return MessageCenter.shared().getInbox().getMessages();
    }
}
