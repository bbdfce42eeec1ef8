package app.tango.protection;

/** Working state of a string decoder. */
public final class BlockDecoderState {
    public int index;
}
