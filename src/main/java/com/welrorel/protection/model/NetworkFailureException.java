package com.welrorel.protection.model;

import com.welrorel.protection.functional.Maybe;

/**
 * The protection service could not be reached.
 */
public final class NetworkFailureException extends ProtectionException {

    public NetworkFailureException(Throwable cause, long reason) {
        super(cause, reason, Maybe.<Long>empty());
    }
}
