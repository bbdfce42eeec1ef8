package app.tango.core;

/** Thrown when an input buffer holds fewer bytes than asked for. */
public class InputTooShortException extends IllegalArgumentException {
    public InputTooShortException(String message) {
        super(message);
    }
}
