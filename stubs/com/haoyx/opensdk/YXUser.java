// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk;

import com.haoyx.opensdk.bean.UserExtraData;
import com.haoyx.opensdk.interfaces.ExitIAPListener;

/** Holds the user plug-in that YXSDK.init creates. */
public class YXUser {

	private static YXUser instance;
	YXUserAdapter plugin;

	public static YXUser getInstance() {
		if (instance == null) {
			instance = new YXUser();
		}
		return instance;
	}

	public void login() {
		plugin.login();
	}

	public void logout() {
		plugin.logout();
	}

	public void submitExtraData(UserExtraData extraData) {
		plugin.submitExtraData(extraData);
	}

	public void exit(ExitIAPListener listener) {
		plugin.exit(listener);
	}

	public void showAccountCenter() {
		plugin.showAccountCenter();
	}

	/** Methods "logout" and "showAccountCenter". */
	public boolean isSupport(String method) {
		return plugin.isSupport(method);
	}
}
