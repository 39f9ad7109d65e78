/*
 * Shows the account-and-password login form and runs its login request. onCreateView inflates the
 * layout by resource name and routes both the confirm and sign-up buttons to onClick. The sign-up
 * button switches to the sign-up fragment. The confirm button checks the trimmed fields, converts
 * the password with UserAction.generatePassword and calls UserAction.login. On success or on the
 * real-name code, the callback stores the account through UserManager and finishes the activity.
 * It then either reports success and greets the user, opens action 49 for real-name entry, or
 * shows the server's message.
 */
package com.jaltano.sdk.union.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserInfo;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.MyCommon;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.res.UIManager;

import org.json.JSONObject;

/**
 * 账号密码登录 (16)
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {

	private EditText etxUserName, etxPassword;
	/**
	 * Kept as a field so onClick can tell the two buttons apart by identity.
	 */
	private View btnLogin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(UIManager.getLayout(activity, "bn_fragment_user_login"), container, false);
		etxUserName = (EditText) view.findViewById(UIManager.getID(activity, "bn_etx_user_name"));
		etxPassword = (EditText) view.findViewById(UIManager.getID(activity, "bn_etx_user_pass"));
		btnLogin = view.findViewById(UIManager.getID(activity, "bn_btn_ok"));
		btnLogin.setOnClickListener(this);
		view.findViewById(UIManager.getID(activity, "bn_btn_signup")).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only the confirm and sign-up buttons use this listener, so any view that is not btnLogin
		// is the sign-up button.
		if (v != btnLogin) {
			fragmentChange.onFragmentChange(LoginFragment.SIGN_UP, null);
			return;
		}
		final String userName = etxUserName.getText().toString().trim();
		final String password = etxPassword.getText().toString().trim();
		// Runs after trim, so a field holding only spaces counts as empty.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
			MyCommon.showText(activity, "账号或密码不能为空");
			return;
		}
		final String md5Password = UserAction.getInstance().generatePassword(password);
		UserAction.getInstance().login(userName, md5Password, new ICallback() {
			@Override
			public void onFinished(int retCode, JSONObject data) {
				if (retCode == Constants.User.LOGIN_SUCCESS || retCode == Constants.User.REAL_NAME) {
					UserInfo info = new UserInfo();
					info.setUserName(userName);
					info.setPassword(md5Password);
					info.setStatus(Constants.User.STATUS_LOGINED);
					// The UserInfo carries the converted password, while the typed one is passed
					// separately.
					UserManager.getInstance().storeUserInfo(activity, info, password);
					activity.finish();
				}
				if (retCode == Constants.User.LOGIN_SUCCESS) {
					ActivityContainer.getLoginCallback().onFinished(Constants.User.LOGIN_SUCCESS, data);
					loginSuccessWindow();
				} else if (retCode == Constants.User.REAL_NAME) {
					Bundle bundle = new Bundle();
					bundle.putString("type", RealNameType.LOGIN);
					ActivityContainer.invokeAction(activity, 49, bundle, null);
				} else {
					// Any other code shows the server's msg, or 登录失败 when the reply has none.
					MyCommon.showText(activity, data.optString("msg", "登录失败"));
				}
			}
		});
	}

	/** 登录成功提示 */
	public void loginSuccessWindow() {
		// Reads the name back from UserManager, so it only shows the right name after
		// storeUserInfo has run.
		MyCommon.showText(UnionSDK.getInstance().getLoginContext(),
				"欢迎回来, " + UserManager.getInstance().getUserInfo().getUserName());
	}
}
