package com.welrorel.protection.model;

/**
 * A debug key given to Protection.protection; its presence turns on logging of token lifetimes.
 */
public final class DebugKey {
    public final String key;

    public DebugKey(String key) {
        this.key = key;
    }
}
