/*
 * Declares an empty final class with no members and no behavior.
 */
package app.tango.o;

public final class BackportHelper {
}
