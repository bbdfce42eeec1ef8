package app.tango.protection;

/** HTTP method of a ProtectionRequest: GET without a body, POST with one. */
public enum RequestType {
    GET,
    POST
}
