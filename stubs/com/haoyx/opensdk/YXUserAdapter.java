// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk;

import com.haoyx.opensdk.bean.UserExtraData;
import com.haoyx.opensdk.interfaces.ExitIAPListener;

/** Base of the user plug-in; a plug-in overrides what its channel supports. */
public class YXUserAdapter {

	public void login() {
	}

	public void logout() {
	}

	public void submitExtraData(UserExtraData extraData) {
	}

	public void exit(ExitIAPListener listener) {
	}

	public void showAccountCenter() {
	}

	public boolean isSupport(String method) {
		return false;
	}
}
