package app.tango.o;

/** Cipher through which a MAC key may be derived; MacState takes its key directly. */
public interface MacContext {
}
