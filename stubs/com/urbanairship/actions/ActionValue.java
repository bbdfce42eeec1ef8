// Stand-in for the Urban Airship SDK: the value given to a push action.
package com.urbanairship.actions;

public class ActionValue {

    private final Object value;

    public ActionValue(Object value) {
        this.value = value;
    }

    /** The value as text, or null when it holds none. */
    public String getString() {
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
