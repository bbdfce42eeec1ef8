package app.tango.protection;

/** Working state of a string decoder. */
public final class StreamDecoderState {
    public int index;
    public int offset;
}
