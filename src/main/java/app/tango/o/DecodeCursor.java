package app.tango.o;

/** Working state of a string decoder. */
public final class DecodeCursor {
    public int c;
}
