package com.welrorel.protection.model;

/**
 * The key shared with the protection service, with which each token request is signed.
 */
public final class SharedKey {
    public final String key;

    public SharedKey(String key) {
        this.key = key;
    }
}
