// Stand-in for the Qualtrics SDK: keeps the ids and properties set; the survey service is not available, so no survey is ever due.
package com.qualtrics.digital;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class Qualtrics {

    private static final Qualtrics INSTANCE = new Qualtrics();

    public final Properties properties = new Properties();

    private final Map<String, Integer> viewVisits = new HashMap<>();

    public static Qualtrics instance() {
        return INSTANCE;
    }

    public void initialize(String brandId, String projectId, String interceptId, Context context) {
        initialize(brandId, projectId, interceptId, context, null);
    }

    /**
     * Loading the intercept needs the survey service, so the callback (on the main thread)
     * reports that it could not be loaded.
     */
    public void initialize(String brandId, String projectId, String interceptId, Context context, IQualtricsInitializationCallback callback) {
        if (callback != null) {
            InitializationResult result = new InitializationResult(false,
                    "Intercept " + interceptId + " of project " + projectId + " not loaded: survey service not available");
            new Handler(Looper.getMainLooper()).post(() -> callback.run(result));
        }
    }

    public synchronized void registerViewVisit(String viewName) {
        Integer count = viewVisits.get(viewName);
        viewVisits.put(viewName, count == null ? 1 : count + 1);
    }

    public synchronized int getViewVisits(String viewName) {
        Integer count = viewVisits.get(viewName);
        return count == null ? 0 : count;
    }

    /** With no intercept loaded there is no survey: the callback gets a result that did not pass. */
    public void evaluateTargetingLogic(IQualtricsCallback callback) {
        TargetingResult result = new TargetingResult(false, null);
        new Handler(Looper.getMainLooper()).post(() -> callback.run(result));
    }

    /** Shows the loaded survey; there is none, so nothing is shown. */
    public boolean display(Activity activity) {
        return false;
    }
}
