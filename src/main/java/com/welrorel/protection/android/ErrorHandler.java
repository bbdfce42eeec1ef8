package com.welrorel.protection.android;

/**
 * Handles a Throwable raised while a token is fetched; true means it was handled and the fetch
 * ends as an internal failure instead of rethrowing.
 */
public interface ErrorHandler {

    boolean handle(Throwable t);
}
