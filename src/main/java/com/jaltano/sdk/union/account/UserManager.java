/*
 * Owns the current user shared across the SDK. storeUserInfo replaces that user and records the
 * name and password in the local PersonService database, so a UserInfo fetched earlier through
 * getUserInfo stops being the current one.
 */
package com.jaltano.sdk.union.account;

import android.app.Activity;

import com.jaltano.sdk.union.database.PersonService;

public class UserManager {

	private static final UserManager instance = new UserManager();
	private UserInfo userInfo = new UserInfo();

	public static UserManager getInstance() {
		return instance;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/** 设为当前用户, 并保存账号到本地数据库 */
	public void storeUserInfo(Activity activity, UserInfo info, String password) {
		userInfo = info;
		new PersonService(activity).save(info.getUserName(), password);
	}
}
