// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk.utils.files;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("yx_sdk", Context.MODE_PRIVATE);
	}

	public static void setString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}
}
