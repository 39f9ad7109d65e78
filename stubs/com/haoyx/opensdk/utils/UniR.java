// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk.utils;

import android.app.Activity;

import com.haoyx.opensdk.YXSDK;

public class UniR {

	public static int getStringId(String name) {
		Activity context = YXSDK.getInstance().getContext();
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
