package app.tango.core;

/** Working state of a string decoder. */
public final class CharDecodeState {
    public char current;
    public int position;
    public int rotation;
}
