/*
 * Declares the account operations: password and phone-number login, sign-up, quick sign-up info,
 * SMS code request and validation, password reset, phone binding, logout and account switching.
 * Results come back through ICallback, except for logout and switchAccount, which take none.
 */
package com.jaltano.sdk.union.iapi;

public interface IUserAction {
	void login(String userName, String password, ICallback callback);
	void logout();
	void switchAccount();
	void getQuickSignUpInfo(ICallback callback);
	void signUp(String userName, String password, boolean isPointS, ICallback callback);
	void quitSignUp(ICallback callback);
	void requestSMSCode(String telNumber, String type, ICallback callback);
	void validateSMSCode(String telNumber, String smsCode, ICallback callback);
	void resetPassword(String telNumber, String smsCode, String newPassword, ICallback callback);
	void telNumLogin(String telNumber, String smsCode, ICallback callback);
	void telNumReg(String telNumber, String smsCode, ICallback callback);
	void bindTel(String userName, String telNumber, String smsCode, ICallback callback);
}
