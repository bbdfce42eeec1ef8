package app.tango.internal;

/** Working state of a string decoder. */
public final class CipherState {
    public char current;
    public int index;
    public char lastChar;
    public int length;
    public int rotation;
}
