// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk;

import android.app.Activity;
import android.util.Log;

import com.haoyx.opensdk.plugin.YXPay;

import java.io.InputStream;
import java.util.Properties;

public class YXSDK {

	private static YXSDK instance;
	private Activity context;
	private SDKParams params;
	private IYXSDKListener listener;
	private ActivityCallbackAdapter activityCallback;

	public static YXSDK getInstance() {
		if (instance == null) {
			instance = new YXSDK();
		}
		return instance;
	}

	/** Reads assets/yx_sdk.properties and creates the user plug-in (it initialises the channel SDK), then the pay plug-in. */
	public void init(Activity activity) {
		context = activity;
		try (InputStream in = activity.getAssets().open("yx_sdk.properties")) {
			Properties p = new Properties();
			p.load(in);
			params = new SDKParams(p);
			YXUser.getInstance().plugin = (YXUserAdapter) newPlugin(p.getProperty("user_plugin"), activity);
			YXPay.getInstance().setPlugin((IPay) newPlugin(p.getProperty("pay_plugin"), activity));
		} catch (Exception e) {
			Log.e("YXSDK", "init", e);
			onResult(YXCode.INIT_FAIL, "初始化失败");
		}
	}

	private static Object newPlugin(String className, Activity activity) throws ReflectiveOperationException {
		return Class.forName(className).getConstructor(Activity.class).newInstance(activity);
	}

	public SDKParams getSDKParams() {
		return params;
	}

	public int getCurrChannel() {
		return params.getInt("channel");
	}

	public int getCKAppID() {
		return params.getInt("app_id");
	}

	public int getSubAppID() {
		return params.getInt("sub_app_id");
	}

	public String getServerUrl() {
		return params.getString("server_url");
	}

	public Activity getContext() {
		return context;
	}

	public void setSDKListener(IYXSDKListener listener) {
		this.listener = listener;
	}

	public void onResult(int code, String msg) {
		if (listener != null) listener.onResult(code, msg);
	}

	public void onInitResult(InitResult result) {
		if (listener != null) listener.onInitResult(result);
	}

	public void onLoginResult(LoginResult result) {
		if (listener != null) listener.onLoginResult(result);
	}

	public void onLogout() {
		if (listener != null) listener.onLogout();
	}

	public void onPayResult(int code, String msg) {
		if (listener != null) listener.onPayResult(code, msg);
	}

	/** Registers the callback with the game activity's Application; it replaces an earlier one. */
	public void setActivityCallback(ActivityCallbackAdapter callback) {
		if (activityCallback != null) {
			context.getApplication().unregisterActivityLifecycleCallbacks(activityCallback);
		}
		activityCallback = callback;
		context.getApplication().registerActivityLifecycleCallbacks(callback);
	}

	/** Releases the plug-in: its onDestroy hook runs once, here, and the callback is unregistered. */
	public void onDestroy() {
		if (activityCallback != null) {
			context.getApplication().unregisterActivityLifecycleCallbacks(activityCallback);
			activityCallback.onDestroy();
			activityCallback = null;
		}
	}
}
