// Stand-in for the Qualtrics SDK: the targeting answer: a survey to show (with its URL) or none.
package com.qualtrics.digital;

public class TargetingResult {

    private final boolean passed;
    private final String surveyUrl;

    public TargetingResult(boolean passed, String surveyUrl) {
        this.passed = passed;
        this.surveyUrl = surveyUrl;
    }

    public boolean passed() {
        return passed;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    /** Impressions and clicks go to the survey service, which is not available here. */
    public void recordImpression() {
    }

    public void recordClick() {
    }
}
