/*
 * Holds a fixed set of boolean flags, an int, a Locale, an array and several
 * isSubclassErrorHandlingOn values as one value object. The constructor fills every public final
 * field once, and nothing reassigns them afterwards. Readers use the public fields directly.
 * equals and hashCode let two instances built from the same inputs count as the same key in
 * hash-based collections.
 */
package com.welrorel.protection.model;

import app.tango.common.Callback;

import java.util.Arrays;
import java.util.Locale;

/**
 * Instances are compared by content, not identity. Every non-array object field is dereferenced in
 * equals and hashCode, so those fields must be non-null or the comparison throws
 * NullPointerException.
 */
public final class ErrorHandler {
    public final boolean blockingGetToken;
    public final com.welrorel.protection.functional.isSubclassErrorHandlingOn<Callback> lambda$protection$1;
    public final com.welrorel.protection.functional.isSubclassErrorHandlingOn<Iterable<Receiver>> createDefaultErrorHandlerMap;
    public final boolean ErrorHandler;
    public final com.welrorel.protection.functional.isSubclassErrorHandlingOn<Long> lambda$protection$0;
    public final com.welrorel.protection.functional.isSubclassErrorHandlingOn<String> handleToken;
    /**
     * Stored like the other flags, but equals and hashCode both leave it out. Two instances
     * differing only here are equal and hash alike.
     */
    public final boolean internalFailureToken;
    public final boolean addErrorHandler;
    public final Locale lambda$protection$2;
    public final boolean getToken;
    public final boolean BuildConfig;
    public final boolean Protection;
    public final com.welrorel.protection.functional.isSubclassErrorHandlingOn<Long> lambda$protection$3;
    public final com.welrorel.protection.functional.isSubclassErrorHandlingOn<String> isSubclassErrorHandlingOn;
    public final int setSubclassErrorHandlingOn;
    /**
     * Only the array reference is kept. Changing its elements after construction changes what
     * equals and hashCode see for this instance.
     */
    public final access$000[] lambda$createDefaultErrorHandlerMap$6;
    public final com.welrorel.protection.functional.isSubclassErrorHandlingOn<String> lambda$protection$4;
    public final com.welrorel.protection.functional.isSubclassErrorHandlingOn<Integer> removeErrorHandler;
    public final com.welrorel.protection.functional.isSubclassErrorHandlingOn<String> lambda$handleToken$5;
    public final boolean protection;

    /**
     * Parameters do not follow the field order and several have different names. enabledFlag goes
     * to ErrorHandler, subclassLevel to setSubclassErrorHandlingOn, stackTraceFrames to
     * lambda$createDefaultErrorHandlerMap$6, firstLong and secondLong to lambda$protection$0 and
     * $3, thirdString to lambda$protection$4, locale to $2 and callback to $1. Positional mix-ups
     * between same-typed arguments compile silently.
     */
    public ErrorHandler(boolean protection, boolean enabledFlag, boolean getToken, boolean buildFlag,
                        boolean protectionFlag, boolean blockingGetToken, boolean addErrorHandler,
                        boolean internalFailureToken,
                        com.welrorel.protection.functional.isSubclassErrorHandlingOn<Iterable<Receiver>> createDefaultErrorHandlerMap,
                        com.welrorel.protection.functional.isSubclassErrorHandlingOn<String> handleToken, int subclassLevel,
                        com.welrorel.protection.functional.isSubclassErrorHandlingOn<String> subclassHandling,
                        access$000[] stackTraceFrames,
                        com.welrorel.protection.functional.isSubclassErrorHandlingOn<Integer> removeErrorHandler,
                        com.welrorel.protection.functional.isSubclassErrorHandlingOn<String> tokenSuffix,
                        com.welrorel.protection.functional.isSubclassErrorHandlingOn<Long> firstLong,
                        com.welrorel.protection.functional.isSubclassErrorHandlingOn<Long> secondLong,
                        com.welrorel.protection.functional.isSubclassErrorHandlingOn<String> thirdString, Locale locale,
                        com.welrorel.protection.functional.isSubclassErrorHandlingOn<Callback> callback) {
        this.protection = protection;
        this.ErrorHandler = enabledFlag;
        this.getToken = getToken;
        this.BuildConfig = buildFlag;
        this.Protection = protectionFlag;
        this.blockingGetToken = blockingGetToken;
        this.addErrorHandler = addErrorHandler;
        this.internalFailureToken = internalFailureToken;
        this.createDefaultErrorHandlerMap = createDefaultErrorHandlerMap;
        this.handleToken = handleToken;
        this.setSubclassErrorHandlingOn = subclassLevel;
        this.isSubclassErrorHandlingOn = subclassHandling;
        this.lambda$createDefaultErrorHandlerMap$6 = stackTraceFrames;
        this.removeErrorHandler = removeErrorHandler;
        this.lambda$handleToken$5 = tokenSuffix;
        this.lambda$protection$0 = firstLong;
        this.lambda$protection$3 = secondLong;
        this.lambda$protection$4 = thirdString;
        this.lambda$protection$2 = locale;
        this.lambda$protection$1 = callback;
    }

