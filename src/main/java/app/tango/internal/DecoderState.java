package app.tango.internal;

/** Working state of a string decoder. */
public final class DecoderState {
    public int count;
    public char current;
    public int index;
    public int position;
    public char previous;
    public int shift;
}
