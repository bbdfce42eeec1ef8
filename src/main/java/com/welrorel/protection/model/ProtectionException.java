package com.welrorel.protection.model;

import com.welrorel.protection.functional.Maybe;

/**
 * A failure to get a token: reason is the time it happened at, detail the delay after which a new
 * attempt may be made, where the service gave one.
 */
public class ProtectionException extends Exception {
    public final long reason;
    public final Maybe<Long> detail;

    public ProtectionException(Throwable cause, long reason, Maybe<Long> detail) {
        super(cause);
        this.reason = reason;
        this.detail = detail;
    }
}
