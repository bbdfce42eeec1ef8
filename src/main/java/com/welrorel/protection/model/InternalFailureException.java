package com.welrorel.protection.model;

import com.welrorel.protection.functional.Maybe;

/**
 * A failure inside the library or an answer it could not use.
 */
public final class InternalFailureException extends ProtectionException {

    public InternalFailureException(Throwable cause, long reason) {
        super(cause, reason, Maybe.<Long>empty());
    }

    public InternalFailureException(Throwable cause, long reason, Maybe<Long> detail) {
        super(cause, reason, detail);
    }
}
