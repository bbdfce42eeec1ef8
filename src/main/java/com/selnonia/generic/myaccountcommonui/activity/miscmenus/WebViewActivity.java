/*
 * Shows a web page in an embedded WebView configured entirely from intent extras, loaded with GET
 * or as a form POST. onCreate reads the extras and chooses a layout with or without a toolbar. It
 * installs a WebViewClient that shows the progress dialog while a page loads and sends every
 * navigation through manageUri. manageUri intercepts three custom-scheme markers, hands them to
 * other activities or an external browser and keeps them out of the WebView; any other URL loads
 * in place. For POST, the key and value lists are joined into a URL-encoded body.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

public class WebViewActivity extends BaseUIActivity {

    private Context context;
    /**
     * Created before the client is installed, because the page callbacks start and stop it.
     */
    public CustomProgressView ProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // The launching intent must carry extras; getExtras returns null otherwise, and the reads
        // below would throw.
        Bundle extras = getIntent().getExtras();
        extras.getString("PARENT_CLASS");
        String title = extras.getString("Title");
        String webViewUrl = extras.getString("web view url");
        // getBoolean returns false when the key is absent, which selects the layout without a
        // toolbar.
        Boolean isActionBar = extras.getBoolean("WEBVIEW_ACTIONBAR");
        Boolean isPostReq = extras.getBoolean("IS_POST_REQ", false);
        // Read unconditionally but used only when IS_POST_REQ is true.
        ArrayList<String> keyList = extras.getStringArrayList("KEY_LIST_FOR_POST_REQ");
        ArrayList<String> valueList = extras.getStringArrayList("VAL_LIST_FOR_POST_REQ");
        ProgressBar = new CustomProgressView(this, true);
        // The layout is set before findViewById, so both layouts must contain R.id.webView.
        if (isActionBar) {
            setContentView(R.layout.activity_webview);
            setActionBarToolBar(title);
            CommonUIUtilities.fireAccessibilityEvent(context, title);
        } else {
            setContentView(R.layout.activity_web_view_no_actionbar);
        }
        WebView mWebView = findViewById(R.id.webView);

        // Remote debugging of page contents is switched on only in builds marked debuggable.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // Both overloads route to manageUri: the String form serves older API levels, the request
        // form API 24 and up. Returning true stops the WebView from loading that URL.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                return manageUri(uri);
            }

            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                return manageUri(uri);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Skips showing the dialog once the activity is closing.
                if(!isFinishing())
                    ProgressBar.startCustomProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                ProgressBar.stopCustomProgressDialog();
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Hides the dialog on a load error, because onPageFinished may not be the only
                // callback to arrive.
                ProgressBar.stopCustomProgressDialog();
            }
        });

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        
        settings.setTextZoom(100);
        settings.setUseWideViewPort(false);
        settings.setBuiltInZoomControls(true);
        try {
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(false);
            settings.setDatabaseEnabled(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } catch (Exception e) {}

        if(isPostReq) {

            String postData = "";
            try {
                Iterator<String> iterate_key = keyList.iterator();
                Iterator<String> iterate_value = valueList.iterator();

                // Pairs keys with values and stops at the shorter list, so extra keys or values
                // are dropped. Only values are URL-encoded: keys [a,b] with values ["x y","z"]
                // give "a=x+y&b=z".
                while(iterate_key.hasNext() && iterate_value.hasNext())
                {
                    postData += iterate_key.next() + "=" + URLEncoder.encode(iterate_value.next(), "UTF-8");

                    // An ampersand goes only between pairs, never after the last one.
                    if(iterate_key.hasNext() && iterate_value.hasNext())
                    {
                        postData += "&";
                    }
                }
            } catch(UnsupportedEncodingException ex) {}
            tfLogger.add(getClass().toString(), "Webview", "url: " + webViewUrl + " post: " + postData);
            mWebView.postUrl(webViewUrl, postData.getBytes());
        } else {
            tfLogger.add(getClass().toString(), "Webview", "url: " + webViewUrl + " post: " + "null");
            mWebView.loadUrl(webViewUrl);
        }
    }

    /**
     * Matching uses contains on the whole URL string, so a marker anywhere in the URL counts, not
     * just in the scheme. All three marker cases return true even if the launch fails or is
     * blocked, so the WebView never loads them; false lets the WebView load the URL itself.
     */
    private boolean manageUri(Uri uri) {
        tfLogger.add(getClass().toString(), "Webview Redirect", "URI: " + uri.toString());
        if (uri.toString().contains("myaccount://uaship")) {
            tfLogger.add(getClass().toString(), "Webview UA Deeplink", "deeplink: " + uri.toString());
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
            }
            return true;
        } else if (uri.toString().contains("myaccount://augeo")) {
            tfLogger.add(getClass().toString(), "Augeo Deep link", "deeplink: " + uri.toString());
            // When redemption is blocked, the link is consumed silently and nothing is launched.
            if(!CommonUIGlobalValues.isBlockLoyaltyRewardsRedemption()){
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                }
            }
            return true;
        } else if (uri.toString().contains("myaccount://generic")) {
            tfLogger.add(getClass().toString(), "Browser Deep link", "deeplink: " + uri.toString());
            try {
                // Open everything after the marker in an external browser
                String wholePattern = "/nativebrowser/";
                int lengthPattern = wholePattern.length();
                String deepLinkUrl = uri.toString();
                // The target starts right after the marker: the marker is 15 characters long, so a
                // marker found at index 20 gives a target starting at index 35.
                int indexEqual = deepLinkUrl.indexOf(wholePattern);
                int indexString = indexEqual + lengthPattern;
                String newDeepLinkUrl = deepLinkUrl.substring(indexString);
                Uri browserUri = Uri.parse(newDeepLinkUrl);
                String scheme = browserUri.getScheme();
                // Only http and https targets are opened, with the BROWSABLE category; any other
                // scheme is ignored but still consumed.
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    Intent deepLinkIntent = new Intent(Intent.ACTION_VIEW, browserUri);
                    deepLinkIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(deepLinkIntent);
                }
            } catch (Exception e) {
            }
            return true;
        } 

        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
