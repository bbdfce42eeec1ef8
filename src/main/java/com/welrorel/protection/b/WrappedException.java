/*
 * Checked exception wrapping another exception as its cause; package-private constructor.
 */
package com.welrorel.protection.b;

public final class WrappedException extends Exception {

    WrappedException(Exception ex) {
        super(ex);
    }
}
