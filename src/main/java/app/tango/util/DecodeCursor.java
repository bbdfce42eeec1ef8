package app.tango.util;

/** Working state of a string decoder. */
public final class DecodeCursor {
    public int index;
}
