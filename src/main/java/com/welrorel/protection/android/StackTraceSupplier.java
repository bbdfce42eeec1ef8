package com.welrorel.protection.android;

import app.tango.internal.Nulls;

import com.welrorel.protection.functional.Supplier;
import com.welrorel.protection.model.StackTraceFrame;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Supplies the call stack at the moment get() is invoked, as StackTraceFrame values.
 */
public final class StackTraceSupplier implements Supplier<StackTraceFrame[]> {

    static StackTraceSupplier create() {
        return new StackTraceSupplier();
    }

    private StackTraceSupplier() {
    }

    private static StackTraceFrame[] captureFrames() {
        final Collection<StackTraceFrame> res = new ArrayList<StackTraceFrame>();
        // A null trace yields an empty array, and null class, file or method names become empty
        // strings, so frames never hold nulls.
        for (final StackTraceElement element : Nulls.firstNonNull(new Exception().getStackTrace(), new StackTraceElement[0])) {
            // Line numbers are copied raw and can be negative when the runtime has no line
            // information.
            res.add(new StackTraceFrame(Nulls.firstNonNull(element.getClassName(), ""), Nulls.firstNonNull(element.getFileName(), ""), Nulls.firstNonNull(element.getMethodName(), ""), element.getLineNumber()));
        }
        // The frames for captureFrames and get themselves are included at the top of the result.
        return res.toArray(new StackTraceFrame[0]);
    }

    @Override
    public final StackTraceFrame[] get() {
        return captureFrames();
    }
}
