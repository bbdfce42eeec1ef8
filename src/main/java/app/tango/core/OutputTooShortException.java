package app.tango.core;

/** Thrown when an output buffer has too little room for the result. */
public class OutputTooShortException extends InputTooShortException {
    public OutputTooShortException(String message) {
        super(message);
    }
}
