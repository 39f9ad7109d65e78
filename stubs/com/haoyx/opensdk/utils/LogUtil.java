// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk.utils;

import android.util.Log;

public class LogUtil {

	public static void iT(String tag, String msg) {
		Log.i(tag, msg);
	}
}
