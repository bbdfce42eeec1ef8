package app.tango.device;

/** Working state of a string decoder. */
public final class StreamDecodeState {
    public int offset;
    public int position;
}
