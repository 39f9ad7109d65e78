/*
 * Returns the current Unix time in whole seconds as text; the milliseconds are cut off, so 1999 ms
 * gives 1.
 */
package com.jaltano.sdk.union.util;

public class Time {
	public static String unixTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
