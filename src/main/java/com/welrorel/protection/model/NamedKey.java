package com.welrorel.protection.model;

/**
 * A key whose name is used as the JSON field name.
 */
public final class NamedKey {
    public final String name;

    public NamedKey(String name) {
        this.name = name;
    }
}
