package com.selnonia.generic.myaccountcommonui.constants;

/**
 * Remote config settings.
 */
public class RemoteConfigConstants {

    /**
     * Minimum interval, in seconds, between two remote config fetches.
     */
    public static final long DEFAULT_CACHE_EXPIRATION_DURATION = 3600;
}
