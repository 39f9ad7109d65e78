/*
 * Bridges the YXSDK framework to the UnionSDK channel. initSDK registers a switch-account handler,
 * initializes UnionSDK and forwards activity lifecycle events. login gets an authorize_code from
 * the channel, exchanges it with the server through LoginHttpAsyncTask, then passes the uid and
 * token back to UnionSDK before reporting success to YXSDK. pay starts an order request;
 * parseOrderInfo takes the order fields and opens the channel payment. The singleton shares the
 * activity, user id, token, role data and current PayParams across these steps, so initSDK, login
 * and submitExtraData come before a payment.
 */
package com.yx.sdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.widget.Toast;

import com.haoyx.opensdk.ActivityCallbackAdapter;
import com.haoyx.opensdk.InitResult;
import com.haoyx.opensdk.LoginResult;
import com.haoyx.opensdk.PayParams;
import com.haoyx.opensdk.SDKParams;
import com.haoyx.opensdk.YXSDK;
import com.haoyx.opensdk.adapter.YXSDKAdapter;
import com.haoyx.opensdk.bean.RequestBean;
import com.haoyx.opensdk.bean.UserExtraData;
import com.haoyx.opensdk.interfaces.ExitIAPListener;
import com.haoyx.opensdk.utils.CommonUtil;
import com.haoyx.opensdk.utils.LogUtil;
import com.haoyx.opensdk.utils.UniR;
import com.haoyx.opensdk.utils.files.SPUtil;
import com.haoyx.opensdk.utils.net.RequestParamUtil;
import com.haoyx.opensdk.utils.net.SubmitExtraDataUtil;
import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.iapi.ICallback;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BingNiaoOnlineSDK extends YXSDKAdapter {
	
	private static String TAG = "BingNiaoOnlineSDK";
	
	/**
	 * Server uid with its last "&" and everything after it removed; sent to UnionSDK as the uid in
	 * role reports.
	 */
	private String muserId;
	
	private Activity mContext;
	
	/**
	 * Set by pay() and read again by parseOrderInfo and by the payment result handler.
	 */
	private PayParams mParams;
	
	private ExitIAPListener exitIAPListener;
	
	/**
	 * Latest role data from submitExtraData; parseOrderInfo takes the server id and role from it.
	 */
	private UserExtraData extraData;
	
	private static BingNiaoOnlineSDK instance;
	
	private final String sdkname = "bingniao";
	
	/**
	 * Login data from a successful account switch; while it is set, login() reuses it instead of
	 * opening the channel login, and onLoginSuccess clears it.
	 */
	private JSONObject mData;
	
	/**
	 * Token from the login server, sent again as access_token when paying.
	 */
	private String mToken;
	
	private BingNiaoOnlineSDK(){
	}

	public static BingNiaoOnlineSDK getInstance(){
		if(instance == null){
			instance = new BingNiaoOnlineSDK();
		}
		return instance;
	}
	
	private void parseSDKParams(SDKParams params){

	}

	/**
	 * Stores the activity that every later UnionSDK call uses, so this must run before login, pay
	 * or exit.
	 */
	public void initSDK(Activity context, SDKParams params) {
		this.mContext = context;
		parseSDKParams(params);
		initChannelSDK(context);
		setActivityCallBack();
	}

	/**
	 * Handles the result of the channel login opened by login(): success goes on to the server
	 * exchange, while fail and cancel report a failure prefixed with the code.
	 */
	private ICallback callback = new ICallback() {

		@Override
		public void onFinished(int retCode, JSONObject data) {
			LogUtil.iT(TAG, "retCode:" + retCode);
			LogUtil.iT(TAG, "data:" + data);
			if (retCode == Constants.User.LOGIN_SUCCESS) {
				// 登录成功
				LogUtil.iT(TAG, "login success");
				loginToCKServer(data);
			} else if (retCode == Constants.User.LOGIN_FAIL) {
				// 登录失败
				LogUtil.iT(TAG, "登录失败");
				onLoginFail( retCode + "_登录失败");
			} else if (retCode == Constants.User.LOGIN_CANCEL) {
				// 登录取消
				onLoginFail( retCode + "_登录取消");
				LogUtil.iT(TAG, "登录取消");
			}
		}
	};
	private void initChannelSDK(Activity context){
		// 注册切换账号回调接口
		UnionSDK.getInstance().setSwitchingAccountCallBack(
				new ICallback() {

					@Override
					public void onFinished(int retCode, JSONObject data) {
						// A successful switch keeps the new login data and logs the current user
						// out through YXSDK; the next login() then sends this stored data to the
						// server.
						if (retCode == Constants.User.LOGIN_SUCCESS) {
							// 登录成功
							LogUtil.iT(TAG, "login success");
							LogUtil.iT(TAG, "切换帐号");
							mData = data;
							YXSDK.getInstance().onLogout();
						} else if (retCode == Constants.User.LOGIN_FAIL) {
							LogUtil.iT(TAG, "切换账号 登录失败");
						} else if (retCode == Constants.User.LOGIN_CANCEL) {
							LogUtil.iT(TAG, "切换账号 登录取消");
						}
					}
				});
		
		boolean landscape = CommonUtil.isLandscape(mContext);

		LogUtil.iT(TAG, "landscape:" + landscape);

		// Follows the current screen: landscape maps to sensor landscape, anything else to sensor
		// portrait.
		int type = landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
		// 初始化
		UnionSDK.getInstance().init(mContext, type,
				new ICallback() {
					@Override
					public void onFinished(int retCode, JSONObject data) {
						LogUtil.iT(TAG, "retCode：" + retCode);
						LogUtil.iT(TAG, "data：" + data);
						// Success reaches YXSDK as onInitResult, and any other code is reported
						// through onResult with code 2.
						if (Constants.Init.INIT_OK == retCode) {
							// 初始化成功
							LogUtil.iT(TAG, "sdk初始化成功");
							LogUtil.iT(TAG, SdkInfo.getInstance().getAppKey());
							YXSDK.getInstance().onInitResult(
									new InitResult());
						} else {
							LogUtil.iT(TAG, "sdk初始化失败");
							// 回调
							YXSDK.getInstance().onResult(
									2, "初始化失败");
						}
					}
				});
	}

	@Override
	public void login() {

		// Data stored by a switch is sent straight to the server, so no second channel login
		// screen is shown.
		if(mData != null){
			LogUtil.iT(TAG, "切换帐号成功后，登录-mData：" + mData);
			loginToCKServer(mData);
		}else{
			LogUtil.iT(TAG, "登录login");
			// 登录
			UnionSDK.getInstance().invokeAction(mContext,
					33, null, callback);
		}
	}

	private void loginToCKServer(JSONObject data){
		JSONObject json = new JSONObject();
		// optString gives an empty string when the channel data has no authorize_code.
		String authorize_code = data.optString("authorize_code");
		try {
			json.put("authorize_code", authorize_code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestBean loginRequesBeanBySdkName = RequestParamUtil.getLoginRequesBeanBySdkName(json, sdkname);
		new LoginHttpAsyncTask(mContext) {
			@Override
			protected void onPostExecute(JSONObject resultObj) {
				super.onPostExecute(resultObj);
				// A null result means no usable response arrived: the user sees a network error
				// toast, YXSDK gets code 5 and the failure is submitted with event code 214.
				if (resultObj == null) {
					// 网络异常提示
					Toast.makeText(
							mContext,
							mContext.getResources().getString( UniR.getStringId("cksdk_common_network_err")),
							Toast.LENGTH_SHORT).show();
					YXSDK.getInstance().onResult(5, "网络异常");
					// 提交用户数据
					SubmitExtraDataUtil.submitOrSaveData(null, 214, null, "-1", "网络异常",null);
				} else {
					LogUtil.iT("", "登录返回的result " + resultObj.toString());
					try {
						int resultcode = resultObj.getInt("resultCode");
						// A nonzero resultCode is a server rejection carrying errMsg, reported the
						// same way as a network failure.
						if (resultcode != 0) {
							String errormsg = resultObj.getString("errMsg");
							// 错误提示
							Toast.makeText(mContext, errormsg, Toast.LENGTH_SHORT)
									.show();
							YXSDK.getInstance().onResult(5, errormsg);
							// 提交用户数据
							SubmitExtraDataUtil.submitOrSaveData(null, 214, null, resultcode + "", errormsg,null);
						} else {
							
							JSONObject result = resultObj.optJSONObject("result");
							String uid = result.optString("uid");
							String token = result.optString("token");
							// The full uid, including any "&" suffix, is saved under USER_ID
							// before the UnionSDK report.
							SPUtil.setString(mContext, "USER_ID", uid);
							onLoginRsp(uid, token);
						}
					} catch (JSONException e) {
						YXSDK.getInstance().onResult(5, "数据解析异常");
						SubmitExtraDataUtil.submitOrSaveData(null, 214, null, "-1", "网络异常",null);
						e.printStackTrace();
					}
				}
			}

		}.execute(loginRequesBeanBySdkName);
	
	}
	
	protected void onLoginRsp(final String uid,final String token) {
		
		LogUtil.iT(TAG, "uid:" + uid);
		// Keeps the part before the last "&", e.g. "12345&abc" gives "12345"; a uid without "&"
		// makes lastIndexOf return -1 and substring throw.
		muserId = uid.substring(0, uid.lastIndexOf("&"));
		mToken = token;
		LogUtil.iT(TAG, "userId:" + muserId);
		HashMap<String, Object> info = new HashMap<String, Object>();
        info.put("uid", muserId);
        info.put("access_token", token);
        UnionSDK.getInstance().onLoginRsp(info, new ICallback()
        {
            @Override
            public void onFinished(int retCode, JSONObject data)
            {
            	LogUtil.iT(TAG, "retCode:" + retCode);
    			LogUtil.iT(TAG, "data:" + data);
                // YXSDK is told of the login only once UnionSDK accepts the uid and token;
                // otherwise the login is reported as failed.
                if (Constants.User.LOGIN_RSP_SUCCESS == retCode)
                {// 回传成功才调登陆成功接口     
                	LogUtil.iT(TAG, "回传成功");
                    // 回调
                	LoginResult loginResult = new LoginResult(uid,YXSDK.getInstance().getCurrChannel() + "", token, YXSDK.getInstance().getCKAppID() + "");
                	YXSDK.getInstance().onLoginResult(loginResult);
    				onLoginSuccess(uid,token);
                    SubmitExtraDataUtil.submitOrSaveData(212);
                }else{
                	LogUtil.iT(TAG, "回传失败");
                	onLoginFail("回传信息失败");
                }
            }
        });
	}
	
	
	@Override
	protected void onLoginSuccess() {
		mData = null;
		UnionSDK.getInstance().onShowFloatWidget(mContext);
	}

	// 充值
	@Override
	public void pay(PayParams params) {
		mParams = params;
		// The order request is built for this channel name with charge type 141 and the current
		// PayParams.
		RequestBean bean = RequestParamUtil.getPayRequesBeanBySdkName(sdkname, 141, mParams);
		GetOrderHttpAsyncTask task = new GetOrderHttpAsyncTask(mContext, bean);
		task.execute(bean);
	}

	@Override
	public void parseOrderInfo(RequestBean chargeChannel, final HashMap<String, String> result) {
		// rate must read as an integer, since parseInt below throws otherwise; submitExtraData
		// must already have set extraData for the role fields.
		String orderId = result.get("orderId");
		String callBackUrl = result.get("callBackUrl");
		String ratio = result.get("rate");
		LogUtil.iT(TAG, "orderId:" + orderId);
		LogUtil.iT(TAG, "callBackUrl:" + callBackUrl);
		LogUtil.iT(TAG, "ratio:" + ratio);

		// 然后调用平台支付接口
		HashMap<String, Object> m = new HashMap<String, Object>();
		m.put("cp_trade_no", orderId);
		m.put("server_id", extraData.getServerID());
		m.put("app_role_id", extraData.getRoleID());
		m.put("app_role_name", extraData.getRoleName());
		m.put("access_token", mToken);
		m.put("total_fee", mParams.getPrice());
		m.put("exchange_rate", Integer.parseInt(ratio));
		m.put("body", mParams.getProductName());// 对一笔交易的具体描述信息
		m.put("product_id", mParams.getProductId());
		m.put("product", mParams.getProductName());
		m.put("notify_url", callBackUrl);// 支付后平台会回调的地址

		UnionSDK.getInstance().onPay(mContext, m,
				new ICallback() {

					@Override
					public void onFinished(int retCode, JSONObject data) {
						LogUtil.iT(TAG, "retCode:" + retCode);
						LogUtil.iT(TAG, "data:" + data);
						// Codes 32, 33 and 34 mean success, failure and cancel, and other codes do
						// nothing; a failure is only submitted as event 404 with the product id,
						// while a cancel goes through onPayFail.
						if (32 == retCode) {
							// 回调
						
							LogUtil.iT(TAG, "支付成功:" + retCode);
							// 后续操作
							onPaySuccess(mParams);
						} else if (33 == retCode) {
							LogUtil.iT(TAG, "支付失败-retCode:" + retCode);
							try {
								String errmsg = data.getString("msg");
								LogUtil.iT(TAG, "支付失败-msg:" + errmsg);
								// 支付失败回调
								SubmitExtraDataUtil.submitOrSaveData(null,
										404, "141", retCode + "", retCode + "_支付失败_" + errmsg,
										mParams.getProductId() + "");
						
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else if (34 == retCode) {
							LogUtil.iT(TAG, "支付取消-retCode:" + retCode);
							// 支付取消回调
							onPayFail(retCode + "_" + "支付取消");
						}
					}
				});

	}

	@Override
	public void exit(ExitIAPListener exitIAPListener) {
		// The listener is kept on the instance for the callback, which calls onFinish only when
		// the user chooses to quit; other results do nothing.
		this.exitIAPListener = exitIAPListener;
		UnionSDK.getInstance().invokeAction(mContext,
				35, null, new ICallback() {

					@Override
					public void onFinished(int retCode, JSONObject data) {
						if (Constants.User.QUIT_GAME == retCode) {
							// 选择退出
							BingNiaoOnlineSDK.this.exitIAPListener.onFinish();
						}
					}
				});
	}
	
	@Override
	public void submitExtraData(UserExtraData extraData) {
		this.extraData = extraData;
		
		// callType 0 sends the first role info on entering the game and 1 sends an update; any
		// other value sends nothing.
		int callType = extraData.getCallType();
		LogUtil.iT(TAG, "callType:" + callType);
		HashMap<String, Object> user_map = new HashMap<String, Object>();
		user_map.put("uid", muserId);
		user_map.put("roleid", extraData.getRoleID());
		user_map.put("rolename", extraData.getRoleName());
		user_map.put("serverid", extraData.getServerID());
		user_map.put("level", extraData.getRoleLevel());

		switch (callType) {

		case 0:
			// 进入游戏
			LogUtil.iT(TAG, "进入游戏， 上传角色信息initRoleInfo");
			UnionSDK.getInstance().initRoleInfo(user_map);
			break;

		case 1:
			// 更新角色信息
			LogUtil.iT(TAG, "进入游戏， " + " 更新角色信息updateRoleInfo");
			UnionSDK.getInstance().updateRoleInfo(user_map);
			break;
		}
	}
	
	private void setActivityCallBack() {
		// Each lifecycle event runs the adapter's own handling first, then reaches UnionSDK with
		// the activity stored by initSDK.
		YXSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onResume() {
				super.onResume();
				UnionSDK.getInstance().onResume(mContext);
			}

			@Override
			public void onStop() {
				super.onStop();
				UnionSDK.getInstance().onStop(mContext);
			}
			
			@Override
			public void onPause() {
				super.onPause();
				UnionSDK.getInstance().onPause(mContext);
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				UnionSDK.getInstance().onDestroy(mContext);
			}
		});

	}
}
