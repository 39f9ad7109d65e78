/*
 * Hosts the login flow inside ActivityContainer and swaps child screens within its own frame. It
 * shows the account screen when created and acts as FragmentChange for its children: 17 opens
 * sign-up, 25 opens phone sign-up, and any other code, 16 included, returns to the single
 * UserFragment it keeps. The close button cancels the login through the host activity.
 */
package com.jaltano.sdk.union.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltano.sdk.union.ui.res.UIManager;

/**
 * 登录界面, 承载 账号登录(16) / 注册(SIGN_UP) / 手机注册(25)
 */
public class LoginFragment extends BaseFragment implements FragmentChange {

	static final int SIGN_UP = 17;

	private final UserFragment userFragment = new UserFragment();

	public UserFragment getUserFragment() {
		return userFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(UIManager.getLayout(activity, "bn_fragment_login_activity"), container, false);
		view.findViewById(UIManager.getID(activity, "bn_btn_container_close"))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((ActivityContainer) activity).cancelLogin();
					}
				});
		// The first child is placed through the child fragment manager into the frame inside this
		// fragment's layout.
		onFragmentChange(16, null);
		return view;
	}

	@Override
	public void onFragmentChange(int code, Bundle bundle) {
		// Any code other than 17 or 25 reuses the same UserFragment, so going back keeps that
		// instance instead of creating a new one.
		BaseFragment fragment = userFragment;
		if (code == SIGN_UP) {
			fragment = new SignUpFragment();
		} else if (code == 25) {
			fragment = new TelSignUpFragment();
		}
		fragment.setFragmentChange(this);
		getChildFragmentManager().beginTransaction()
				.replace(UIManager.getID(activity, "bn_login_frame"), fragment).commit();
	}
}
