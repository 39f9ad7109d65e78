/*
 * Demo activity that wires its buttons to a union SDK for login, payment, a floating widget and
 * role info, and passes every lifecycle event on to that SDK. Login runs in steps: the SDK action
 * reports an authorize code to the shared callback, accessUserInfo trades that code for a token
 * over a signed HTTP POST, and the result is handed back to the SDK through onLoginRsp. The token
 * and uid live in static fields that pay() reads later, so a payment uses whatever the last login
 * left there. Shell-based helpers at the end read a device MAC address.
 */
package com.selvalin.sdk.unionsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jaltano.loopj.android.http.AsyncHttpClient;
import com.jaltano.loopj.android.http.RequestParams;
import com.jaltano.loopj.android.http.TextHttpResponseHandler;
import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.common.Security;
import com.jaltano.sdk.union.common.TimeUtil;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.jaltano.sdk.union.util.Time;
import com.jpxxl.bingniaozf.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class MainActivity extends Activity implements OnClickListener {
	private static final String TAG = "BINGNIAO TEST DEMO";
	// access user info url
	private static final String ACCESS_TOKEN_URL = "https://oauth.sdk-vendor.example/oauth/token";
	/**
	 * Shared static client, used only by accessUserInfo; show() posts through a separate client
	 * instance.
	 */
	private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient();

	/**
	 * Static login state: accessUserInfo first sets fixed values, then overwrites them from the
	 * server reply when ret_code is 1; pay() reads accessToken.
	 */
	private static String accessToken;
	private static String uid;
	private static String userName;

	/**
	 * Payment amount, 1 until the amount dialog parses a new value; it keeps its last value
	 * between payments.
	 */
	private static int amount = 1;

	/**
	 * Static handle to the activity, used by the anonymous callbacks for toasts and for finish().
	 */
	private static Activity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.mipmap.ic_launcher);

		// Assigned before SDK init so the init callback and the other callbacks have a context for
		// their toasts.
		mActivity = this;
		String aa = "false";

		if(TextUtils.isEmpty(aa)){

			Toast.makeText(mActivity,"空",Toast.LENGTH_SHORT).show();
		}

		findViewById(R.style.AppTheme).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				login();
			}
		});

		// 支付
		findViewById(R.style.MyDialog).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pay();
			}
		});

		findViewById(R.style.jh_activity_container).setOnClickListener(this);
		findViewById(R.style.bn_dialog_pay_quit).setOnClickListener(this);
		findViewById(R.style.bn_widget_content_image_btn_account).setOnClickListener(this);
		findViewById(R.style.bn_progress_dialog).setOnClickListener(this);

		if (null != mActivity) {
			// 设置切换账号回调
			UnionSDK.getInstance().setSwitchingAccountCallBack(callback);
			UnionSDK.getInstance().setPayActivity(false);
			// SDK初始化
			UnionSDK.getInstance().init(mActivity, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, new ICallback() {

				@Override
				public void onFinished(int retCode, JSONObject data) {
					if (Constants.Init.INIT_OK == retCode) {
						Toast.makeText(mActivity, "初始化成功", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(mActivity, "初始化失败", Toast.LENGTH_SHORT).show();
					}
				}
			});

		} else {
			Toast.makeText(mActivity, "初始化失败, Activity 为 null", Toast.LENGTH_SHORT).show();
		}

		Button b=(Button)findViewById(R.style.bn_dialog_pay_quit_btn);
		b.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = "weixin://contacts/profile/gh_placeholder";
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches clicks for the views registered with this activity as their listener.
		switch (v.getId()) {
			case R.style.AppTheme:
				login();
				break;
			case R.style.MyDialog:
				// Prompts for an amount in a dialog and pays only after the positive button parses
				// it.
				final EditText e=new EditText(mActivity);
				new AlertDialog.Builder(mActivity).setTitle("请输入金额")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setView(e)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								try {
									// For example "50" gives 50; empty or non-numeric text throws,
									// shows a toast and returns without paying, so amount keeps
									// its old value.
									amount = Integer.valueOf(e.getText().toString());
								} catch (NumberFormatException ex) {
									Toast.makeText(mActivity, "请输入正确的金额", Toast.LENGTH_SHORT).show();
									return;
								}
								pay();
							}
						})
						.setNegativeButton("取消", null)
						.show();
				break;
			case R.style.jh_activity_container:
				UnionSDK.getInstance().onShowFloatWidget(mActivity);
				break;
			case R.style.bn_widget_content_image_btn_account:
				initRoleInfo();
				break;
			case R.style.bn_progress_dialog:
				updateRoleInfo();
				break;
			default:
				break;
		}
	}

	/**
	 * Action code 33 starts login; the result comes back asynchronously through callback.
	 */
	public void login() {
		//登录
		UnionSDK.getInstance().invokeAction(mActivity, 33, null, callback);

	}
	/**
	 * Handles login and account-switch results; only success goes on to the network exchange, and
	 * failure and cancel just show a toast.
	 */
	ICallback callback = new ICallback() {

		@Override
		public void onFinished(int retCode, JSONObject data) {

			if (retCode == Constants.User.LOGIN_SUCCESS) {
				// optString gives an empty string instead of throwing when authorize_code is
				// missing, so the exchange still runs.
				String authorize_code = data.optString("authorize_code");

				Log.i(TAG, "authorize_code: " + authorize_code);
				// 通过授权码获取access token
				accessUserInfo(authorize_code);
				// The widget is shown at once, without waiting for the token request to finish.
				UnionSDK.getInstance().onShowFloatWidget(mActivity);
			} else if (retCode == Constants.User.LOGIN_FAIL) {

				Toast.makeText(MainActivity.this.getApplicationContext(), "1登录失败", Toast.LENGTH_SHORT).show();

			} else if (retCode == Constants.User.LOGIN_CANCEL) {
				Toast.makeText(MainActivity.this.getApplicationContext(), "1登录取消", Toast.LENGTH_SHORT).show();
			}


		}
	};

	private void accessUserInfo(String authorizeCode) {
		Log.i(TAG, "begin accessUserInfo, authorizeCode: " + authorizeCode);
		// testing : 用于测试,请勿随意更改内容
		accessToken = "test_access_token";
		uid = "test_uid";

		String time = TimeUtil.unixTimeString();
		// MD5 over authorize_code, app_key, a fixed jh_sign value and time, joined with & in that
		// order; jh_sign goes into the hash but is not sent as a parameter.
		String sign = Security.generateMD5String("authorize_code=" + authorizeCode + "&app_key="
				+ SdkInfo.getInstance().getAppKey() + "&jh_sign=JH_SIGN_PLACEHOLDER&time=" + time);

		// Form parameters sent with the POST: the code, the app key, the same time used in the
		// hash, and the sign.
		RequestParams params = new RequestParams();
		params.put("authorize_code", authorizeCode);
		params.put("app_key", SdkInfo.getInstance().getAppKey());
		params.put("time", time);


		Log.d(TAG, "sign=" + "authorize_code=" + authorizeCode + "&app_key="
				+ SdkInfo.getInstance().getAppKey() + "&jh_sign=JH_SIGN_LOG_PLACEHOLDER&time=" + time);

		Log.d(TAG, sign);

		params.put("sign", sign);


		Log.d(TAG, params.toString());

		asyncHttpClient.post(ACCESS_TOKEN_URL, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String jsonData) {
				Log.i(TAG, "accessUserInfo, server response: " + jsonData);
				try {
					JSONObject response = new JSONObject(jsonData);
					// A missing ret_code defaults to 1, so such a reply is treated as success; if
					// content or one of its keys is then missing, a JSONException reaches the
					// catch below.
					int retCode = response.optInt("ret_code", 1);
					if (retCode == 1) {
						JSONObject content = response.getJSONObject("content");
						accessToken = content.getString("access_token");
						uid = content.getString("user_id");
						userName = content.getString("user_name");

						// 登录成功，回传登录结果给SDK
						HashMap<String, Object> info = new HashMap<String, Object>();
						info.put("uid", uid);
						info.put("access_token", accessToken);


						// Reports uid and token back to the SDK; on success the toast shows the
						// uid the SDK's UserManager now holds.
						UnionSDK.getInstance().onLoginRsp(info, new ICallback() {

							@Override
							public void onFinished(int retCode, JSONObject data) {
								if (retCode == Constants.User.LOGIN_RSP_SUCCESS) {
									Toast.makeText(mActivity,
											UserManager.getInstance().getUserInfo().getUid(), Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				} catch (Exception e) {
					// Any parse failure is logged and shown as a login-failure toast; the fixed
					// token values set earlier stay in place.
					e.printStackTrace();
					Log.e(TAG, "accessUserInfo, exception: " + e.getMessage());
					Toast.makeText(MainActivity.this.getApplicationContext(), "1登录失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
				Log.e(TAG, "request user access token fail, net work error: statusCode: " + statusCode
						+ ", \n header: " + headers + ", body: " + responseBody);
			}
		});

	}


	/**
	 * Builds the order map for the SDK; cp_trade_no comes from the current millisecond clock, and
	 * total_fee is the dialog amount, for example 50 after entering "50".
	 */
	public void pay() {
		HashMap<String, Object> pay_map = new HashMap<String, Object>();
		pay_map.put("cp_trade_no", System.currentTimeMillis());
		pay_map.put("server_id", "test_server_id");
		pay_map.put("app_role_id", "role_id_test");
		pay_map.put("app_role_name", "微信测试&1");
		pay_map.put("access_token",accessToken);
		pay_map.put("total_fee", amount);
		pay_map.put("exchange_rate", 10);
		pay_map.put("body", "一堆元宝");
		pay_map.put("product_id", "product_id_test");
		pay_map.put("product", "test_商品");
		pay_map.put("notify_url", "http://www.notify_test.com/notify");
		pay_map.put("extra", "test extra info");
		UnionSDK.getInstance().onPay(mActivity, pay_map, new ICallback() {
			@Override
			public void onFinished(int retCode, JSONObject data) {
				// 32 only logs; 33 and 34 show toasts; any other code is ignored.
				if (retCode == 32) {
					Log.i(TAG, "union sdk pay success");
				} else if (retCode == 33) {
					Toast.makeText(MainActivity.this.getApplicationContext(), "1支付失败", Toast.LENGTH_SHORT).show();
				} else if (retCode == 34) {
					Toast.makeText(MainActivity.this.getApplicationContext(), "1支付取消", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}



	@Override
	public void onBackPressed() {
		// 退出游戏
		UnionSDK.getInstance().invokeAction(this, 35, null, new ICallback() {

			@Override
			public void onFinished(int retCode, JSONObject data) {
				Log.d(TAG, "quit callback, retCode=" + retCode + ", data=" + data);
				Log.d(TAG, "Constants.User.QUIT_GAME= 27");
				// On QUIT_GAME the activity finishes and then kills its own process, so nothing
				// else in the process keeps running.
				if (retCode == Constants.User.QUIT_GAME) {
					mActivity.finish();
					int myPid = android.os.Process.myPid();
					if (myPid != 0) {
						android.os.Process.killProcess(myPid);
					}
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each lifecycle hook calls super first and then forwards the same event to the SDK.
		UnionSDK.getInstance().onResume(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UnionSDK.getInstance().onStop(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		UnionSDK.getInstance().onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UnionSDK.getInstance().onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles a payment result returned by another activity through the "resultCode" extra;
		// with no intent the method returns without calling super.
		if (data != null) {
			// 支付
			Bundle bundle = data.getExtras();
			String respCode = bundle.getString("resultCode");
			// "success" in any letter case means paid; "NOTPAY" counts as cancelled; any other
			// value, including none, counts as failed.
			if (!TextUtils.isEmpty(respCode) && (respCode.equalsIgnoreCase("success"))) {

				Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();

			} else {
				JSONObject obj = new JSONObject();
				try {
					obj.put("msg", "");

					if ("NOTPAY".equals(respCode)) {

						Toast.makeText(mActivity, "支付取消", Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
					}
				}catch (Exception e){

				}
			}
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			return;
		}
	}

	private String getOrderID() {
		// Builds an order id from the Unix time with a "test_" prefix.
		return "test_" + Time.unixTime();
	}

	/**
	 * Sends fixed role data with level 100; updateRoleInfo sends the same keys with level 200.
	 */
	public void initRoleInfo(){
		/**
		 * 用户角色信息
		 */
		HashMap<String, Object> userRoleInfo = new HashMap<String, Object>();
		userRoleInfo.put("uid", "123456");
		userRoleInfo.put("roleid", "111111");
		userRoleInfo.put("rolename", "Android");
		userRoleInfo.put("serverid", "01");
		userRoleInfo.put("level", "100");
		UnionSDK.getInstance().initRoleInfo(userRoleInfo);
	}

	public void updateRoleInfo(){
		/**
		 * 用户角色信息
		 */
		HashMap<String, Object> userRoleInfo = new HashMap<String, Object>();

		userRoleInfo.put("uid", "123456");

		userRoleInfo.put("roleid", "111111");

		userRoleInfo.put("rolename", "Android");

		userRoleInfo.put("serverid", "01");

		userRoleInfo.put("level", "200");
		UnionSDK.getInstance().updateRoleInfo(userRoleInfo);
	}
	/**
	 * Posts with no parameters and shows either the response body or the failure body in a toast.
	 */
	public void show(){
		String strUrl = "http://wxpay.weixin.qq.com/pub_v2/pay/wap.v2.php";
		AsyncHttpClientInstance.post(strUrl,null, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
				Toast.makeText(mActivity, responseBody, Toast.LENGTH_SHORT).show();
				return;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String jsonData) {

					Toast.makeText(mActivity, jsonData, Toast.LENGTH_SHORT).show();

					return;
			}
		});
	}

	/***********************************************************************************************

	 MAC地址检测

	 ***********************************************************************************************/

	public String getMACAdd(){
		//获取mac地址
		String result = "";
		String macSerial = "";
		// result was just set to "", so the shell command runs every time.
		if(result==null||result.length() <= 0){
			// callCmd returns the first output line containing "HWaddr", null when no line
			// matches, or "" when running the command throws.
			result = callCmd("busybox ifconfig","HWaddr");
		}

		if(result==null){
			// A null result, meaning no line matched, is turned into an error message instead.
			result="网络出错，请检查网络";
			return result;
		}

		if(result.length()>0 && result.contains("HWaddr")){
			// Takes the text after the 6-character "HWaddr" up to the last character; for example
			// "eth0 HWaddr 00:11:22:33:44:55 " gives " 00:11:22:33:44:55", which is lowercased
			// here and trimmed on return.
			macSerial = result.substring(result.indexOf("HWaddr")+6,result.length()-1);
			if(macSerial.length()>1){
				result = macSerial.toLowerCase();
			}
		}

		return result.trim();
	}

	public String getMac(){
		String macSerial = "";
		String str = "";
		try
		{
			// Reads the wlan0 address from sysfs through a shell process and concatenates every
			// output line, each one trimmed.
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);
			// Loops until readLine returns null; on an IOException the method returns whatever
			// text it has gathered so far.
			for (; null != str; )
			{
				str = input.readLine();
				if (str != null)
				{
					macSerial += str.trim();
				}
			}
			input.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		return macSerial;
	}

	public String callCmd(String cmd,String filter) {
		//调用shell命令
		String result = "";
		String line = "";
		try {
			Process proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader (is);

			// skip lines until one contains the filter
			while ((line = br.readLine ()) != null && line.contains(filter)== false) {
			}

			result = line;
			br.close();
			// The process is destroyed once the matching line has been read or the output has
			// ended.
			proc.destroy();
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
