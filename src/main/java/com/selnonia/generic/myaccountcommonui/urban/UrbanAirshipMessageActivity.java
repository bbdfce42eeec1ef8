/*
 * Screen that shows one message center message opened through Airship's view-rich-push intent,
 * with its title in a text view and its body in an Airship MessageFragment. The action bar offers
 * delete, which removes the message from the inbox and then either closes the screen for a user
 * with credentials or shows a login prompt.
 */
package com.selnonia.generic.myaccountcommonui.urban;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.MessageCenter;
import com.urbanairship.messagecenter.MessageFragment;
import com.urbanairship.webkit.AirshipWebView;

import java.util.HashSet;
import java.util.Set;

public class UrbanAirshipMessageActivity extends BaseUIActivity {


	/**
	 * Stays null when the intent has another action or the id is not in the inbox; the delete
	 * handler checks for that.
	 */
	private Message message = null;
	private AirshipWebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_message_detail);
		setActionBarToolBar(this.getResources().getString(R.string.notification_detail));
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		
		// Get the TextView used for the title
		 TextView title = findViewById(R.id.ua_msg);

	    // Get the progress bar that indicates the activity is still loading
	    ProgressBar progressBar = findViewById(android.R.id.progress);

	    // View rich push message
	    Intent intent = getIntent();
	    // Any other action leaves the title and message container empty.
	    if ("com.urbanairship.VIEW_RICH_PUSH_MESSAGE".equals(intent.getAction())) {
	            // The id is the scheme-specific part of the data URI, e.g. "message:abc" gives
	            // "abc".
	            String messageId = intent.getData().getSchemeSpecificPart();

	            if (messageId != null) {
	                message = MessageCenter.shared().getInbox().getMessage(messageId);
				}
            
            // Do we have a message?
            if (message!=null) {

                title.setText(message.getTitle().trim());
                // On recreation the fragment manager restores the fragment itself, so it is added
                // only on first creation to avoid a second copy.
                if (savedInstanceState == null) {

                    // Create a message fragment to manage loading and displaying the message
                    final MessageFragment fragment = MessageFragment.newInstance(messageId);

                    // Try displaying the message, if any
                    this.getSupportFragmentManager().beginTransaction().add(R.id.message_container, fragment).commit();
                }
            }
	    }
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The base activity must inflate the menu first so both items below can be found.
        super.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.actionbar_ua_delete);
        item.setVisible(true);

        item = menu.findItem(R.id.chat_actionbar);
        item.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.actionbar_ua_delete) {
            if (message != null) {
                Set<String> messageIds = new HashSet<String>();
                messageIds.add(message.getMessageId());
                MessageCenter.shared().getInbox().deleteMessages(messageIds);
            }
            // After any delete, the screen closes when there is an account id with a RONS token or
            // a non-empty default device ESN; otherwise it stays open and prompts for login.
            if ((GlobalOauthValues.isAccountIdPresent() && GlobalOauthValues.isTokenRONSPresent())
                    ||( CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn() != null &&
                            !CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn().isEmpty())) {
                    finish();
                }
                else {
                    CustomSnackBar.setSnackBar(UrbanAirshipMessageActivity.this, this.getResources().getString(R.string.please_login), true);

            }

                // The tap is consumed in both branches.
                return true;
        }
        return super.onOptionsItemSelected(item);	}

}
