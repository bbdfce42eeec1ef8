/*
 * Build flags: release, production and production SSL are on, and SIT and mock testing are off. As
 * compile-time constants, any branch on them is fixed when the code is compiled.
 */
package com.selnonia.generic.myaccountlibrary;

public class ReleaseFlavorConfig {

    public static final boolean RELEASE_BUILD = true;
    public static final boolean PRODUCTION = true;
    public static final boolean PRODUCTION_SSL = true;

    public static final boolean SIT = false;


    public static final boolean TEST_MOCKABLE = false;
}
