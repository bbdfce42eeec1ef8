package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Summary of a completed redemption, from the extras CompletedTransactionActivity hands on as
 * arguments (Nickname, Min, Esn, Sim, Device_Type). sendEmail mails the same lines.
 */
public class CompletedTransactionSummaryFragment extends Fragment {

    private String title;
    private String nickname;
    private String min;
    private String date;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_completed_transaction_summary, container, false);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        title = getResources().getString(R.string.transaction_summary_title);
        nickname = CommonUIUtilities.getDeviceNickName(args.getString("Nickname"), args.getString("Min"),
                args.getString("Esn"), args.getString("Sim"), args.getString("Device_Type"));
        min = args.getString("Min");
        date = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(Calendar.getInstance().getTime());
        ((TextView) view.findViewById(R.id.completed_transaction_title)).setText(title);
        ((TextView) view.findViewById(R.id.completed_transaction_nickname)).setText(nickname);
        ((TextView) view.findViewById(R.id.completed_transaction_min)).setText(min);
        ((TextView) view.findViewById(R.id.completed_transaction_date)).setText(date);
        return view;
    }

    public void sendEmail() {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(getResources().getString(R.string.emailTo), "", null));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{GlobalLibraryValues.getTempUsername()});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, CommonUIGlobalValues.getCorrectBrandName(GlobalLibraryValues.getBrand()) + " " + title);
        emailIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + nickname + "\n" + min + "\n" + date);
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            // No app on the device handles the email scheme, so there is nothing to open.
        }
    }
}
