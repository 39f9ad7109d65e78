/*
 * Shows a newly registered account name and password for action 39 and finishes the host activity
 * on OK. The values come from static fields set by signUpInfo, so that call must happen before
 * ActivityContainer opens this screen, or the labels read "null".
 */
package com.jaltano.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltano.sdk.union.ui.res.UIManager;

/**
 * 注册成功后显示账号密码 (39)
 */
public class SignUpPromptFragment extends BaseFragment {

	/**
	 * Static, so the latest signUpInfo values remain until they are overwritten.
	 */
	private static String userName, password;

	public static void signUpInfo(String name, String pass) {
		userName = name;
		password = pass;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(UIManager.getLayout(activity, "bn_fragment_sign_up_prompt"), container, false);
		((TextView) view.findViewById(UIManager.getID(activity, "bn_sign_up_tv_name"))).setText("账号: " + userName);
		((TextView) view.findViewById(UIManager.getID(activity, "bn_sign_up_tv_pass"))).setText("密码: " + password);
		view.findViewById(UIManager.getID(activity, "bn_sign_up_btn_ok")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		return view;
	}
}
