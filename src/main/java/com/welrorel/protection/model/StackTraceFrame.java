package com.welrorel.protection.model;

/**
 * One frame of a captured stack trace.
 */
public final class StackTraceFrame {
    public final String className;
    public final String fileName;
    public final String methodName;
    public final int lineNumber;

    public StackTraceFrame(String className, String fileName, String methodName, int lineNumber) {
        this.className = className;
        this.fileName = fileName;
        this.methodName = methodName;
        this.lineNumber = lineNumber;
    }
}
