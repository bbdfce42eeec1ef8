/*
 * Shows the end-user agreement screen with a linked agreement text and an agree button. On
 * creation it parses the remote-config entry "application_urls" to store the agreement link
 * globally, then builds the text from whatever link is stored. Tapping agree records acceptance,
 * hands over to PreLaunchActivity and finishes this screen. onStop stops the progress view of the
 * LaunchUtility created on that tap, if there is one.
 */
package com.selnonia.generic.myaccountcommonui.activity.launch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig.ApplicationsUrls;

public class LaunchActivity extends AppCompatActivity {

    private LaunchUtility launchUtility;
    private Context context;
    protected SelnoniaLogger tfLogger;
    private EditText sitUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tfLogger = new SelnoniaLogger("MyAccount.txt");
        setContentView(R.layout.activity_launch);
        context = this;

        Button agreeButton = findViewById(R.id.agree_button);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The LaunchUtility is built only here, so launchUtility stays null until the
                // first tap and onStop skips it before then.
                launchUtility = new LaunchUtility(LaunchActivity.this);
                launchUtility.setActivity(LaunchActivity.this);
                // Acceptance is stored globally before the hand-off, and finishing this screen
                // keeps back navigation from returning to it.
                CommonUIGlobalValues.setEndUserAgreementAccepted();
                Intent intent = new Intent(LaunchActivity.this, PreLaunchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP); //start a fresh pre-launch activity
                startActivity(intent);
                LaunchActivity.this.finish();
            }
        });

        try {
            ObjectMapper mapper = new ObjectMapper();
            // JSON fields that ApplicationsUrls does not declare are ignored instead of failing
            // the parse.
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            ApplicationsUrls applicationsUrl = mapper
                    .readValue(firebaseRemoteConfig.getString("application_urls"), ApplicationsUrls.class);

           CommonUIGlobalValues.setEndUserAgreementLink(applicationsUrl.getEula());
        } catch (Exception e) {
            String method = "RemoteConfig Launch Activity  ---";
            tfLogger.add(getClass().getName(), " failure", method + e);
        }

        // Text View
        TextView agreeText = findViewById(R.id.agree_text);
        String agreeStringHead = CommonUIGlobalValues.getEndUserAgreementLink();
        // The link becomes an HTML anchor whose visible text is the license heading; the href is
        // inserted as is, without quotes.
        String url = "<a href=" + agreeStringHead + ">" + getResources().getString(R.string.license_heading) + "</a>";
        String agreeString = getResources().getString(R.string.agree_text_1) + " " + url + " " + getResources().getString(R.string.agree_text_2) ;
        agreeText.setText(CommonUIUtilities.fromHtml(agreeString));
        // LinkMovementMethod makes the anchor produced by fromHtml respond to taps.
        agreeText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onStop()
    {
        super.onStop();

        if(launchUtility != null){
            launchUtility.stopProgressDialog();
        }
    }
}
