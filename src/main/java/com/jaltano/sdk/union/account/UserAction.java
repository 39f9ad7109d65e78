/*
 * Sends the SDK's account requests to the login server: password, token and phone-code login,
 * quick and normal sign-up, SMS codes, password changes, phone binding, and real-name checks. Most
 * methods build a RequestParams form, many add an MD5 "sign" over a fixed-order string of the same
 * values, and then post asynchronously through AsyncHttpClientInstance. Each handler parses the
 * JSON reply, branches on its "ret" code, and reports through ICallback.onFinished with a
 * Constants status code and a JSONObject, usually holding a "msg" field. Several methods send user
 * names ending in ".s" to an alternate host. checkRealName also stores the server's formatted date
 * and time in the two public realNameTime fields.
 */
package com.jaltano.sdk.union.account;

import android.text.TextUtils;

import com.jaltano.loopj.android.http.RequestParams;
import com.jaltano.loopj.android.http.TextHttpResponseHandler;
import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.MyCommon;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.iapi.IUserAction;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.jaltano.sdk.union.network.BN_RetryRequest;
import com.jaltano.sdk.union.network.RetryRequest;
import com.jaltano.sdk.union.util.Cryptography;
import com.jaltano.sdk.union.util.HttpParam;
import com.jaltano.sdk.union.util.Time;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Eager singleton: the only instance is created when the class loads and is reached through
 * getInstance, since the constructor is private.
 */
public class UserAction implements IUserAction {

	/**
	 * Only the calls that go straight to android.util.Log use this tag. The other calls go through
	 * the SDK's common Log wrapper.
	 */
	private static final String TAG = "ACME";

	/**
	 * Wire names of form fields and digest keys. Changing a value changes both the posted field
	 * name and the text that gets signed, so the two must move together.
	 */
	public static class PARAMS {

		public static final String USER_NAME = "user_name";
		public static final String CURRENT_PASSWORD = "cur_password";
		public static final String NEW_PASSWORD = "new_password";
		public static final String SIGN = "sign";
		public static final String TIME = "time";
		public static final String CODE = "code";
		public static final String TEL_NUM = "tel_num";
		/**
		 * The jh_sign key named here is also written inline as a literal pair in several digest
		 * strings below. Those inline uses do not read this constant.
		 */
		public static final String SALT = "jh_sign";
		public static final String NAME = "name";
		public static final String ID_CARD = "id";
		public static final String SMS_REG = "smsreg";
		public static final String SMS_LOGIN = "smslogin";
		public static final String USERNAME = "username";
		public static final String TYPE = "type";
		public static final String TOKEN = "access_token";

		/**
		 * Values for the type field. requestSMSCode forwards its type argument unchanged into both
		 * the digest and the form.
		 */
		public static final String TYPE_RESET = "reset";
		public static final String TYPE_BIND = "bind";
		public static final String TYPE_UNBIND = "unbind";

	}

	private static UserInfo userInfo;
	/**
	 * Created once when the class loads, so getInstance never returns null.
	 */
	private static UserAction instance = new UserAction();
	public static UserAction getInstance() {
		return instance;
	}

	private UserAction() { }

