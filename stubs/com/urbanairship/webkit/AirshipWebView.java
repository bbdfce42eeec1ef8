// Stand-in for the Urban Airship SDK: a web view that loads only URLs the take-off options allow.
package com.urbanairship.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

public class AirshipWebView extends WebView {

    public AirshipWebView(Context context) {
        super(context);
    }

    public AirshipWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AirshipWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Loads the URL when the allow list permits it; JavaScript runs only where its scope allows. */
    @Override
    public void loadUrl(String url) {
        AirshipConfigOptions options = UAirship.shared().getAirshipConfigOptions();
        if (!options.isUrlAllowed(url, AirshipConfigOptions.SCOPE_ALL)) {
            Log.w("AirshipWebView", "URL not in the allow list: " + url);
            return;
        }
        getSettings().setJavaScriptEnabled(options.isUrlAllowed(url, AirshipConfigOptions.SCOPE_JAVASCRIPT_INTERFACE));
        super.loadUrl(url);
    }
}
