package app.tango.security;

/** Working state of a string decoder. */
public final class MaskDecodeState {
    public int position;
}
