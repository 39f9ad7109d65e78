/*
 * User plugin that initializes BingNiaoOnlineSDK with YXSDK's parameters when it is constructed
 * and forwards login, role data and exit to that singleton. Constructing it is what prepares the
 * channel for later login and payment.
 */
package com.yx.sdk;

import android.app.Activity;

import com.haoyx.opensdk.YXSDK;
import com.haoyx.opensdk.YXUserAdapter;
import com.haoyx.opensdk.bean.UserExtraData;
import com.haoyx.opensdk.interfaces.ExitIAPListener;

public class BingNiaoOnlineUser extends YXUserAdapter {

	public BingNiaoOnlineUser(Activity context) {
		BingNiaoOnlineSDK.getInstance().initSDK(context,
                YXSDK.getInstance().getSDKParams());
	}

	@Override
	public void login() {
		BingNiaoOnlineSDK.getInstance().login();
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		BingNiaoOnlineSDK.getInstance().submitExtraData(extraData);
	}

	public void exit(ExitIAPListener exitIAPListener) {
		BingNiaoOnlineSDK.getInstance().exit(exitIAPListener);
	}
}
