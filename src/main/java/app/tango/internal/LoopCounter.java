package app.tango.internal;

/** Working state of a string decoder. */
public final class LoopCounter {
    public int index;
    public int limit;
}
