package com.selnonia.generic.myaccountcommonui.qualtrics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.qualtrics.digital.IQualtricsCallback;
import com.qualtrics.digital.IQualtricsInitializationCallback;
import com.qualtrics.digital.Qualtrics;
import com.qualtrics.digital.QualtricsSurveyActivity;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;

/**
 * This class holds all the existing call back methods for Qualtrics events.
 *
 */
public class MyQualtricsCallBack {


    MyQualtricsCallBack() {
        // Default implementation.
    }

    /**
     * This is the callback which will be executed on initialization of the Qualtrics library.
     *
     * @param [executableCallBack]        Call back which will be executed after getting result from initialization of Qualtrics framework.
     * @return [InitializationCallback]     Returns the instance of InitializationCallback implementation class.
     */
    IQualtricsInitializationCallback setInitCallBack(IQualtricsCallback executableCallBack) {
        // Targeting is evaluated only after initialization completes, whatever the result; the
        // result message is just logged.
        return result -> {
            new SelnoniaLogger("MyAccount.txt").add(getClass().getSimpleName(), "setInitCallBack: ", result.getMessage());
            Qualtrics.instance().evaluateTargetingLogic(executableCallBack);
        };
    }

    /**
     * This is the callback which will be executed on completion of the {@link Qualtrics#instance()}'s evaluateTargetingLogic method.
     *
     * @return [QualtricsCallback]     Returns the instance of QualtricsCallback implementation class.
     */

    IQualtricsCallback setCallBackForGoogleStore(Activity activity) {
        return result -> {
            if (result.passed()) {
                // Opens the Play Store page for this app's package only when the targeting logic
                // passed.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(QualtricsConstants.getStoreLink())));
            }
        };
    }

    /**
     * This is the callback which will be executed on completion of the {@link Qualtrics#instance()}'s evaluateTargetingLogic method.
     *
     * @return [QualtricsCallback]     Returns the instance of QualtricsCallback implementation class.
     */

    IQualtricsCallback setCallBackWithPromptDialog(Activity activity) {
        return result -> {
            new SelnoniaLogger("MyAccount.txt").add(getClass().getSimpleName(), "setCallBackForFeedback-passed: ", String.valueOf(result.passed()));

            // Nothing happens when targeting does not pass; the survey is shown only on a passed
            // result.
            if (result.passed()) {
                // target criteria was met, let's trigger the survey to appear
                // display the Qualtrics intercept survey to the user
                Qualtrics.instance().display(activity);
            }
        };
    }

    /**
     * This is the callback which will be executed on completion of the {@link Qualtrics#instance()}'s evaluateTargetingLogic method.
     *
     * @return [QualtricsCallback]     Returns the instance of QualtricsCallback implementation class.
     */

    IQualtricsCallback setCallBackForFeedback(Activity activity) {
        // The logger is created once here and shared by every invocation of the returned callback.
        SelnoniaLogger logger = new SelnoniaLogger("MyAccount.txt");
        return result -> {
            logger.add(getClass().getSimpleName(), "setCallBackForFeedback-passed: ", String.valueOf(result.passed()));

            if (result.passed()) {
                // target criteria was met, let's trigger the survey to appear
                result.recordImpression();
                result.recordClick();
                // open the survey screen
                Intent surveyIntent = new Intent(activity, QualtricsSurveyActivity.class);
                // The survey activity reads the survey address from the "targetURL" extra.
                surveyIntent.putExtra("targetURL", result.getSurveyUrl());
                activity.startActivity(surveyIntent);
            }
        };
    }

    /**
     * This is the callback which will be executed on completion of the {@link Qualtrics#instance()}'s evaluateTargetingLogic method.
     *
     * @return [QualtricsCallback]     Returns the instance of QualtricsCallback implementation class.
     */

    IQualtricsCallback presentSurveyInWebView(Context context) {
        // The WebView is created when the callback is built, not when the user accepts, so it must
        // be made on the UI thread with a context that stays valid.
        WebView view = new WebView(context);
        return result -> {
            if (result.passed()) {
                // target criteria was met, let's trigger the survey to appear
                // prompt the user for if they are ready to go for the survey
                result.recordImpression();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Give Feedback");
                builder.setMessage("Would you like to take a brief survey?");

                builder.setPositiveButton("Yes", (dialog, which) -> {

                    // a button was clicked, let's record that and display the survey
                    result.recordClick();

                    // call up our WebView
                    view.loadUrl(result.getSurveyUrl());
                    new AlertDialog.Builder(context).setView(view).show();
                    // remove the dialog
                    dialog.dismiss();
                });

                // Declining only closes the dialog; no click is recorded.
                builder.setNegativeButton("No thanks", (dialog, which) -> {

                    dialog.dismiss();
                });

                // The context must be able to host a dialog, which in practice means an Activity.
                AlertDialog mDialog = builder.create();
                mDialog.show();
            }
        };
    }
}
