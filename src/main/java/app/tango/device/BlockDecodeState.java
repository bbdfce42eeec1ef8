package app.tango.device;

/** Working state of a string decoder. */
public final class BlockDecodeState {
    public int position;
}
