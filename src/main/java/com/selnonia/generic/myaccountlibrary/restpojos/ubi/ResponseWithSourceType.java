/*
 * Pairs a result string with an int telling where it came from, using one of the three SOURCE_
 * constants. Both values are set once in the constructor and only read afterwards.
 */
package com.selnonia.generic.myaccountlibrary.restpojos.ubi;

public class ResponseWithSourceType {
    public static final int SOURCE_CACHE = 1;
    public static final int SOURCE_NETWORK = 2;
    public static final int SOURCE_UNKNOWN = 3;

    private String result;
    private int sourceType;

    /**
     * The sourceType is stored as given; nothing checks that it is one of the three constants.
     */
    public ResponseWithSourceType(String result, int sourceType) {
        this.result = result;
        this.sourceType = sourceType;
    }

    public String getResult() {
        return result;
    }

    public int getSourceType() {
        return sourceType;
    }
}
