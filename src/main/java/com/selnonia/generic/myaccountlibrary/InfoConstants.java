/*
 * Holds one shared String constant whose value is "30002".
 */
package com.selnonia.generic.myaccountlibrary;

public class InfoConstants
{
    public static final String ERROR_30002_VALIDATION_NOT_REQUIRED = "30002";
}
