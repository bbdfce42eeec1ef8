package app.tango.internal;

/**
 * Reads the debug key given to Protection.protection; the key is taken as given.
 */
public final class KeyDecoder {
    private KeyDecoder() {
    }

    public static String decode(String key) {
        return key;
    }
}
