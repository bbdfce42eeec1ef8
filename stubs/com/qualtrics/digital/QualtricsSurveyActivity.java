// Stand-in for the Qualtrics SDK: a screen that shows the survey at the "targetURL" extra in a web view.
package com.qualtrics.digital;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class QualtricsSurveyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent().getStringExtra("targetURL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
