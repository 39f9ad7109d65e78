// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk;

public class LoginResult {

	private final String uid, channel, token, appId;

	public LoginResult(String uid, String channel, String token, String appId) {
		this.uid = uid;
		this.channel = channel;
		this.token = token;
		this.appId = appId;
	}

	public String getUid() {
		return uid;
	}

	public String getChannel() {
		return channel;
	}

	public String getToken() {
		return token;
	}

	public String getAppId() {
		return appId;
	}
}
