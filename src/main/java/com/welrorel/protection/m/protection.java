package com.welrorel.protection.m;

import com.welrorel.protection.model.setHorizontalScrollbarThumbDrawable;

import java.util.Map;

/**
 * Values keyed by name; j.NetworkFailureException turns them into a JSON object.
 */
public final class protection {
    private final Map<setHorizontalScrollbarThumbDrawable, Object> values;

    public protection(Map<setHorizontalScrollbarThumbDrawable, Object> values) {
        this.values = values;
    }

    public final Map<setHorizontalScrollbarThumbDrawable, Object> Protection() {
        return values;
    }
}
