/*
 * Registers an account with a phone number and SMS code inside LoginFragment. One click handler
 * serves all three buttons: back asks the parent for code 16, the code button requests an SMS, and
 * OK submits the number and code. On success it stores the user locally with an empty password,
 * finishes the activity, and then either reports login success through ActivityContainer's stored
 * login callback or opens the real-name screen, action 49, with the authorize code.
 */
package com.jaltano.sdk.union.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserInfo;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.MyCommon;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.res.UIManager;

import org.json.JSONObject;

/**
 * 手机号快捷注册 (25)
 */
public class TelSignUpFragment extends BaseFragment implements View.OnClickListener {

	private EditText etxTel, etxCode;
	private View btnCode, btnOk, btnBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(UIManager.getLayout(activity, "bn_fragment_tel_sign_up"), container, false);
		etxTel = (EditText) view.findViewById(UIManager.getID(activity, "bn_etx_user_tel"));
		etxCode = (EditText) view.findViewById(UIManager.getID(activity, "bn_etx_code"));
		btnCode = view.findViewById(UIManager.getID(activity, "bn_btn_code"));
		btnOk = view.findViewById(UIManager.getID(activity, "bn_btn_ok"));
		btnBack = view.findViewById(UIManager.getID(activity, "bn_btn_back"));
		btnCode.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Back is handled before the fields are read, so it works with empty input.
		if (v == btnBack) {
			fragmentChange.onFragmentChange(16, null);
			return;
		}
		String tel = etxTel.getText().toString().trim();
		String code = etxCode.getText().toString().trim();
		// The phone number is required for both buttons; the SMS code only when submitting.
		if (TextUtils.isEmpty(tel)) {
			MyCommon.showText(activity, "手机号不能为空");
		} else if (v == btnCode) {
			UserAction.getInstance().requestSMSCode(tel, UserAction.PARAMS.SMS_REG, new ICallback() {
				@Override
				public void onFinished(int retCode, JSONObject data) {
					// On failure the server's msg is shown as is.
					MyCommon.showText(activity, retCode == Constants.User.SEND_SMS_CODE_SUCCESS ? "验证码已发送" : data.optString("msg"));
				}
			});
		} else if (TextUtils.isEmpty(code)) {
			MyCommon.showText(activity, "验证码不能为空");
		} else {
			UserAction.getInstance().telNumReg(tel, code, new ICallback() {
				@Override
				public void onFinished(int retCode, JSONObject data) {
					// Only sign-up success and the real-name result continue; any other code shows
					// the server's msg, or a default text when it has none.
					if (retCode != Constants.User.TEL_SIGN_UP_SUCCESS && retCode != Constants.User.REAL_NAME) {
						MyCommon.showText(activity, data.optString("msg", "手机号注册失败啦~"));
						return;
					}
					String userName = data.optString("user_name");
					String authorizeCode = data.optString("authorize_code");
					UserInfo info = new UserInfo();
					info.setUserName(userName);
					info.setStatus(Constants.User.STATUS_LOGINED);
					// Phone sign-up supplies no password, so an empty string is stored;
					// storeUserInfo also makes this the current user.
					UserManager.getInstance().storeUserInfo(activity, info, "");
					// The container closes before the result is reported or the next screen opens.
					activity.finish();
					if (retCode == Constants.User.TEL_SIGN_UP_SUCCESS) {
						// The game receives LOGIN_SUCCESS with user_name and authorize_code only;
						// the uid is set later, and only if the game calls UnionSDK.onLoginRsp.
						ActivityContainer.getLoginCallback().onFinished(Constants.User.LOGIN_SUCCESS, UserInfo.makeLoginResponse(null, userName, authorizeCode));
					} else {
						// In the real-name case the authorize code goes to the real-name screen
						// instead of the game callback, and a null callback is passed because
						// action 49 keeps none.
						Bundle bundle = new Bundle();
						bundle.putString("type", RealNameType.TEL_SIGN_UP);
						bundle.putString("code", authorizeCode);
						ActivityContainer.invokeAction(activity, 49, bundle, null);
					}
				}
			});
		}
	}
}
