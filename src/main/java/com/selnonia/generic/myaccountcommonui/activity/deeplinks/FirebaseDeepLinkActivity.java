/*
 * Entry activity for incoming deep links. onCreate reads the launching intent's data URI, maps its
 * first path segment through mapDeepLinkAction and stores the result as the DeepLink's action. It
 * finishes when there is no URI, no path segment or an empty action. goHome forwards that DeepLink
 * to HomeActivity as an intent extra.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;

import java.util.List;
import java.util.Set;

public class FirebaseDeepLinkActivity extends BaseUIActivity {

    /**
     * Starts with all fields empty, so getAction() is non-null until setAction stores something
     * else.
     */
    private DeepLink deepLink = new DeepLink();
    private Context context;
    public Uri link;
    private Set<String> queryParams;

    private CustomProgressView progressView;
    private static final int PERMISSIONS_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Get deep link from result (may be null if no link is found)
        Intent intent = getIntent();
        // Both the intent and its data are checked, so a launch without a URI just finishes.
        if (intent != null && intent.getData() != null) {
            link = intent.getData();
            List<String> pathSegments = link.getPathSegments();
            queryParams = link.getQueryParameterNames();
            // getPathSegments can return an empty list, which goes to the empty-url branch.
            if (pathSegments != null && !pathSegments.isEmpty()) {
                // Set deep link action
                if (mapDeepLinkAction(pathSegments.get(0)) != null) {
                    // The null check keeps the empty default action when the mapping yields null.
                    deepLink.setAction(mapDeepLinkAction(pathSegments.get(0)));
                }
                // Validate action is not empty
                if (deepLink.getAction().isEmpty()) {
                    // Logs through tfLogger, tagged with the class name, before finishing.
                    tfLogger.add(getClass().toString(), "DeepLink Failure:", "empty action");
                    finish();
                }
            } else {
                // Invalid url
                tfLogger.add(getClass().toString(), "DeepLink Failure:", "empty url");
                finish();
            }


            openDeepLink();
        } else {
            // No link
            finish();
        }

    }
    public void goHome () {
        Intent intent = new Intent(this, HomeActivity.class);
        // With CLEAR_TOP, if HomeActivity is already in the task, the activities above it are
        // closed instead of a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // DeepLink is Parcelable, so the whole object travels in the extra under the DEEP_LINK
        // key.
        intent.putExtra(ConstantsDeepLink.DEEP_LINK, deepLink);
        startActivity(intent);
        // Finishing removes this routing activity from the back stack once HomeActivity has been
        // started.
        finish();
    }

    private void openDeepLink () {
    }

    /**
     * Maps a route segment to a ConstantsDeepLink action; onCreate treats an empty string as a
     * failure.
     */
    public String mapDeepLinkAction(String routeSegment) {
        return "";

    }


}
