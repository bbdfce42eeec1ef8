package app.tango.security;

/** Working state of a string decoder. */
public final class KeyDecodeState {
    public int cursor;
    public int offset;
}
