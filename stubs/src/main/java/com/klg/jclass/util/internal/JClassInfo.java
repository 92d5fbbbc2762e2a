/*
 * Replacement of a commercial Swing utility, written from the calls this project makes on it.
 */
package com.klg.jclass.util.internal;

/** Where the component suite keeps its property files. */
public class JClassInfo {
	/** The working directory: this replacement keeps no install directory of its own. */
	public static String getPropertyFilePath() {
		return System.getProperty("user.dir", "");
	}
}
