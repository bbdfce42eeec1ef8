/*
 * Shows one ticket's fields from a string array passed in the arguments under "Message", plus an
 * optional clickable tracking link from "Tracking". onCreateView inflates the layout, sets the
 * title on the host TicketsHistoryActivity, reads the arguments and binds the views through init.
 * It fills the fields only when the array has exactly seven entries.
 */
package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;

/**
 * The Fragment to show ticket details to the user
 * 
 *
 */
public class TicketDetailsFragment extends Fragment {

	private TextView ticketId, ticketType, ticketCreationDateTime,
			ticketStatus, ticketDescription, ticketTrackingNumber;
	/**
	 * Indexes read here: 0 is the ticket number, 1 the status, 2 the type, 3 the creation date and
	 * 4 the description as HTML.
	 */
	private String ticket_details[];
	/**
	 * Index 0 is the link text and index 1 is the link target. It stays null when the arguments
	 * have no "Tracking" key.
	 */
	private String tracking_info[] = null;
	private View rootView;
	private LinearLayout trackingLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_ticket_details, container,
				false);

		((TicketsHistoryActivity) getActivity()).setActionBarTitle(getResources().getString(R.string.ticket_details_title));

		if (getArguments() != null) {
			ticket_details = getArguments().getStringArray("Message");
			if (getArguments().containsKey("Tracking")) {
				tracking_info = getArguments().getStringArray("Tracking");
			}
		}

		// Must run after rootView is inflated, because init looks up every view from it.
		init();

		// For any length other than 7, all fields stay blank and the tracking layout keeps its
		// visibility from the layout file.
		if (ticket_details.length == 7) {
			ticketId.setText(ticket_details[0]);
			ticketType.setText(ticket_details[2]);
			ticketStatus.setText(ticket_details[1]);
			ticketCreationDateTime.setText(ticket_details[3]);
			ticketDescription.setText(CommonUIUtilities.fromHtml(ticket_details[4]));

			if (tracking_info != null) {
				trackingLayout.setVisibility(View.VISIBLE);
				// Builds an anchor tag that fromHtml turns into a link. LinkMovementMethod makes
				// the link respond to taps.
				String sampleTracking = "<a href=" + tracking_info[1] + ">"
						+ tracking_info[0] + "</a>";
				ticketTrackingNumber.setText(CommonUIUtilities.fromHtml(sampleTracking));
				ticketTrackingNumber
						.setMovementMethod(LinkMovementMethod.getInstance());
			} else {
				trackingLayout.setVisibility(View.GONE);
			}
		}

		return rootView;
	}

	/**
	 * Links all the UI components of the Ticket
	 */
	public void init() {

		ticketId = rootView.findViewById(R.id.tv_tnumber);
		ticketType = (TextView) rootView.findViewById(R.id.tv_type);
		ticketStatus = (TextView) rootView.findViewById(R.id.tv_status);
		ticketCreationDateTime = (TextView) rootView.findViewById(R.id.tv_date);
		ticketDescription = (TextView) rootView.findViewById(R.id.tv_desc);
		trackingLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_trackNumber);
		ticketTrackingNumber = (TextView) rootView
				.findViewById(R.id.tv_trackNumber);
	}

}
