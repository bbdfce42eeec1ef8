/*
 * Handles generic deep links whose first path segment names the action. Only the nativebrowser
 * segment is recognized. For it, the text after that segment in the full URI is parsed and opened
 * with ACTION_VIEW when it is an http or https URI with a host. Every path ends in finish(), so
 * the activity never stays on screen.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;

import java.util.List;

public class GenericDeepLinkActivity extends BaseUIActivity {

    private DeepLink deepLink = new DeepLink();
    public Uri link;

    /**
     * Serves both as the recognized route segment and as the marker searched for in the full URI
     * string.
     */
    private static final String NATIVE_BROWSER_ACTION_STRING = "nativebrowser";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A launching intent without a data URI or without any path segment finishes at once.
        link = intent.getData();
        if (link == null || link.getPathSegments().isEmpty()) {
            finish();
            return;
        }
        List<String> routeSegments = link.getPathSegments();
        String url = link.toString();

        // Unknown segments map to an empty action, which fails the check below and finishes
        // without launching anything.
        deepLink.setAction(mapDeepLinkAction(routeSegments.get(0)));
        if (deepLink.getAction().equals(ConstantsDeepLink.DEEP_LINK_GENERIC_ACTION_NATIVE_BROWSER)){
            try {
                // Skips past the first occurrence of nativebrowser plus one character, the slash
                // after it. For a string ending in /nativebrowser/T, the start index lands on the
                // first character of T, so T can itself be a full URI, query included.
                String action = url.substring(url.indexOf(NATIVE_BROWSER_ACTION_STRING) + NATIVE_BROWSER_ACTION_STRING.length() + 1);
                Uri target = Uri.parse(action);
                // Anything other than an http or https URI with a non-empty host is dropped
                // without launching.
                if (isWebUri(target)) {
                    Intent nativeActivity = new Intent(Intent.ACTION_VIEW, target);
                    // CATEGORY_BROWSABLE limits matching to activities that declare they can be
                    // opened from a link.
                    nativeActivity.addCategory(Intent.CATEGORY_BROWSABLE);
                    startActivity(nativeActivity);
                }
                finish();
            } catch (Exception e) {
                // Covers failures such as a substring start past the end, when the URI ends right
                // at nativebrowser, or no activity able to handle the view intent.
                finish();
            }
        } else {
            finish();
        }
    }

    private static boolean isWebUri(Uri uri) {
        String scheme = uri.getScheme();
        // The scheme comparison ignores case; a null scheme or null host makes the result false.
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                && uri.getHost() != null && !uri.getHost().isEmpty();
    }

    public String mapDeepLinkAction(String routeSegment) {
        String deeplinkAction = "";
        // Only one case exists; any other segment falls through and leaves the empty string.
        switch (routeSegment) {
            case NATIVE_BROWSER_ACTION_STRING: {
                deeplinkAction = ConstantsDeepLink.DEEP_LINK_GENERIC_ACTION_NATIVE_BROWSER;
                break;
            }

        }

        return deeplinkAction;

    }

}
