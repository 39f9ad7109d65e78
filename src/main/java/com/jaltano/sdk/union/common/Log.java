/*
 * Thin wrappers that send info, debug and error messages to Android's log under the SDK's single
 * tag.
 */
package com.jaltano.sdk.union.common;

public class Log {
	public static void i(String msg) {
		android.util.Log.i(Constants.TAG, msg);
	}

	public static void d(String msg) {
		android.util.Log.d(Constants.TAG, msg);
	}

	public static void e(String msg) {
		android.util.Log.e(Constants.TAG, msg);
	}
}
