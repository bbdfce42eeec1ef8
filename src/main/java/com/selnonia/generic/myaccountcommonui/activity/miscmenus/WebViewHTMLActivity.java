/*
 * Renders caller-supplied HTML from the "More_Info" extra in a WebView under a toolbar titled by
 * the "Title" extra. loadDataWithBaseURL is given a null base URL, so the markup is displayed
 * directly as data and not fetched from a server.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

public class WebViewHTMLActivity extends BaseUIActivity {

    private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        context = this;
        Bundle extras = getIntent().getExtras();
        extras.getString("PARENT_CLASS");
        String title = extras.getString("Title");
        String moreInfo = extras.getString("More_Info");
        setActionBarToolBar(title);
        WebView mWebView = findViewById(R.id.webView);
        mWebView.loadDataWithBaseURL(null, moreInfo, "text/html", "utf-8", null);

    }
}
