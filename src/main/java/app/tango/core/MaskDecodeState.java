package app.tango.core;

/** Working state of a string decoder. */
public final class MaskDecodeState {
    public int position;
}
