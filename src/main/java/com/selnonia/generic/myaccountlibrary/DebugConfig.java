/*
 * Build-time flags and a log file name; because they are static final constants, changing one
 * requires recompiling the code that reads them.
 */
package com.selnonia.generic.myaccountlibrary;

public class DebugConfig {
	public static final boolean DEBUG = false;
	public static final boolean DEBUG_LOGGER = false;
	public static final boolean DEBUG_ROBOSPICE = false;

	public static final String LOG_FILE = "MyAccount.txt";
	public static final boolean CRASHLYTICS = true;

	public static final boolean CHECK_PLAY_SERVICES = true;
}
