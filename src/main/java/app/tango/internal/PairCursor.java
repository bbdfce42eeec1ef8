package app.tango.internal;

/** Working state of a string decoder. */
public final class PairCursor {
    public int index;
}
