package com.welrorel.protection.m;

import com.welrorel.protection.model.NamedKey;

import java.util.Map;

/**
 * Values keyed by name; j.KeyedValuesJson turns them into a JSON object.
 */
public final class KeyedValues {
    private final Map<NamedKey, Object> values;

    public KeyedValues(Map<NamedKey, Object> values) {
        this.values = values;
    }

    public final Map<NamedKey, Object> values() {
        return values;
    }
}
