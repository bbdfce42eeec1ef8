package app.tango.security;

/** Working state of a string decoder. */
public final class PairCipherState {
    public char firstChar;
    public int firstColumn;
    public int firstRow;
    public int position;
    public char secondChar;
    public int secondColumn;
    public int secondRow;
}
