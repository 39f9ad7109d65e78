/*
 * Public entry point a game calls to initialize, log in, pay, report role data and manage a
 * floating account button. init must come first: it stores the activity that SDKManager and later
 * calls use as context, keeps the orientation ActivityContainer applies, and loads the manifest
 * configuration. Most screens are delegated to ActivityContainer, payment goes to LianPay, and
 * role data is posted over HTTP with one retry. The floating view is shared state created once by
 * onShowFloatWidget, shown or hidden by the lifecycle hooks and removed in onDestroy.
 */
package com.jaltano.sdk.union;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.jaltano.loopj.android.http.RequestParams;
import com.jaltano.loopj.android.http.TextHttpResponseHandler;
import com.jaltano.sdk.union.account.UserInfo;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.MyCommon;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.jaltano.sdk.union.pay.product.LianPay;
import com.jaltano.sdk.union.ui.ActivityContainer;
import com.jaltano.sdk.union.ui.res.UIManager;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * SDK 对外接口
 */
public class UnionSDK {

	private static final UnionSDK instance = new UnionSDK();
	/**
	 * Activity from the last init call; SDKManager reads it as its context for device queries and
	 * storage, and onLoginRsp passes it to the real-name check.
	 */
	private Activity loginContext;
	private int orientation;
	/**
	 * Handed to the login screen when the floating button is tapped; it stays null unless
	 * setSwitchingAccountCallBack was called.
	 */
	private ICallback switchingAccountCallBack;
	private boolean payActivity;
	/**
	 * Floating button; null means none is shown, which turns the visibility helpers below into
	 * no-ops.
	 */
	private View floatView;

	public static UnionSDK getInstance() {
		return instance;
	}

	public void init(Activity activity, int orientation, ICallback callback) {
		loginContext = activity;
		this.orientation = orientation;
		SdkInfo.getInstance().load(activity);
		// Init fails when either manifest value is missing or empty; the callback is invoked
		// synchronously in both cases.
		if (TextUtils.isEmpty(SdkInfo.getInstance().getAppKey()) || TextUtils.isEmpty(SdkInfo.getInstance().getChannelId())) {
			callback.onFinished(Constants.Init.INIT_FAIL, MyCommon.jsonMsg("初始化失败, 缺少 jh_app_key 或 jh_channel 配置"));
		} else {
			callback.onFinished(Constants.Init.INIT_OK, MyCommon.jsonMsg("初始化成功"));
		}
	}

	public Activity getLoginContext() {
		return loginContext;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setSwitchingAccountCallBack(ICallback callback) {
		switchingAccountCallBack = callback;
	}

	public void setPayActivity(boolean payActivity) {
		this.payActivity = payActivity;
	}

	/** 33 登录, 35 退出游戏对话框, 其他交给 ActivityContainer */
	public void invokeAction(Activity activity, int action, Bundle bundle, final ICallback callback) {
		// Every other action opens ActivityContainer, which keeps the callback only for action 33
		// and finishes at once on codes it has no screen for.
		if (action != 35) {
			ActivityContainer.invokeAction(activity, action, bundle, callback);
			return;
		}
		// The quit dialog is built in place rather than in ActivityContainer; only the quit button
		// reports to the callback, while continue just closes the dialog.
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(activity).inflate(UIManager.getLayout(activity, "bn_fragment_quit"), null);
		view.findViewById(UIManager.getID(activity, "bn_quit_btn_quit")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callback.onFinished(Constants.User.QUIT_GAME, MyCommon.jsonMsg("退出游戏"));
			}
		});
		view.findViewById(UIManager.getID(activity, "bn_quit_btn_continue")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	/** 游戏服务器验证登录后回传 uid, access_token */
	public void onLoginRsp(HashMap<String, Object> info, ICallback callback) {
		String uid = (String) info.get(Constants.User.UID);
		String token = (String) info.get(Constants.User.ACCESS_TOKEN);
		// Both values must be non-empty; on failure the stored user is left unchanged.
		if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
			callback.onFinished(Constants.User.LOGIN_RSP_FAIL, MyCommon.jsonMsg("缺少 uid 或 access_token"));
			return;
		}
		// The values go into the shared UserInfo, from which PayAction later reads the uid for
		// orders.
		UserInfo user = UserManager.getInstance().getUserInfo();
		user.setUid(uid);
		user.setAccessToken(token);
		callback.onFinished(Constants.User.LOGIN_RSP_SUCCESS, MyCommon.jsonMsg("回传成功"));
		// The real-name check runs only after the game has been told the result.
		MyCommon.onCheckRealName(getLoginContext());
	}

	public void onPay(Activity activity, HashMap<String, Object> configs, ICallback callback) {
		new LianPay().invokePay(activity, configs, callback);
	}

	/** 悬浮按钮: 点击切换账号 */
	public void onShowFloatWidget(final Activity activity) {
		// Repeated calls while a button exists return early, so buttons do not stack.
		if (floatView != null) {
			return;
		}
		floatView = LayoutInflater.from(activity).inflate(UIManager.getLayout(activity, "bn_float_window"), null);
		floatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping reopens the login screen with action 33, which registers the
				// switch-account callback as the login callback.
				ActivityContainer.invokeAction(activity, 33, null, switchingAccountCallBack);
			}
		});
		activity.addContentView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
	}

	public void initRoleInfo(HashMap<String, Object> role) {
		postRole(role, "init");
	}

	public void updateRoleInfo(HashMap<String, Object> role) {
		postRole(role, "update");
	}

	private void postRole(HashMap<String, Object> role, final String type) {
		RequestParams params = new RequestParams();
		// Only these five role fields are copied from the map; any other entries are ignored.
		for (String key : new String[] { Constants.RoleData.UID, Constants.RoleData.Roleid,
				Constants.RoleData.Rolename, Constants.RoleData.Level, Constants.RoleData.Serverid }) {
			params.put(key, role.get(key));
		}
		params.put("jh_app_id", SDKManager.getInstance().getAppKey());
		params.put("jh_channel", SDKManager.getInstance().getChannelId());
		params.put("type", type);
		// post_2 resends once on failure; the handler only logs, so the outcome is never reported
		// to the game.
		AsyncHttpClientInstance.post_2("https://oauth.acme.example/user/role", params, Constants.Retry.U_GAME,
				new TextHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						Log.i("role " + type + ", server response: " + responseString);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						Log.e("role " + type + " fail: " + throwable);
					}
				});
	}

	public void onResume(Activity activity) {
		// Resume shows the floating button again after pause or stop hid it.
		setFloatVisibility(View.VISIBLE);
	}

	public void onPause(Activity activity) {
		setFloatVisibility(View.GONE);
	}

	public void onStop(Activity activity) {
		setFloatVisibility(View.GONE);
	}

	public void onDestroy(Activity activity) {
		// Removes the button from its parent and clears the field so onShowFloatWidget can create
		// a new one.
		if (floatView != null) {
			((ViewGroup) floatView.getParent()).removeView(floatView);
			floatView = null;
		}
	}

	private void setFloatVisibility(int visibility) {
		if (floatView != null) {
			floatView.setVisibility(visibility);
		}
	}
}
