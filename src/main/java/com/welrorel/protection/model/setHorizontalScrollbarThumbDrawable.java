package com.welrorel.protection.model;

/**
 * A key whose name, setScrollIndicators, is used as the JSON field name.
 */
public final class setHorizontalScrollbarThumbDrawable {
    public final String setScrollIndicators;

    public setHorizontalScrollbarThumbDrawable(String setScrollIndicators) {
        this.setScrollIndicators = setScrollIndicators;
    }
}
