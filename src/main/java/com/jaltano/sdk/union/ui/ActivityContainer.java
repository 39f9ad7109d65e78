/*
 * Activity that hosts one SDK screen, chosen by the integer action in its start intent.
 * invokeAction starts it and, for action 33, keeps the callback in a static field that login
 * screens later reach through getLoginCallback. onCreate applies the orientation given to
 * UnionSDK.init and then picks the fragment; an unknown action finishes the activity at once. The
 * login fragment is also kept statically so other code can reach its child screens.
 */
package com.jaltano.sdk.union.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.MyCommon;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.res.UIManager;

/**
 * 承载 SDK 界面的 Activity, 按 action 显示一个 Fragment
 */
public class ActivityContainer extends Activity {

	static final int BULLETIN = 56; //公告

	/**
	 * Static, so it outlives this activity and is overwritten by each later action-33 call,
	 * including the floating button's switch-account path.
	 */
	private static ICallback loginCallback;
	private static LoginFragment loginFragment;
	private int action;

	public static void invokeAction(Activity activity, int action, Bundle bundle, ICallback callback) {
		if (action == 33) {
			loginCallback = callback;
		}
		// Callbacks passed with other actions are not stored, so they are never called from here.
		Intent intent = new Intent(activity, ActivityContainer.class);
		intent.putExtra("action", action);
		intent.putExtra("bundle", bundle);
		activity.startActivity(intent);
	}

	public static ICallback getLoginCallback() {
		return loginCallback;
	}

	public static LoginFragment getLoginFragment() {
		return loginFragment;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int orientation = UnionSDK.getInstance().getOrientation();
		// Only the two sensor orientations are forced; any other value leaves the activity's
		// default.
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		} else if (orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		setContentView(UIManager.getLayout(this, "bn_activity_container"));

		action = getIntent().getIntExtra("action", 0);
		Bundle bundle = getIntent().getBundleExtra("bundle");
		BaseFragment fragment;
		switch (action) {
		case 33:
			// Kept statically so getLoginFragment returns the most recently created login screen.
			fragment = loginFragment = new LoginFragment();
			break;
		case 41:
			fragment = new ProtocolFragment();
			break;
		case 49:
			RealNameFragment realName = new RealNameFragment();
			// The real-name screen receives its bundle through a setter, while the bulletin below
			// gets it as fragment arguments, which BulletinFragment reads.
			realName.setRealNameInfo(bundle);
			fragment = realName;
			break;
		case 39:
			fragment = new SignUpPromptFragment();
			break;
		case BULLETIN:
			fragment = new BulletinFragment();
			fragment.setArguments(bundle);
			break;
		default:
			finish();
			return;
		}
		getFragmentManager().beginTransaction()
				.replace(UIManager.getID(this, "bn_container_layout_main_frame"), fragment).commit();
	}

	/** 关闭登录界面 = 登录取消 */
	void cancelLogin() {
		// finish comes before the callback, so the game gets LOGIN_CANCEL after the screen has
		// been asked to close.
		finish();
		loginCallback.onFinished(Constants.User.LOGIN_CANCEL, MyCommon.jsonMsg("登录取消"));
	}

	@Override
	public void onBackPressed() {
		// Back on the login screen cancels the login; on the real-name screen it acts like that
		// screen's own back button.
		if (action == 33) {
			cancelLogin();
		} else if (action == 49) {
			findViewById(UIManager.getID(this, "bn_btn_back")).performClick();
		} else {
			super.onBackPressed();
		}
	}
}
