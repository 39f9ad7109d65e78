/*
 * Looks up layout and view ids by resource name in the caller's package; getIdentifier returns 0
 * when the name is not found.
 */
package com.jaltano.sdk.union.ui.res;

import android.content.Context;

public class UIManager {

	public static int getLayout(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getID(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
