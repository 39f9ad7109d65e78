/*
 * Returns the current Unix time as a string by forwarding to Time.unixTime.
 */
package com.jaltano.sdk.union.common;

import com.jaltano.sdk.union.util.Time;

public class TimeUtil {
	public static String unixTimeString() {
		return Time.unixTime();
	}
}