	@Override
	public void login(final String userName, final String password, final ICallback callback) {

		// App key and channel are read once, so the signed string and the posted form carry the
		// same values.
		final String appKey = SDKManager.getInstance().getAppKey();
		final String channelId = SDKManager.getInstance().getChannelId();

		// One timestamp is shared by the digest and the "time" field. Reading the clock twice
		// could make the two differ and break the sign.
		String time = Time.unixTime();
		// The digest covers exactly these five pairs, in this order, with raw values that are not
		// URL-encoded. Reordering, adding or encoding a pair changes the resulting sign.
		String message = "jh_app_id" + "=" + appKey
				+ "&" + "jh_channel_id" + "=" + channelId
				+ "&" + "password" + "=" + password
				+ "&" + PARAMS.USER_NAME + "=" + userName
				+ "&" + PARAMS.TIME + "=" + time;

		final String sign = Cryptography.md5(message);

		RequestParams params = new RequestParams();
		params.put("jh_app_id", appKey);
		params.put(PARAMS.USER_NAME, userName);
		params.put("jh_channel_id", channelId);
		params.put("password", password);
		params.put(PARAMS.TIME, time);
		params.put(PARAMS.SIGN, sign);

		Log.i("sign: " + sign);

		// Host choice: a user name ending in ".s" (for example "abc.s") goes to the alternate
		// authorize host. Any other name goes to the default host.
		String url = "https://oauth.acme.example/oauth/authorize";
		if(isPointS(userName)){
			url = "https://oauth2.acme.example/oauth/authorize";
		}
		Log.d(url);

		// The handler runs when the async request completes. The result reaches the caller only
		// through callback, never as a return value.
		AsyncHttpClientInstance.post_2(url, params, "login", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.e("request to server fail. "
						+ "\nstatusCode=" + statusCode
						+ "\nresponseString="  + responseString);
				// Transport failures map to LOGIN_FAIL with a fixed network message, whatever the
				// status code.
				callback.onFinished(Constants.User.LOGIN_FAIL, jsonData("网络异常~"));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				android.util.Log.i(TAG, "statusCode: " + statusCode
						+ ", json response: " + responseString);

				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// A missing or non-numeric "ret" reads as 0 and is then compared like any
					// other code.
					int ret = jsonObject.optInt("ret", 0);
					if (Constants.Server.CODE_OK == ret) {
						// getString throws when "content" is absent. The catch below turns that
						// into LOGIN_FAIL with its own fixed message.
						String authorizeCode = jsonObject.getString("content");
						// The server's authorize code and the caller's user name are wrapped into
						// the login result. The first argument is passed as null here.
						JSONObject u = UserInfo.makeLoginResponse(null, userName, authorizeCode);
						callback.onFinished(Constants.User.LOGIN_SUCCESS, u);
					} else if(Constants.Server.CODE_REAL_NAME == ret){
						// The real-name code gets its own status so the caller can ask for
						// identity details instead of treating it as a plain failure.
						callback.onFinished(Constants.User.REAL_NAME, MyCommon.jsonMsg(jsonObject.optString("msg")));
					} else {
						JSONObject jsonObject1 = new JSONObject();
						// The server's msg is used when present. Otherwise a fixed fallback text
						// is used.
						jsonObject1.put("msg", jsonObject.optString("msg", "~登录失败~喵"));
						callback.onFinished(Constants.User.LOGIN_FAIL, jsonObject1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("parser server response json exception, error=" + e.getMessage());
					callback.onFinished(Constants.User.LOGIN_FAIL, jsonData("登录失败"));
				}
			}
		});
	}

	/**
	 * Logs in with an existing access token and the channel id, with no digest or timestamp.
	 * userName is not sent and only appears in the success result.
	 */
	public void tokenLogin(final String userName, String token, final ICallback callback) {
		RequestParams params = new RequestParams();
		params.put(PARAMS.TOKEN, token);
		params.put("jh_channel_id", SDKManager.getInstance().getChannelId());

		String url = "https://oauth.acme.example/oauth/tokenAuthorize";
		AsyncHttpClientInstance.post_2(url, params, "login", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.e("request to server fail. "
						+ "\nstatusCode=" + statusCode
						+ "\nresponseString="  + responseString);
				callback.onFinished(Constants.User.LOGIN_FAIL, jsonData("网络异常~"));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				android.util.Log.i(TAG, "statusCode: " + statusCode
						+ ", json response: " + responseString);

				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int ret = jsonObject.optInt("ret", 0);
					if (Constants.Server.CODE_OK == ret) {
						String authorizeCode = jsonObject.getString("content");
						JSONObject u = UserInfo.makeLoginResponse(null, userName, authorizeCode);
						callback.onFinished(Constants.User.LOGIN_SUCCESS, u);
					} else if(Constants.Server.CODE_REAL_NAME == ret){
						callback.onFinished(Constants.User.REAL_NAME, MyCommon.jsonMsg(jsonObject.optString("msg")));
					} else {
						JSONObject jsonObject1 = new JSONObject();
						jsonObject1.put("msg", jsonObject.optString("msg", "~登录失败~喵"));
						callback.onFinished(Constants.User.LOGIN_FAIL, jsonObject1);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("parser server response json exception, error=" + e.getMessage());
					callback.onFinished(Constants.User.LOGIN_FAIL, jsonData("登录失败"));
				}

			}
		});
	}

	/**
	 * Always returns an object with a "msg" key. For a null or empty msg the value is the empty
	 * string, and otherwise it is msg itself.
	 */
	public JSONObject jsonData(String msg){
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("msg", "");
			if (!TextUtils.isEmpty(msg)) {
				jsonObject.put("msg", msg);
			}
		}catch (Exception e){}
		return jsonObject;
	}

	@Override
	public void logout() {
	}

	@Override
	public void switchAccount() {
	}

	/**
	 * 获取注册必要信息： 用户名和密码
	 */
	@Override
	public void getQuickSignUpInfo(final ICallback callback) {
		String appKey = SDKManager.getInstance().getAppKey();
		String channelId = SDKManager.getInstance().getChannelId();
		String time = Time.unixTime();
		// Device and build details, serialized to JSON and sent as extra_data. getDeviceInfo
		// builds the same ten keys.
		HashMap<String, Object> extraMap = new HashMap<String, Object>();
		extraMap.put("android_sdk_level", SDKManager.getInstance().getAndroidSDKLevel());
		extraMap.put("android_version", SDKManager.getInstance().getAndroidVersion());
		extraMap.put("device_id", SDKManager.getInstance().getDeviceId());
		extraMap.put("device_name", SDKManager.getInstance().getDeviceName());
		extraMap.put("imei", SDKManager.getInstance().getIMEI());
		extraMap.put("ad_id", SDKManager.getInstance().getADID());
		extraMap.put("and_id", SDKManager.getInstance().getAndroidID());
		extraMap.put("os", "Android");
		extraMap.put("jh_channel", SDKManager.getInstance().getChannelId());
		extraMap.put("sdk_version", SDKManager.getInstance().getMySDKVersion());

		// The same JSON string goes into the digest, URL-encoded, and into the form, raw.
		String extra = HttpParam.map2JsonString(extraMap);
		android.util.Log.d(TAG, "extra: " + extra);

		String message = null;
		try {
			// Values in this digest are URL-encoded, unlike login. The inline jh_sign pair is
			// signed but never posted as a form field.
			message = "extra_data" + "=" + URLEncoder.encode(extra, "UTF-8")
					+ "&" + "jh_app_id"     + "=" + URLEncoder.encode(appKey, "UTF-8")
					+ "&" + "jh_channel" + "=" + URLEncoder.encode(channelId, "UTF-8")
					+ "&" + "jh_sign=YOUR_SIGN_SALT"
					+ "&" + PARAMS.TIME     + "=" + URLEncoder.encode(time, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String sign = Cryptography.md5(message);

		RequestParams params = new RequestParams();
		params.put("jh_app_id", appKey);
		params.put("jh_channel", channelId);
		params.put("extra_data", extra);
		params.put(PARAMS.TIME, time);
		params.put(PARAMS.SIGN, sign);

		// The endpoint comes from RetryRequest rather than a literal URL like the other methods.
		String url = RetryRequest.getInstance().getSign_Up_Info_Url();
		Log.d(url);

		AsyncHttpClientInstance.post_2(url, params, "get_sign_up_info", new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				android.util.Log.d(TAG, "sign up request fail. "
						+ "\nstatusCode: " + statusCode
						+ "\nresponseString: " + responseString
						+ "\nerror: " + throwable);
				callback.onFinished(Constants.User.SIGN_UP_FAIL, MyCommon.jsonMsg("获取注册信息失败~"));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				android.util.Log.d(TAG, "server response: " + responseString);

				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int ret = jsonObject.optInt("ret", 0);
					if (Constants.Server.CODE_OK == ret) {
						String content = jsonObject.getString("content");
						// split takes a regex, so the pipe is escaped. For example, content
						// "u123|p456" gives userName "u123" and password "p456". Content without a
						// pipe makes arr[1] throw, and the catch reports SIGN_UP_FAIL.
						String[] arr = content.split("\\|");
						String userName = arr[0];
						String password = arr[1];

						JSONObject user = new JSONObject();
						user.put(PARAMS.USER_NAME, userName);
						user.put("password", password);
						android.util.Log.i(TAG, PARAMS.USER_NAME     + ": " + userName);
						callback.onFinished(Constants.User.SIGN_UP_SUCCESS, user);
					} else {
						JSONObject error = new JSONObject();
						error.put("msg", jsonObject.optString("msg", "木有加载粗来"));
						callback.onFinished(Constants.User.SIGN_UP_FAIL, error);
					}
				} catch (Exception e) {
					android.util.Log.d(TAG, "sign up parse server json data exception, error=" + e.getMessage());
					e.printStackTrace();
					callback.onFinished(Constants.User.SIGN_UP_FAIL, MyCommon.jsonMsg("获取注册信息异常~"));
				}
			}
		});
	}

	/**
	 * Unlike the other methods, the host here comes from the isPointS argument, not from the user
	 * name's suffix. A true value posts to the slave registration path on the alternate host.
	 */
	@Override
	public void signUp(final String userName, final String password, boolean isPointS, final ICallback callback) {

		String appKey = SDKManager.getInstance().getAppKey();
		String channelId = SDKManager.getInstance().getChannelId();
		String time = Time.unixTime();
		HashMap<String, Object> extraMap = new HashMap<String, Object>();
		extraMap.put("android_sdk_level", SDKManager.getInstance().getAndroidSDKLevel());
		extraMap.put("android_version", SDKManager.getInstance().getAndroidVersion());
		extraMap.put("device_id", SDKManager.getInstance().getDeviceId());
		extraMap.put("device_name", SDKManager.getInstance().getDeviceName());
		extraMap.put("imei", SDKManager.getInstance().getIMEI());
		extraMap.put("ad_id", SDKManager.getInstance().getADID());
		extraMap.put("and_id", SDKManager.getInstance().getAndroidID());
		extraMap.put("os", "Android");
		extraMap.put("jh_channel", SDKManager.getInstance().getChannelId());
		extraMap.put("sdk_version", SDKManager.getInstance().getMySDKVersion());

		String extra = HttpParam.map2JsonString(extraMap);
		android.util.Log.d(TAG, "extra: " + extra);

		String message = null;
		android.util.Log.d(TAG, "map2JsonString: " + HttpParam.map2JsonString(extraMap));
		try {
			// extra_data, app id, channel and time are URL-encoded, while password and user_name
			// go into the digest raw. The pairs are signed in this fixed order.
			message = "extra_data" + "=" + URLEncoder.encode(HttpParam.map2JsonString(extraMap), "UTF-8")
					+ "&" + "jh_app_id"     + "=" + URLEncoder.encode(appKey, "UTF-8")
					+ "&" + "jh_channel" + "=" + URLEncoder.encode(channelId, "UTF-8")
					+ "&" + "jh_sign=YOUR_SIGN_SALT"
					+ "&" + "password"     + "=" + password
					+ "&" + PARAMS.TIME     + "=" + URLEncoder.encode(time, "UTF-8")
					+ "&" + PARAMS.USER_NAME     + "=" + userName;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String sign = Cryptography.md5(message);

		RequestParams params = new RequestParams();
		params.put("jh_app_id", appKey);
		params.put("jh_channel", channelId);
		params.put("extra_data", extra);
		params.put(PARAMS.USER_NAME, userName);
		params.put("password", password);
		params.put(PARAMS.TIME, time);
		params.put(PARAMS.SIGN, sign);

		String url = "https://oauth.acme.example/user/userRegV3";
		if(isPointS){
			url = "https://oauth2.acme.example/user/userRegV3/slave";
		}
		Log.d(url);

		AsyncHttpClientInstance.post_2(url, params, "sign_up", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				android.util.Log.d(TAG, "sign up request fail. "
						+ "\nstatusCode: " + statusCode
						+ "\nresponseString: " + responseString
						+ "\nerror: " + throwable);
				callback.onFinished(Constants.User.SIGN_UP_FAIL, MyCommon.jsonMsg("网络出错啦~"));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {

				android.util.Log.d(TAG, "server response: " + responseString);

				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int ret = jsonObject.optInt("ret", 0);
					// On success the callback gets back the caller's own user name and password,
					// not data from the server.
					if (Constants.Server.CODE_OK == ret) {
						JSONObject user = new JSONObject();
						user.put(PARAMS.USER_NAME, userName);
						user.put("password", password);
						android.util.Log.i(TAG, PARAMS.USER_NAME     + ": " + userName);
						callback.onFinished(Constants.User.SIGN_UP_SUCCESS, user);
					} else {
						JSONObject error = new JSONObject();
						error.put("msg", jsonObject.optString("msg", "注册失败"));
						callback.onFinished(Constants.User.SIGN_UP_FAIL, error);
					}
				} catch (Exception e) {
					android.util.Log.d(TAG, "sign up parse server json data exception, error=" + e.getMessage());
					e.printStackTrace();
					callback.onFinished(Constants.User.SIGN_UP_FAIL, MyCommon.jsonMsg("注册异常~"));
				}
			}
		});
	}

	@Override
	public void quitSignUp(ICallback callback) {
	}

	@Override
	public void requestSMSCode(String telNumber, String type, final ICallback callback) {
		String time = Time.unixTime();
		String appKey = SDKManager.getInstance().getAppKey();
		String message = null;
		try {
			// The phone number and type go into the digest raw, and only the app key is encoded.
			message = "jh_app_id"     + "=" + URLEncoder.encode(appKey, "UTF-8")
					+ "&" + PARAMS.TEL_NUM     + "=" + telNumber
					+ "&" + PARAMS.TYPE     + "=" + type
					+ "&" + "jh_sign=YOUR_SIGN_SALT"
					+ "&" + PARAMS.TIME     + "=" + time;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String sign = Cryptography.md5(message);

		android.util.Log.i(TAG, "sign: " + sign);

		RequestParams params = new RequestParams();
		params.put("jh_app_id", appKey);
		params.put("tel_num", telNumber);
		params.put("type", type);
		params.put("time", time);
		params.put("sign", sign);

		String sendCodeUrl = "https://oauth.acme.example/user/sendCode";
		// The BN_YH_SDK build type uses a different send-code endpoint, with the same form and
		// sign.
		if(SDKManager.getMySdkType() == MyCommon.SDK_TYPE.BN_YH_SDK){
			sendCodeUrl = "https://oauth.acme.example/user/yhSendCode";
		}
		// This uses post, which takes no request tag, unlike the login and sign-up calls that use
		// post_2.
		AsyncHttpClientInstance.post(sendCodeUrl, params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				android.util.Log.i(TAG, "requestSMSCode onFailure, maybe net work is unreachable. error: " + responseBody);
				callback.onFinished(Constants.User.NET_WORK_REQUEST_FAIL, MyCommon.jsonMsg("网络出错啦~"));
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				android.util.Log.i(TAG, "requestSMSCode, server response: " + responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody);
					int ret = jsonObject.optInt("ret", 0);
					JSONObject jsonObject2 = new JSONObject();
					if (Constants.Server.CODE_OK == ret) {
						// On success the server's "content" is passed on as sms_code. optString
						// yields an empty string when it is absent.
						jsonObject2.put("sms_code", jsonObject.optString("content"));
						callback.onFinished(Constants.User.SEND_SMS_CODE_SUCCESS, jsonObject2);
					} else {
						jsonObject2.put("msg", jsonObject.optString("msg", "木有拿到验证码~"));
						callback.onFinished(Constants.User.SEND_SMS_CODE_FAIL, jsonObject2);
					}
				} catch (Exception e) {
					// A reply that cannot be parsed reports INTERNAL_ERROR rather than
					// SEND_SMS_CODE_FAIL, so callers need to handle both codes.
					callback.onFinished(Constants.INTERNAL_ERROR, MyCommon.jsonMsg("网络异常~"));
				}
			}
		});
	}

	@Override
	public void validateSMSCode(String telNumber, String smsCode, final ICallback callback) {
		String time = Time.unixTime();
		// A fixed literal app id is used here in place of SDKManager's key. It appears in both the
		// digest and the form.
		String appKey = "999";
		String message = null;
		try {
			// Pair order in this digest is code, app id, phone, the inline jh_sign pair, then
			// time. Only the app id and time are encoded.
			message = PARAMS.CODE + "=" + smsCode
					+ "&" + "jh_app_id"   + "=" + URLEncoder.encode(appKey, "UTF-8")
					+ "&" + PARAMS.TEL_NUM   + "=" + telNumber
					+ "&" + "jh_sign=YOUR_SIGN_SALT"
					+ "&" + PARAMS.TIME   + "=" + URLEncoder.encode(time, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String sign = Cryptography.md5(message);

		android.util.Log.i(TAG, "sign: " + sign);

		RequestParams params = new RequestParams();
		params.put("jh_app_id", appKey);
		params.put(PARAMS.CODE, smsCode);
		params.put(PARAMS.TEL_NUM, telNumber);
		params.put(PARAMS.TIME, time);
		params.put(PARAMS.SIGN, sign);

		AsyncHttpClientInstance.post("https://oauth.acme.example/user/checkCode", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				android.util.Log.i(TAG, "validateSMSCode, response: " + responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody);
					int ret = jsonObject.optInt("ret", 0);
					if (Constants.Server.CODE_OK == ret) {
						// Success passes null data, so callers must check before reading the
						// object.
						callback.onFinished(Constants.User.VALIDATE_SMS_CODE_SUCCESS, null);
					} else {
						JSONObject jsonObject1 = new JSONObject();
						jsonObject1.put("msg", jsonObject.optString("msg", "验证码不对啊~"));
						callback.onFinished(Constants.User.VALIDATE_SMS_CODE_FAIL, jsonObject1);
					}
				} catch (Exception e) {
					callback.onFinished(Constants.INTERNAL_ERROR, MyCommon.jsonMsg("网络异常~"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				android.util.Log.i(TAG, "validateSMSCode, error: " + responseBody);
				callback.onFinished(Constants.User.NET_WORK_REQUEST_FAIL, MyCommon.jsonMsg("网络异常~"));
			}
		});
	}

	@Override
	public void resetPassword(String telNumber, String smsCode, String newPassword, final ICallback callback) {
		String time = Time.unixTime();
		// The same fixed literal app id as validateSMSCode, used in both the digest and the form.
		String appKey = "999";
		String message = null;
		try {
			// The new password is signed raw, between the phone number and the inline jh_sign
			// pair.
			message = PARAMS.CODE + "=" + smsCode
					+ "&" + "jh_app_id"   + "=" + URLEncoder.encode(appKey, "UTF-8")
					+ "&" + PARAMS.TEL_NUM   + "=" + telNumber
					+ "&" + "password"   + "=" + newPassword
					+ "&" + "jh_sign=YOUR_SIGN_SALT"
					+ "&" + PARAMS.TIME   + "=" + URLEncoder.encode(time, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String sign = Cryptography.md5(message);

		android.util.Log.i(TAG, "sign: " + sign);

		RequestParams params = new RequestParams();
		params.put("jh_app_id", appKey);
		params.put(PARAMS.CODE, smsCode);
		params.put("password", newPassword);
		params.put(PARAMS.TEL_NUM, telNumber);
		params.put(PARAMS.TIME, time);
		params.put(PARAMS.SIGN, sign);

		AsyncHttpClientInstance.post("https://oauth.acme.example/user/changeUserInfo", params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				android.util.Log.i(TAG, "resetPassword, response: " + responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody);
					int ret = jsonObject.optInt("ret", 0);
					if (Constants.Server.CODE_OK == ret) {
						// Success reports a fixed local message, not the server's text.
						callback.onFinished(Constants.User.RESET_PASSWORD_SUCCESS, MyCommon.jsonMsg("重置密码成功"));
					} else {
						JSONObject jsonObject1 = new JSONObject();
						jsonObject1.put("msg", jsonObject.optString("msg", "重置密码粗错啦~"));
						callback.onFinished(Constants.User.RESET_PASSWORD_FAIL, jsonObject1);
					}
				} catch (Exception e) {
					callback.onFinished(Constants.INTERNAL_ERROR, MyCommon.jsonMsg("重置密码异常~"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				android.util.Log.i(TAG, "resetPassword, error: " + responseBody);
				callback.onFinished(Constants.User.NET_WORK_REQUEST_FAIL, MyCommon.jsonMsg("网络异常~"));
			}
		});
	}

	/**
	 * Changes the password of a named account using its current password. The digest has no app id
	 * and no jh_sign pair, only the four pairs built below.
	 */
	public void unionResetPassword(String userName, String currentPassword, String newPassword, final ICallback callback) {
		String time = Time.unixTime();
		String message = PARAMS.CURRENT_PASSWORD + "=" + currentPassword
				+ "&" + PARAMS.NEW_PASSWORD   + "=" + newPassword
				+ "&" + PARAMS.TIME   + "=" + time
				+ "&" + PARAMS.USER_NAME   + "=" + userName;
		String sign = Cryptography.md5(message);

		com.jaltano.sdk.union.common.Log.i("sign: " + sign);

		RequestParams params = new RequestParams();
		params.put(PARAMS.USER_NAME, userName);
		params.put(PARAMS.CURRENT_PASSWORD, currentPassword);
		params.put(PARAMS.NEW_PASSWORD, newPassword);
		params.put(PARAMS.TIME, time);
		params.put(PARAMS.SIGN, sign);

		String url = "https://oauth.acme.example/user/userChangePwd";
		// Same ".s" suffix rule as login, which sends such names to the alternate host.
		if(isPointS(userName)){
			url = "https://oauth2.acme.example/user/userChangePwd";
		}
		com.jaltano.sdk.union.common.Log.d(url);

		AsyncHttpClientInstance.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				com.jaltano.sdk.union.common.Log.i("unionResetPassword, server response: " + responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody);
					int ret = jsonObject.optInt("ret", 0);
					JSONObject jsonObject1 = new JSONObject();
					if (Constants.Server.CODE_OK == ret) {
						// On success the reply's "content" becomes the callback's msg. On failure
						// the server's "msg" is used, and either value is empty when missing.
						jsonObject1.put("msg", jsonObject.optString("content"));
						callback.onFinished(Constants.User.RESET_PASSWORD_SUCCESS, jsonObject1);
					} else {
						jsonObject1.put("msg", jsonObject.optString("msg"));
						callback.onFinished(Constants.User.RESET_PASSWORD_FAIL, jsonObject1);
					}
				} catch (Exception e) {
					callback.onFinished(Constants.INTERNAL_ERROR, MyCommon.jsonMsg("修改异常~"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				error.printStackTrace();
				com.jaltano.sdk.union.common.Log.e("unionResetPassword, globex server error: " + responseBody);
				callback.onFinished(Constants.User.NET_WORK_REQUEST_FAIL, MyCommon.jsonMsg("网络异常~"));
			}
		});
	}

	@Override
	public void telNumLogin(String telNumber, String smsCode, final ICallback callback) {
		String appKey = SDKManager.getInstance().getAppKey();
		String channelId = SDKManager.getInstance().getChannelId();

		RequestParams params = new RequestParams();
		params.put(PARAMS.TEL_NUM, telNumber);
		params.put(PARAMS.CODE, smsCode);
		params.put("jh_app_id", appKey);
		params.put("jh_channel_id", channelId);

		String url = "https://oauth.acme.example/oauth/smsAuthorize";

		AsyncHttpClientInstance.post_2(url, params, "tel_login", new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				android.util.Log.i(TAG, "resetPassword, response: " + responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody);
					int ret = jsonObject.optInt("ret", 0);
					if (Constants.Server.CODE_OK == ret) {
						// The "content" value is passed on as-is. optJSONObject yields null when
						// it is missing or is not an object.
						callback.onFinished(Constants.User.TEL_LOGIN_SUCCESS, jsonObject.optJSONObject("content"));
					} else if(Constants.Server.CODE_REAL_NAME == ret){
						// For the real-name code the whole server reply is passed through, not
						// just its content.
						callback.onFinished(Constants.User.REAL_NAME, jsonObject);
					} else {
						String errorMsg = jsonObject.optString("msg", "登录失败");
						callback.onFinished(Constants.User.TEL_LOGIN_FAIL, MyCommon.jsonMsg(errorMsg));
					}
				} catch (Exception e) {
					callback.onFinished(Constants.User.TEL_LOGIN_FAIL, MyCommon.jsonMsg("登录失败"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				android.util.Log.i(TAG, "resetPassword, error: " + responseBody);
				callback.onFinished(Constants.User.TEL_LOGIN_FAIL, MyCommon.jsonMsg("登录失败,网络异常~"));
			}
		});
	}

	@Override
	public void telNumReg(String telNumber, String smsCode, final ICallback callback) {
		String time = Time.unixTime();
		String appKey = SDKManager.getInstance().getAppKey();
		String channelId = SDKManager.getInstance().getChannelId();

		// The device-info map is serialized once, and that string is both signed, encoded, and
		// posted, raw.
		String extra = HttpParam.map2JsonString(getDeviceInfo());
		String message = null;
		try {
			// Here the SMS code is URL-encoded in the digest, while the phone number is signed
			// raw.
			message = PARAMS.CODE + "=" + URLEncoder.encode(smsCode, "UTF-8")
					+ "&" + "extra_data=" + URLEncoder.encode(extra, "UTF-8")
					+ "&" + "jh_app_id"   + "=" + URLEncoder.encode(appKey, "UTF-8")
					+ "&" + "jh_channel"  + "=" + URLEncoder.encode(channelId, "UTF-8")
					+ "&" + "jh_sign=YOUR_SIGN_SALT"
					+ "&" + PARAMS.TEL_NUM   + "=" + telNumber
					+ "&" + PARAMS.TIME   + "=" + URLEncoder.encode(time, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String sign = Cryptography.md5(message);

		android.util.Log.i(TAG, "sign: " + sign);

		RequestParams params = new RequestParams();
		params.put(PARAMS.TEL_NUM, telNumber);
		params.put(PARAMS.CODE, smsCode);
		params.put("extra_data", extra);
		params.put(PARAMS.TIME, time);
		params.put("jh_app_id", appKey);
		params.put("jh_channel", channelId);
		params.put(PARAMS.SIGN, sign);

		String url = "https://oauth.acme.example/user/smsReg";
		AsyncHttpClientInstance.post_2(url, params,"tel_reg", new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				android.util.Log.i(TAG, "resetPassword, response: " + responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody);
					int ret = jsonObject.optInt("ret", 0);
					if (Constants.Server.CODE_OK == ret) {
						callback.onFinished(Constants.User.TEL_SIGN_UP_SUCCESS, jsonObject.optJSONObject("content"));
					} else if(Constants.Server.CODE_REAL_NAME == ret){
						// The real-name branch passes the reply's "content" object, which may be
						// null, like the success branch.
						callback.onFinished(Constants.User.REAL_NAME, jsonObject.optJSONObject("content"));
					} else {
						String errorMsg = jsonObject.optString("msg", "手机号注册失败啦~");
						callback.onFinished(Constants.User.TEL_SIGN_UP_FAIL, MyCommon.jsonMsg(errorMsg));
					}
				} catch (Exception e) {
					callback.onFinished(Constants.User.TEL_SIGN_UP_FAIL, MyCommon.jsonMsg("手机号注册失败啦~"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				android.util.Log.i(TAG, "resetPassword, error: " + responseBody);
				callback.onFinished(Constants.User.TEL_SIGN_UP_FAIL, MyCommon.jsonMsg("注册失败,网络异常~"));
			}
		});
	}

	@Override
	public void bindTel(String userName, String telNumber, String smsCode, final ICallback callback){
		String time = Time.unixTime();
		// Four pairs in this order: phone, user name, code, time. There is no app id or jh_sign
		// pair.
		String message = PARAMS.TEL_NUM + "=" + telNumber
				+ "&" + PARAMS.USER_NAME + "=" + userName
				+ "&" + PARAMS.CODE + "=" + smsCode
				+ "&" + PARAMS.TIME + "=" + time;

		com.jaltano.sdk.union.common.Log.d("message = " + message);
		String sign = Cryptography.md5(message);

		RequestParams params = new RequestParams();
		params.put(PARAMS.TEL_NUM, telNumber);
		params.put(PARAMS.USER_NAME, userName);
		params.put(PARAMS.CODE, smsCode);
		params.put(PARAMS.TIME, time);
		params.put(PARAMS.SIGN, sign);
		com.jaltano.sdk.union.common.Log.d("params = " + params.toString());

		String url = "https://oauth.acme.example/user/bindTel";
		// The ".s" suffix of userName picks the alternate bind host.
		if(isPointS(userName)){
			url = "https://oauth2.acme.example/user/bindTel";
		}
		Log.d(url);

		AsyncHttpClientInstance.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				com.jaltano.sdk.union.common.Log.i("bind tel, globex server response: " + responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody);
					int ret = jsonObject.optInt("ret", 0);
					// msg is copied before branching, so both success and failure carry the
					// server's text, or an empty string.
					JSONObject jsonObject1 = new JSONObject();
					jsonObject1.put("msg", jsonObject.optString("msg"));
					if (Constants.Server.CODE_OK == ret) {
						callback.onFinished(Constants.User.BIND_TEL_SUCCESS, jsonObject1);
					} else {
						callback.onFinished(Constants.User.BIND_TEL_FAIL, jsonObject1);
					}
				} catch (Exception e) {
					// A reply that cannot be parsed gives INTERNAL_ERROR, not BIND_TEL_FAIL.
					callback.onFinished(Constants.INTERNAL_ERROR, MyCommon.jsonMsg("绑定异常~"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				error.printStackTrace();
				com.jaltano.sdk.union.common.Log.e("bind tel, globex server response: " + responseBody);
				callback.onFinished(Constants.User.NET_WORK_REQUEST_FAIL, MyCommon.jsonMsg("网络异常~"));
			}
		});
	}

	public void unBindTel(String telNumber, String smsCode,  final ICallback callback){

		// The access token comes from the logged-in user held by UserManager. An empty or null
		// token fails at once through the callback, and no request is sent.
		String token = UserManager.getInstance().getUserInfo().getAccessToken();
		if(TextUtils.isEmpty(token)){
			callback.onFinished(Constants.User.UNBIND_TEL_FAIL, SDKManager.jsonMsg("用户信息异常 , 请重新登陆 再试"));
		}else{
			RequestParams params = new RequestParams();
			params.put(PARAMS.TEL_NUM, telNumber);
			params.put(PARAMS.CODE, smsCode);
			params.put(PARAMS.TOKEN, token);

			String url = "https://oauth.acme.example/user/unbindTel";
			// The host is chosen from the stored user name, not from any argument.
			if(isPointS(UserManager.getInstance().getUserInfo().getUserName())){
				url = "https://oauth2.acme.example/user/unbindTel";
			}
			Log.d(url);
			AsyncHttpClientInstance.post(url, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseBody) {
					Log.i("unbind tel, acme server response: " + responseBody);
					try {
						JSONObject jsonObject = new JSONObject(responseBody);
						int ret = jsonObject.optInt("ret", 0);
						JSONObject jsonObject1 = new JSONObject();
						jsonObject1.put("msg", jsonObject.optString("msg"));
						if (Constants.Server.CODE_OK == ret) {
							// Both outcomes carry the server's msg, and only the status code
							// differs.
							callback.onFinished(Constants.User.UNBIND_TEL_SUCCESS, jsonObject1);
						} else {
							callback.onFinished(Constants.User.UNBIND_TEL_FAIL, jsonObject1);
						}
					} catch (Exception e) {
						callback.onFinished(Constants.INTERNAL_ERROR, MyCommon.jsonMsg("解绑异常~"));
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
					error.printStackTrace();
					Log.e("bind tel, globex server response: " + responseBody);
					callback.onFinished(Constants.User.NET_WORK_REQUEST_FAIL, MyCommon.jsonMsg("网络异常~"));
				}
			});
		}
	}

	/**
	 * Sends only the user name, with no digest. The outcome is decided by comparing the reply's
	 * msg text.
	 */
	public void checkBoundPhone(String userName, final ICallback callback) {
		RequestParams params = new RequestParams();
		params.put(PARAMS.USER_NAME, userName);
		String url = "https://oauth.acme.example/user/checkBindTel";

		AsyncHttpClientInstance.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d("checkBoundPhone, response = " + responseString);
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// The value is discarded. The call only makes a missing "ret" throw
					// JSONException, which the catch reports as -1.
					jsonObject.getString("ret");
					String msg = jsonObject.getString("msg");
					// Exact text matches pick NO_BIND_TEL or BINDED_TEL, both with null data. Any
					// other msg goes to the else branch.
					if (msg.equals("账号未绑定但刚注册")) {
						callback.onFinished(Constants.User.NO_BIND_TEL, null);
					} else if (msg.equals("账号已绑定")) {
						callback.onFinished(Constants.User.BINDED_TEL, null);
					} else {
						JSONObject jsonObject1 = new JSONObject();
						jsonObject1.put("msg", msg);
						// Code 0 with the server's msg covers every other reply text.
						callback.onFinished(0, jsonObject1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callback.onFinished(-1, MyCommon.jsonMsg("访问失败"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				throwable.printStackTrace();
				Log.e("checkBoundPhone, globex server response: " + responseString);
				try {
					JSONObject jsonObject1 = new JSONObject();
					jsonObject1.put("msg", "访问失败");
					callback.onFinished(-1, jsonObject1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Exactly one credential is attached, in this order of priority: a non-empty pass first, then
	 * the stored access token, then code. If none is present, no credential field is sent.
	 */
	public void realName(String username, String name, String id_card,String pass,String code,  final ICallback callback){
		RequestParams params = new RequestParams();
		params.put(PARAMS.USERNAME, username);
		params.put(PARAMS.NAME, name);
		params.put(PARAMS.ID_CARD, id_card);
		params.put("jh_app_id", SDKManager.getInstance().getAppKey());
		// getUserInfo is read only when pass is empty, so with a password given the stored user is
		// not consulted.
		if(!TextUtils.isEmpty(pass)){
			params.put("password",pass);
		}else if (!TextUtils.isEmpty(UserManager.getInstance().getUserInfo().getAccessToken())){
			params.put("access_token", UserManager.getInstance().getUserInfo().getAccessToken());
		}else if(!TextUtils.isEmpty(code)){
			params.put("authorize_code",code);
		}
		params.put("jh_channel_id", SDKManager.getInstance().getChannelId());

		String url = "https://oauth.acme.example/user/bindReal";
		if(isPointS(username)){
			url = "https://oauth2.acme.example/user/bindReal";
		}
		Log.d(url);
		AsyncHttpClientInstance.post(url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseBody) {
				com.jaltano.sdk.union.common.Log.i("realName, server response: " + responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBody);
					int ret = jsonObject.optInt("ret", 0);
					JSONObject jsonObject1 = new JSONObject();
					jsonObject1.put("msg", jsonObject.optString("msg"));
					if (Constants.Server.CODE_OK == ret) {
						// Success reports a fixed local message. Failure forwards the server's
						// msg.
						callback.onFinished(Constants.User.REAL_NAME_SUCCESS, MyCommon.jsonMsg("实名认证成功"));
					} else {
						callback.onFinished(Constants.User.REAL_NAME_FAIL, jsonObject1);
					}
				} catch (Exception e) {
					callback.onFinished(Constants.User.REAL_NAME_FAIL, MyCommon.jsonMsg("实名认证异常~"));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
				error.printStackTrace();
				com.jaltano.sdk.union.common.Log.i("realName, server response: " + responseBody);
				callback.onFinished(Constants.User.REAL_NAME_FAIL, MyCommon.jsonMsg("网络异常~"));
			}
		});
	}

	/**
	 * Fetches account info: the real-name record, phone and user name. It also records the
	 * server's reply date and time into realNameTime and realNameTime2.
	 */
	public void checkRealName(String username, final ICallback callback) {
		RequestParams params = new RequestParams();
		params.put(PARAMS.USERNAME, username);
		params.put("jh_channel_id", SDKManager.getInstance().getChannelId());
		// A ",login" marker is stripped from the name and turned into is_login_view=true. For
		// example, "bob.s,login" is sent as username "bob.s" and, having the ".s" suffix, goes to
		// the alternate host.
		if(username.indexOf(",login") != -1){
			// The username field is put again with the part before the first comma.
			params.put(PARAMS.USERNAME, username.split(",")[0]);
			params.put("is_login_view", true);
		}
		String url = "https://oauth.acme.example/user/info";
		if(isPointS(username.split(",")[0])){
			url = "https://oauth2.acme.example/user/info";
		}
		Log.d(url);
		// The request is a GET made through BN_RetryRequest, with 1 as its count argument.
		BN_RetryRequest.retryGet(url, params, 1, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.d("checkBoundPhone, response = " + responseString);
				try {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					SimpleDateFormat df2 = new SimpleDateFormat("HH:mm");
					// The second response header is taken as the Date header. Its "Date:" prefix
					// is removed and the rest is parsed by the Date(String) constructor.
					// realNameTime holds the raw header text only briefly before being replaced by
					// the yyyy-MM-dd form, and realNameTime2 gets HH:mm.
					realNameTime = headers[1].toString().replace("Date:", "");
					Date date = new Date(realNameTime);
					realNameTime = df.format(date);
					realNameTime2 = df2.format(date);
				}catch (Exception e){
					// Any failure while reading or parsing the header, such as fewer than two
					// headers or an unparseable value, falls back to the device clock with the
					// same two formats.
					DateFormat fmt =new SimpleDateFormat("yyyy-MM-dd");
					DateFormat fmt2 =new SimpleDateFormat("HH:mm");
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(System.currentTimeMillis());
					realNameTime = fmt.format(cal.getTime());
					realNameTime2 = fmt2.format(cal.getTime());
				}
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					// With no default given, a missing "ret" reads as 0.
					int ret = jsonObject.optInt("ret");
					jsonObject.optString("msg");
					if (ret == Constants.Server.CODE_OK) {
						String user_name = "";
						String name = "";
						String id = "";
						String tel = "";
						// When "content" is missing or not an object this is null, and the has
						// call throws. The catch then reports NO_REAL_NAME with null data.
						JSONObject jsonContent = jsonObject.optJSONObject("content");
						if (jsonContent.has("real")) {
							JSONObject jsonReal = jsonContent.getJSONObject("real");
							name = jsonReal.optString("name");
							id = jsonReal.optString("id");
						}
						if (jsonContent.has("tel")) {
							tel = jsonContent.optString("tel");
						}
						if(jsonContent.has("user_name")){
							user_name = jsonContent.optString("user_name");
						}
						// "open_real" defaults to false when absent and is passed on as isOpen.
						boolean isOpen = jsonContent.optBoolean("open_real", false);
						JSONObject jsonObject_real = new JSONObject();
						jsonObject_real.put("user_name", user_name);
						jsonObject_real.put("name", name);
						jsonObject_real.put("id", id);
						jsonObject_real.put("tel", tel);
						jsonObject_real.put("isOpen", isOpen);
						// The REAL_NAME status means the lookup succeeded. The record it carries
						// may still have empty name and id fields when the account has no "real"
						// entry.
						callback.onFinished(Constants.User.REAL_NAME, jsonObject_real);
					} else {
						// Any code other than CODE_OK passes the full reply with NO_REAL_NAME.
						callback.onFinished(Constants.User.NO_REAL_NAME, jsonObject);
					}
				} catch (Exception e) {
					e.printStackTrace();
					callback.onFinished(Constants.User.NO_REAL_NAME, null);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				throwable.printStackTrace();
				Log.e("checkRealName, server response: " + responseString);
				callback.onFinished(Constants.User.NO_REAL_NAME, null);
			}
		});
	}

	/**
	 * True only when the name's last two characters are ".s". For example, "abc.s" gives true and
	 * "abc.s1" gives false. The length check keeps substring in range, so a one-character name
	 * like "s" returns false.
	 */
	private boolean isPointS(String userName){
		if(userName.length() > 1 && userName.substring(userName.length() - 2,userName.length()).equals(".s")){
			return true;
		}else {
			return false;
		}
	}

	/**
	 * Returns a new map on each call, with the same ten device and build keys that
	 * getQuickSignUpInfo and signUp build inline.
	 */
	private HashMap<String, Object> getDeviceInfo() {
		HashMap<String, Object> extraMap = new HashMap<String, Object>();
		extraMap.put("android_sdk_level", SDKManager.getInstance().getAndroidSDKLevel());
		extraMap.put("android_version", SDKManager.getInstance().getAndroidVersion());
		extraMap.put("device_id", SDKManager.getInstance().getDeviceId());
		extraMap.put("device_name", SDKManager.getInstance().getDeviceName());
		extraMap.put("imei", SDKManager.getInstance().getIMEI());
		extraMap.put("ad_id", SDKManager.getInstance().getADID());
		extraMap.put("and_id", SDKManager.getInstance().getAndroidID());
		extraMap.put("os", "Android");
		extraMap.put("jh_channel", SDKManager.getInstance().getChannelId());
		extraMap.put("sdk_version", SDKManager.getInstance().getMySDKVersion());
		return extraMap;
	}

	/**
	 * 生成密码
	 */
	public String generatePassword(String originPwd) {
		// Hashes twice: for input p the result is md5(p + md5(p)). Equal inputs always give the
		// same output, so the same original password maps to the same stored value.
		String saltPassword = Cryptography.md5(originPwd);
		String password = Cryptography.md5(originPwd + saltPassword);
		return password;
	}

	/**
	 * Empty until a checkRealName reply arrives. They are then overwritten from the async handler
	 * with a yyyy-MM-dd date and an HH:mm time, taken from the server header or, failing that,
	 * from the device clock.
	 */
	public String realNameTime = "",realNameTime2 = "";
}
