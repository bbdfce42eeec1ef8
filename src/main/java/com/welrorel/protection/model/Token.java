package com.welrorel.protection.model;

/**
 * A token issued by the protection service and how long, in seconds, it stays valid.
 */
public final class Token {
    public final String value;
    public final long validitySeconds;

    public Token(String value, long validitySeconds) {
        this.value = value;
        this.validitySeconds = validitySeconds;
    }
}
