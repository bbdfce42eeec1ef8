/*
 * Declares a logger with an output stream field, size and trim settings, a subfolder and volume
 * name, and a lock shared by all instances. The constructor and methods have empty bodies, so they
 * record nothing.
 */
package com.selnonia.generic.myaccountlibrary;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.OutputStream;

public class SelnoniaLogger {

	private OutputStream os = null;

	final int MAX_FILE_SIZE = 1000000;
    final boolean TRIM_FILE = true;
	private final String SubFolder = "TF_Logging";
    private final String VolumnName = "external";

	/**
	 * Static, so a single lock object is shared by every logger instance in the process rather
	 * than one per instance.
	 */
	private final static Object crLock = new Object();


	public SelnoniaLogger(final String logName) {
	}

	public static void writeLog(final String who, final String method, final String lvl, final String msg) {
	}

	public void add(final String who, final String method, final String msg) {
	}

	private void trimLogContent( final ContentResolver resolver, final Uri contentUri ) {
	}

	public void close() {
	}

}