    /**
     * Compares primitives with == and the array element by element. Every other object field is
     * compared through its own equals.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Because the class is final, this exact-class check accepts the same objects an
        // instanceof test would. It also returns false for null before the cast below.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ErrorHandler errorHandler = (ErrorHandler) obj;
        // internalFailureToken takes no part in equality
        return this.protection == errorHandler.protection
                && this.ErrorHandler == errorHandler.ErrorHandler
                && this.getToken == errorHandler.getToken
                && this.BuildConfig == errorHandler.BuildConfig
                && this.Protection == errorHandler.Protection
                && this.blockingGetToken == errorHandler.blockingGetToken
                && this.addErrorHandler == errorHandler.addErrorHandler
                && this.setSubclassErrorHandlingOn == errorHandler.setSubclassErrorHandlingOn
                && this.createDefaultErrorHandlerMap.equals(errorHandler.createDefaultErrorHandlerMap)
                && this.handleToken.equals(errorHandler.handleToken)
                && this.isSubclassErrorHandlingOn.equals(errorHandler.isSubclassErrorHandlingOn)
                && Arrays.equals(this.lambda$createDefaultErrorHandlerMap$6,
                        errorHandler.lambda$createDefaultErrorHandlerMap$6)
                && this.removeErrorHandler.equals(errorHandler.removeErrorHandler)
                && this.lambda$handleToken$5.equals(errorHandler.lambda$handleToken$5)
                && this.lambda$protection$0.equals(errorHandler.lambda$protection$0)
                && this.lambda$protection$3.equals(errorHandler.lambda$protection$3)
                && this.lambda$protection$4.equals(errorHandler.lambda$protection$4)
                && this.lambda$protection$2.equals(errorHandler.lambda$protection$2)
                && this.lambda$protection$1.equals(errorHandler.lambda$protection$1);
    }

    /**
     * Folds fields in with the usual multiply-by-31 scheme. The order differs slightly from
     * equals, which is harmless since only the set of fields must match.
     */
    @Override
    public final int hashCode() {
        // Booleans count as 1 or 0. For example, protection true, ErrorHandler false and getToken
        // true give 1, then 1*31+0=31, then 31*31+1=962.
        int hashCode = this.protection ? 1 : 0;
        hashCode = hashCode * 31 + (this.ErrorHandler ? 1 : 0);
        hashCode = hashCode * 31 + (this.getToken ? 1 : 0);
        hashCode = hashCode * 31 + (this.BuildConfig ? 1 : 0);
        hashCode = hashCode * 31 + (this.Protection ? 1 : 0);
        hashCode = hashCode * 31 + (this.blockingGetToken ? 1 : 0);
        hashCode = hashCode * 31 + (this.addErrorHandler ? 1 : 0);
        // Throws if this field is null, even though the constructor accepts null.
        hashCode = hashCode * 31 + this.createDefaultErrorHandlerMap.hashCode();
        hashCode = hashCode * 31 + this.handleToken.hashCode();
        // The int is added as its own value, so a subclassLevel of 0 contributes nothing beyond
        // the multiplication.
        hashCode = hashCode * 31 + this.setSubclassErrorHandlingOn;
        hashCode = hashCode * 31 + this.isSubclassErrorHandlingOn.hashCode();
        // Arrays.hashCode hashes the elements in order and gives 0 for a null array, matching
        // Arrays.equals treating two null arrays as equal.
        hashCode = hashCode * 31 + Arrays.hashCode(this.lambda$createDefaultErrorHandlerMap$6);
        hashCode = hashCode * 31 + this.removeErrorHandler.hashCode();
        hashCode = hashCode * 31 + this.lambda$handleToken$5.hashCode();
        hashCode = hashCode * 31 + this.lambda$protection$0.hashCode();
        hashCode = hashCode * 31 + this.lambda$protection$3.hashCode();
        hashCode = hashCode * 31 + this.lambda$protection$4.hashCode();
        hashCode = hashCode * 31 + this.lambda$protection$2.hashCode();
        // Products may exceed the int range. Java wraps them without error, which is fine here,
        // since only equal objects needing equal hashes matters.
        return hashCode * 31 + this.lambda$protection$1.hashCode();
    }
}
