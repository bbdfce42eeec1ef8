/*
 * Shows the technical-support menu as a vertical list of headings and sends each tap to its
 * destination. onCreate picks one of two heading arrays depending on
 * CommonUIGlobalValues.isQualtrics(); they differ only in whether the feedback heading is present.
 * It then hands a copy to TechSupportAdapter and attaches an ItemTouchListener. The tap handler
 * reads the tapped heading back from the adapter and compares it, ignoring case, against the same
 * string resources, so the heading text is the routing key. Most entries open WebViewActivity with
 * title, URL and toolbar extras; APN opens APNSettingsActivity, the two privacy entries use an
 * ACTION_VIEW intent, and feedback runs feedBack().
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsDataHelper;
import com.selnonia.generic.myaccountcommonui.qualtrics.QualtricsMetaData;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.ItemTouchListener;
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs;

import java.util.ArrayList;
import java.util.Arrays;

public class TechnicalSupportActivity extends BaseUIActivity {
    private RecyclerView techSupportRecyclerView;
    /**
     * Headings in display order; an entry's array index is its row position in the list.
     */
    private String[] commonTechItems;
    private ArrayList<String> techItems;
    /**
     * Always this activity; kept so the anonymous listener can build intents and cast it back to
     * Activity for the snackbar.
     */
    private Context context;
    private TechSupportAdapter techSupportAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technical_support);
        setActionBarToolBar(getResources().getString(R.string.technical_support));
        context = this;
        // With the flag set the list has 10 rows and feedback sits at index 5, between other apps
        // and website; without it there are 9 rows, so feedBack() is reached only when the flag is
        // true.
        if (CommonUIGlobalValues.isQualtrics()){
            commonTechItems = new String[]{getResources().getString(R.string.faq_heading), getResources().getString(R.string.chat_heading),
                    getResources().getString(R.string.apn_settings_heading), getResources().getString(R.string.international_heading),
                    getResources().getString(R.string.other_apps_heading),getResources().getString(R.string.feedback_heading),
                    getResources().getString(R.string.website_heading),getResources().getString(R.string.license_heading),
                    getResources().getString(R.string.privacy_policy),getResources().getString(R.string.privacy_central)};

        } else {
            commonTechItems = new String[]{getResources().getString(R.string.faq_heading), getResources().getString(R.string.chat_heading),
                    getResources().getString(R.string.apn_settings_heading), getResources().getString(R.string.international_heading),
                    getResources().getString(R.string.other_apps_heading),getResources().getString(R.string.website_heading),
                    getResources().getString(R.string.license_heading),getResources().getString(R.string.privacy_policy),getResources().getString(R.string.privacy_central)};
        }
       // new ArrayList copies the headings into a resizable list, unlike the fixed-size view that
       // Arrays.asList returns.
       techItems = new ArrayList<String>(Arrays.asList(commonTechItems));
        techSupportRecyclerView = findViewById(R.id.techSupportList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        techSupportRecyclerView.setLayoutManager(linearLayoutManager);
        techSupportAdapter = new TechSupportAdapter(context, techItems);
        techSupportRecyclerView.setAdapter(techSupportAdapter);
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);
        techSupportRecyclerView.addItemDecoration(dividerItemDecoration);
        techSupportAdapter.notifyDataSetChanged();
        // ItemTouchListener turns a touch into an adapter position, and the position is turned
        // back into heading text below.
        techSupportRecyclerView.addOnItemTouchListener(
                new ItemTouchListener(new ItemTouchListener.OnAdapterClickListener() {
                    @Override
                    public void onClick(View v, int position) {
                        // The branches below are checked in order and the first text match wins,
                        // so headings must resolve to distinct strings; a heading with no matching
                        // branch does nothing.
                        String techSupportItem = techSupportAdapter.getItemAt(position);
                        if (techSupportItem.equalsIgnoreCase(getResources().getString(R.string.faq_heading))) {
                            Intent intent1SignUp = new Intent(TechnicalSupportActivity.this, WebViewActivity.class);
                            // The name of this activity's class, sent under the key that
                            // WebViewActivity reads.
                            intent1SignUp.putExtra("PARENT_CLASS", context.getClass().getName());
                            intent1SignUp.putExtra("Title", getResources().getString(R.string.faq_heading));
                            // Key strings must match WebViewActivity exactly: "Title", "web view
                            // url" and "WEBVIEW_ACTIONBAR"; a true flag selects the layout with a
                            // toolbar that shows the title.
                            intent1SignUp.putExtra("web view url", CommonUIGlobalValues.getFAQLink());
                            intent1SignUp.putExtra("WEBVIEW_ACTIONBAR", true);
                            startActivity(intent1SignUp);
                        } else if (techSupportItem.equalsIgnoreCase(getResources().getString(R.string.chat_heading))) {
                            try {
                                // The chat view is logged before the screen is launched, so the
                                // event is recorded even if the launch then throws.
                                MyAccountFirebaseLogs.setEventLogs("Viewed_Chat","","","");
                                Intent intent1SignUp = new Intent(context, WebViewActivity.class);
                                intent1SignUp.putExtra("PARENT_CLASS", context.getClass().getName());
                                intent1SignUp.putExtra("Title", getResources().getString(R.string.actionbar_chat));
                                // The query is added as a literal string; for example, a chat link
                                // ending in /chat becomes /chat?flow=support.
                                intent1SignUp.putExtra("web view url", CommonUIGlobalValues.getChatLink()+"?flow=support");
                                intent1SignUp.putExtra("WEBVIEW_ACTIONBAR", true);
                                startActivity(intent1SignUp);
                            } catch (ActivityNotFoundException e) {
                                // The cast holds because context is this activity; the snackbar
                                // tells the user no web browser is available.
                                CustomSnackBar.setSnackBar((Activity) context, getString(R.string.web_browser_not_present_warning), true);
                            }
                        } else if (techSupportItem.equalsIgnoreCase(getResources().getString(R.string.feedback_heading))) {
                            //open Qualtrics Feedback Module
                            feedBack();
                        }  else if (techSupportItem.equalsIgnoreCase(getResources().getString(R.string.apn_settings_heading))) {
                            Intent apnSettingsIntent = new Intent(TechnicalSupportActivity.this, APNSettingsActivity.class);
                            startActivity(apnSettingsIntent);
                        } else if (techSupportItem.equalsIgnoreCase(getResources().getString(R.string.international_heading))) {
                            Intent intent1SignUp = new Intent(TechnicalSupportActivity.this, WebViewActivity.class);
                            intent1SignUp.putExtra("PARENT_CLASS", context.getClass().getName());
                            intent1SignUp.putExtra("Title", getResources().getString(R.string.international_heading));
                            intent1SignUp.putExtra("web view url", CommonUIGlobalValues.getILDSupportLink());
                            intent1SignUp.putExtra("WEBVIEW_ACTIONBAR", true);
                            startActivity(intent1SignUp);
                        } else if (techSupportItem.equalsIgnoreCase(getResources().getString(R.string.other_apps_heading))) {
                            Intent intent1SignUp = new Intent(TechnicalSupportActivity.this, WebViewActivity.class);
                            intent1SignUp.putExtra("PARENT_CLASS", context.getClass().getName());
                            intent1SignUp.putExtra("Title", getResources().getString(R.string.other_apps_heading));
                            intent1SignUp.putExtra("web view url", CommonUIGlobalValues.getApplicationsLink() );
                            intent1SignUp.putExtra("WEBVIEW_ACTIONBAR", true);
                            startActivity(intent1SignUp);
                        } else if (techSupportItem.equalsIgnoreCase(getResources().getString(R.string.other_products_heading))) {
                            Intent intent1SignUp = new Intent(TechnicalSupportActivity.this, WebViewActivity.class);
                            intent1SignUp.putExtra("PARENT_CLASS", context.getClass().getName());
                            intent1SignUp.putExtra("web view url", CommonUIGlobalValues.getProductsLink() );
                            // The flag is false, so WebViewActivity uses the layout without a
                            // toolbar and never reads a title; that is why no "Title" extra is
                            // sent.
                            intent1SignUp.putExtra("WEBVIEW_ACTIONBAR", false);
                            startActivity(intent1SignUp);
                        }  else if (techSupportItem.equalsIgnoreCase(getResources().getString(R.string.website_heading))) {
                            Intent intent1SignUp = new Intent(TechnicalSupportActivity.this, WebViewActivity.class);
                            intent1SignUp.putExtra("PARENT_CLASS", context.getClass().getName());
                            intent1SignUp.putExtra("Title", getResources().getString(R.string.website_heading));
                            intent1SignUp.putExtra("web view url", CommonUIGlobalValues.getWebsiteLink());
                            intent1SignUp.putExtra("WEBVIEW_ACTIONBAR", true);
                            startActivity(intent1SignUp);
                        } else if (techSupportItem.equalsIgnoreCase(getResources().getString(R.string.license_heading))) {
                            Intent intent1SignUp = new Intent(TechnicalSupportActivity.this, WebViewActivity.class);
                            intent1SignUp.putExtra("PARENT_CLASS", context.getClass().getName());
                            intent1SignUp.putExtra("Title", getResources().getString(R.string.license_heading));
                            intent1SignUp.putExtra("web view url", CommonUIGlobalValues.getEndUserAgreementLink());
                            // The license page also opens without a toolbar, so the title sent
                            // here is not shown.
                            intent1SignUp.putExtra("WEBVIEW_ACTIONBAR", false);
                            startActivity(intent1SignUp);
                        } else if (techSupportItem.equalsIgnoreCase(getResources().getString(R.string.privacy_policy))) {
                            // An implicit ACTION_VIEW intent lets the system pick an app for the
                            // privacy URL instead of the in-app WebView.
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUIGlobalValues.getPrivacyPolicyUrl()));
                            TechnicalSupportActivity.this.startActivity(i);
                        } else if (techSupportItem.equalsIgnoreCase(getResources().getString(R.string.privacy_central))) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(CommonUIGlobalValues.getPrivacyCentralPolicyUrl()));
                            TechnicalSupportActivity.this.startActivity(i);
                        }

                    }
                }, context)

        );
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    
    /**
     * Fills QualtricsMetaData with the device ESN, cell number and SIM, then starts the feedback
     * flow. Each value is fetched in its own try, so a failure such as missing display IDs sets
     * only that value to an empty string and the others are still tried. All three setters run
     * before initQualtricsFeedback.
     */
    private void feedBack() {
        QualtricsDataHelper qualtricsDataHelper = new QualtricsDataHelper(this);

        // Set any additional meta data
        try {
            // Catching Exception also covers getDefaultDisplayIds() returning null, which would
            // throw NullPointerException on the getter call.
            QualtricsMetaData.setEsn(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceEsn());
        } catch (Exception e) {
            QualtricsMetaData.setEsn("");
        }

        try {
            QualtricsMetaData.setCellNum(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceMin());
        } catch (Exception e) {
            QualtricsMetaData.setCellNum("");
        }

        try {
            QualtricsMetaData.setSim(CommonUIGlobalValues.getDefaultDisplayIds().getDeviceSim());
        } catch (Exception e) {
            QualtricsMetaData.setSim("");
        }
        qualtricsDataHelper.initQualtricsFeedback();
    }
}
