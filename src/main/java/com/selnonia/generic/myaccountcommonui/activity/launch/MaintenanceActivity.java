/*
 * Shows one of two blocking screens, chosen by the integer extra "action". Action 20200 shows a
 * scheduled-maintenance notice while the end time from the extras is in the future. It then polls
 * the stored end time every five minutes and sends the user home once that time has passed or is
 * zero; a cancel flag sends the user home at once. Action 99999, sent by LaunchUtility when the
 * client is below the minimum version, shows an update notice with a link to the app's store page.
 * Back goes home, and onDestroy removes any pending poll.
 */
package com.selnonia.generic.myaccountcommonui.activity.launch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.format.DateFormat;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;

import java.util.Calendar;
import java.util.Date;

public class MaintenanceActivity extends BaseUIActivity {

    /**
     * The runtime class name, used as the second argument of each log entry here.
     */
    private final String TAG = getClass().getName();
    private int action;
    private SpannableString spanString;
    private String appPackageName;
    private String textString;
    private TextView maintenanceTitle;
    private TextView maintenanceText;
    private TextView maintenanceMessage;
    private Context context;
    /**
     * Created by maintenanceTimer and null unless a poll was scheduled, which onDestroy checks.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_maintenance);
        setActionBarToolBar(getResources().getString(R.string.maintenance_activity_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        // The intent must carry extras, because data is used without a null check. Missing keys
        // fall back to action 0, end time 0, an empty message and no cancel. An action other than
        // 20200 or 99999 leaves the layout's own texts.
        Bundle data = getIntent().getExtras();
        action = data.getInt("action");
        long maintenaceEndTime = data.getLong("MAINTENACE_END_TIME", 0);
        String maintenaceMessage = data.getString("MAINTENACE_MESSAGE", "");
        // Formatted in local time for display. It is used only in the branch where the end time
        // lies in the future.
        String maintenanceDate= DateFormat.format("MM/dd/yyyy hh:mm aa", new Date(maintenaceEndTime)).toString();
        Boolean cancelMaintenance = data.getBoolean("MAINTENACE_CANCEL", false);

        maintenanceTitle = findViewById(R.id.maintenance_title);
        maintenanceText = findViewById(R.id.maintenance_text);
        maintenanceMessage = findViewById(R.id.maintenance_message);

        // 20200: scheduled maintenance message received via FCM
        if(action == 20200) {

            tfLogger.add(this.getClass().toString(), TAG, "FCM Message Received");
            Calendar mCalendar = Calendar.getInstance();
            // A cancel flag takes priority over the end time and goes straight home.
            if(cancelMaintenance){
                tfLogger.add(this.getClass().toString(), TAG, "FCM Message Received - cancel");
                goToHome();
            } else {
                long currentTime = mCalendar.getTimeInMillis();
                tfLogger.add(this.getClass().toString(), TAG, "FCM Message Received - endtime: "+maintenaceEndTime+" current time: "+currentTime);
                // For example, an end time one second after now shows the notice and schedules the
                // first check five minutes later. An end time at or before now clears the stored
                // start, end and message and goes home.
                if(maintenaceEndTime > currentTime ) {
                    tfLogger.add(this.getClass().toString(), TAG, "FCM Message Received - start loop");
                    maintenanceTitle.setText(getResources().getString(R.string.maintenanceUndergoing));
                    String maintenanceDesc = String.format(getResources().getString(R.string.maintenanceUndergoingDesc),maintenanceDate);
                    maintenanceText.setText(maintenanceDesc);
                    // An empty message keeps whatever text the layout provides.
                    if(!maintenaceMessage.isEmpty()){
                        maintenanceMessage.setText(maintenaceMessage);
                    }
                    maintenanceTimer();
                }else{
                    tfLogger.add(this.getClass().toString(), TAG, "FCM Message Received - expired");
                    CommonUIGlobalValues.setMaintenanceStartTime(0);
                    CommonUIGlobalValues.setMaintenanceEndTime(0);
                    CommonUIGlobalValues.setMaintenanceMessage("");
                    goToHome();
                }
            }
        } else if(action == 99999) { // app update required
            maintenanceTitle.setText(getResources().getString(R.string.maintenanceImprovement));
            textString = getResources().getString(R.string.maintenanceImprovementDesc);
            spanString = new SpannableString(textString);

            // Characters 14 to 22 of the description get both the underline and the click. The
            // string resource must therefore be at least 23 characters long, or setSpan throws.
            spanString.setSpan(new UnderlineSpan(), 14, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    appPackageName = getPackageName();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // Opens the store entry for this app's own package.
                    intent.setData(Uri.parse("market://details?id=" + appPackageName));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);
                }
            };
            spanString.setSpan(clickableSpan, 14, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            maintenanceText.setText(spanString);
            // A transparent highlight hides the tap highlight on the link.
            maintenanceText.setHighlightColor(Color.TRANSPARENT);
            maintenanceText.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    // Re-checks the maintenance end time every five minutes
    private void maintenanceTimer() {
        // Each run posts one callback and reposts while maintenance lasts. It is removed in
        // onDestroy.
        handler = new Handler(Looper.getMainLooper());
        // 300000 ms is five minutes. Each run reads the end time from CommonUIGlobalValues rather
        // than the extras, so setting it to 0 ends the loop on the next check and moving it later
        // prolongs the loop.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar mCalendar = Calendar.getInstance();
                long currentTime = mCalendar.getTimeInMillis();
                long endTime = CommonUIGlobalValues.getMaintenanceEndTime();
                // Inside the Runnable, this.getClass() is the anonymous class, so these entries
                // log a different class than the earlier ones.
                tfLogger.add(this.getClass().toString(), TAG, "FCM Message Received - endtime: "+endTime+" current time: "+currentTime);
                if(endTime > currentTime && endTime != 0) {
                    tfLogger.add(this.getClass().toString(), TAG, "FCM Message loop - repeat loop");
                    maintenanceTimer();
                }else{
                    tfLogger.add(this.getClass().toString(), TAG, "FCM Message loop - expired");
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    // Cancels the notification with this fixed id before leaving.
                    notificationManager.cancel(289548574);
                    goToHome();
                }
            }
        }, 300000L);



    }

    private void goToHome() {
        Intent homeIntent = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TOP starts home fresh, and finish takes this screen off the back
        // stack.
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); //start a fresh home activity
        startActivity(homeIntent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        goToHome();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Drops the pending poll so it cannot start HomeActivity after this screen is gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
