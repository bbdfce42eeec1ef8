package app.tango.util;

/** Working state of a string decoder. */
public final class DecodeState {
    public char current;
    public int index;
    public int shift;
}
