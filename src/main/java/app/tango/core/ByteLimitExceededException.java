package app.tango.core;

/** Thrown when a stream cipher is asked for more key stream than one key and IV may give. */
public class ByteLimitExceededException extends IllegalStateException {
    public ByteLimitExceededException(String message) {
        super(message);
    }
}
