package app.tango.security;

/** Marker for parameters a cipher or MAC is keyed with. */
public interface KeyMaterial {
}
