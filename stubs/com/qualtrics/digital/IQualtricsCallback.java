// Stand-in for the Qualtrics SDK: receives the result of evaluating the intercept's targeting logic.
package com.qualtrics.digital;

public interface IQualtricsCallback {
    void run(TargetingResult result);
}
