/*
 * Holds the current account's uid, name, password, access token and status, and builds the JSON
 * given to the login callback. The shared instance lives in UserManager; UnionSDK.onLoginRsp fills
 * in uid and token after the game server has verified the login.
 */
package com.jaltano.sdk.union.account;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private String uid, userName, password, accessToken;
	private int status;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** 登录回调数据: user_name, authorize_code (uid 不为空时带上) */
	public static JSONObject makeLoginResponse(String uid, String userName, String authorizeCode) {
		JSONObject json = new JSONObject();
		try {
			// uid is optional; TelSignUpFragment passes null, so its response carries only
			// user_name and authorize_code.
			if (uid != null) {
				json.put("uid", uid);
			}
			json.put("user_name", userName);
			json.put("authorize_code", authorizeCode);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
