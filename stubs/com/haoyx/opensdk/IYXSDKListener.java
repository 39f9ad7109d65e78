// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk;

public interface IYXSDKListener {
	void onResult(int code, String msg);

	void onInitResult(InitResult result);

	void onLoginResult(LoginResult result);

	void onLogout();

	void onPayResult(int code, String msg);
}
