package com.selnonia.generic.myaccountcommonui.mapping;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

import java.util.Objects;

/**
 * Store locator: the store page from remote config in a web view, which may use the location the
 * caller asked permission for.
 */
public class MappingStoreMapActivity extends BaseUIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setActionBarToolBar(getResources().getString(R.string.menu_storeloc));
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Only the store page's own origin gets the location, not a site it links to.
                Uri storePage = Uri.parse(CommonUIGlobalValues.getStoreLink());
                Uri asking = Uri.parse(origin);
                callback.invoke(origin, Objects.equals(storePage.getScheme(), asking.getScheme())
                        && Objects.equals(storePage.getHost(), asking.getHost()) && storePage.getPort() == asking.getPort(), false);
            }
        });
        webView.loadUrl(CommonUIGlobalValues.getStoreLink());
    }
}
