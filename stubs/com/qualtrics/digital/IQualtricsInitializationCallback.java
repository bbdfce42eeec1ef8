// Stand-in for the Qualtrics SDK: receives the result of initialization.
package com.qualtrics.digital;

public interface IQualtricsInitializationCallback {
    void run(InitializationResult result);
}
