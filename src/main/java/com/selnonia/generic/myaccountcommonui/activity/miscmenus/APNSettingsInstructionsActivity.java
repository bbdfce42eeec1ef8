/*
 * Shows APN settings for a device: onCreate reads a parcelable settings-instructions object and an
 * optional phone name from the intent extras, then builds a table and loads instruction HTML into
 * a web view. The table is built in a fixed chain: loadAPNSettingsInstructionsData calls
 * loadAPNSettingsData, which copies setting names and values into two parallel arrays before
 * addHeaders and addData read them. An info button toggles an info text, and a touch that no view
 * handles hides that text again.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TableRow.LayoutParams;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseSettingsInstructions;

public class APNSettingsInstructionsActivity extends BaseUIActivity {

    private WebView instructionsWebView;
    private TextView infoText;
    private TableLayout settingsTbl;
    /**
     * Set once from the intent extras in onCreate and read by every load method, so it must be
     * assigned before loadAPNSettingsInstructionsData runs.
     */
    private ResponseSettingsInstructions.SettingsInstructions settingInstructionData;
    /**
     * Parallel arrays: index i of settingName and settingValue come from the same setting, and
     * both have the settings list's length.
     */
    private String[] settingName;
    private String[] settingValue;
    /**
     * tr, fieldColumn and settingsColumn are overwritten for each row built, so once the table is
     * built they hold only the views of the last row.
     */
    private TableRow tr;
    private TextView fieldColumn;
    private TextView settingsColumn;
    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apnsettings_instructions);

        setActionBarToolBar(getResources().getString(R.string.apnsettings_activity_title));

        context = this;

        instructionsWebView = findViewById(R.id.webView);
        settingsTbl = findViewById(R.id.settingsTable);
        Button infoImageButton = findViewById(R.id.apnSettings_Info);
        infoText = findViewById(R.id.apnSettings_InfoText);
        TextView phoneModelLabel = findViewById(R.id.apnSettings_PhoneModelLabel);
        TextView phoneModelText = findViewById(R.id.apnSettings_PhoneModelText);


        // The bundle is used without a null check, so the launching intent must supply these
        // extras.
        Bundle b = getIntent().getExtras();
        settingInstructionData = b.getParcelable("APN Settings Instructions");
        String phoneName = b.getString("Operating System Id");
        // The phone model label and text keep their layout-defined visibility unless a phone name
        // was passed.
        if (phoneName != null) {
            phoneModelLabel.setVisibility(View.VISIBLE);
            phoneModelText.setVisibility(View.VISIBLE);
            // The leading space separates the name from the label text.
            phoneModelText.setText(" " + phoneName);
        }

        // Runs after all the view lookups above, because the table and the web view must already
        // be bound.
        loadAPNSettingsInstructionsData();

        infoImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only VISIBLE and GONE are toggled; an INVISIBLE info text is left unchanged by a
                // click.
                if (infoText.getVisibility() == View.VISIBLE) {
                    infoText.setVisibility(View.GONE);
                } else if (infoText.getVisibility() == View.GONE) {
                    infoText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Activity.onTouchEvent only receives touches that no view handled, so tapping outside the
        // views dismisses the info text; returning true marks each such event as consumed.
        if (infoText.getVisibility() == View.VISIBLE) {
            infoText.setVisibility(View.GONE);
        }
        return (true);
    }


    /**
     * Loads the APN settings table and shows the HTML instructions in the web view
     */
    private void loadAPNSettingsInstructionsData() {

        // Builds the table first, then the web view content; neither step uses the other's result.
        loadAPNSettingsData();

        String urlInstruction = settingInstructionData.getApnSettings().getInstructions();
        // loadDataWithBaseURL takes the instructions as HTML content, not as a URL, despite the variable
        // name.
        instructionsWebView.loadDataWithBaseURL(null, urlInstruction, "text/html", "utf-8", null);


    }//end loadAPNSettingsInstructionsData


    /**
     * Loads APN Settings data into two columns
     */
    private void loadAPNSettingsData() {

        // An empty settings list gives zero-length arrays, so addData adds no rows and only the
        // header row appears.
        settingName = new String[settingInstructionData.getApnSettings().getSettings().size()];
        settingValue = new String[settingInstructionData.getApnSettings().getSettings().size()];

        for (int i = 0; i < settingInstructionData.getApnSettings().getSettings().size(); i++) {
            settingName[i] = settingInstructionData.getApnSettings().getSettings().get(i).getSettingName();
            settingValue[i] = settingInstructionData.getApnSettings().getSettings().get(i).getSettingValue();

        }


        // The header must be added before addData so that it becomes the table's first row.
        addHeaders();    /** Create Column Titles **/

        addData();     /** Create Data for each column **/

    }

    /*
     ** Method to programmatically add column titles.
     */
    private void addHeaders() {
        tr = new TableRow(this);
        tr.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        //* Creating Column  Header
        fieldColumn = new TextView(this);
        fieldColumn.setText("Field");
        fieldColumn.setTextColor(ContextCompat.getColor(context, R.color.color_SMWhite_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
        fieldColumn.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Header cells have no bottom padding, unlike data cells, which pad all four sides by 5
        // pixels.
        fieldColumn.setPadding(5, 5, 5, 0);
        fieldColumn.setBackgroundResource(R.drawable.table_background);
        fieldColumn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Style 1 is Typeface.BOLD, so header text is bold; data cells use the font's default
        // style.
        fieldColumn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"), 1);
        fieldColumn.setGravity(Gravity.CENTER);

        tr.addView(fieldColumn);  // add the column to the table row here

        settingsColumn = new TextView(this);
        settingsColumn.setText("Settings");  // set the text for the header
        settingsColumn.setTextColor(ContextCompat.getColor(context, R.color.color_SMWhite_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
        settingsColumn.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        settingsColumn.setPadding(5, 5, 5, 0); // set padding
        settingsColumn.setBackgroundResource(R.drawable.table_background); // set the background
        settingsColumn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);   // set text size
        settingsColumn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"), 1);
        settingsColumn.setGravity(Gravity.CENTER); // set gravity

        tr.addView(settingsColumn); // add the column to the table row here
        // The row gets TableLayout params when it is added, because the table lays out its rows.
        settingsTbl.addView(tr, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /*
     ** Method to add data to two columns programmatically in a table.
     */
    private void addData() {


        // One row per index: three settings give four table rows, header included.
        for (int i = 0; i < settingName.length; i++) {
            tr = new TableRow(this);
            tr.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            //* Creating Setting Field
            fieldColumn = new TextView(this);
            fieldColumn.setText(settingName[i]);
            fieldColumn.setTextColor(ContextCompat.getColor(context, R.color.color_SMWhite_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
            // The name cell's height is MATCH_PARENT while the value cell wraps its content, so
            // the name cell takes the row's height when a value is taller.
            fieldColumn.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            fieldColumn.setPadding(5, 5, 5, 5);
            fieldColumn.setBackgroundResource(R.drawable.table_background);
            fieldColumn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            fieldColumn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            fieldColumn.setGravity(Gravity.CENTER);

            tr.addView(fieldColumn);


            //* Creating Setting Values
            settingsColumn = new TextView(this);
            settingsColumn.setText(settingValue[i]);
            settingsColumn.setTextColor(ContextCompat.getColor(context, R.color.color_SMWhite_STBlack_NTBlack_TRBlack_WFMBlack_TWBlack_GSBlack));
            settingsColumn.setLayoutParams(new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            settingsColumn.setPadding(5, 5, 5, 5);
            settingsColumn.setBackgroundResource(R.drawable.table_background);
            settingsColumn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            settingsColumn.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));
            settingsColumn.setGravity(Gravity.CENTER);

            tr.addView(settingsColumn);
            settingsTbl.addView(tr, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }


}
