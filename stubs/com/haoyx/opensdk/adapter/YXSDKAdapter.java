// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk.adapter;

import android.app.Activity;
import android.os.AsyncTask;

import com.haoyx.opensdk.PayParams;
import com.haoyx.opensdk.YXCode;
import com.haoyx.opensdk.YXSDK;
import com.haoyx.opensdk.bean.RequestBean;
import com.haoyx.opensdk.bean.UserExtraData;
import com.haoyx.opensdk.interfaces.ExitIAPListener;
import com.haoyx.opensdk.utils.UniR;
import com.haoyx.opensdk.utils.net.HttpUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/** Base of a channel plug-in's SDK class. */
public abstract class YXSDKAdapter {

	public abstract void login();

	public abstract void pay(PayParams params);

	public abstract void parseOrderInfo(RequestBean bean, HashMap<String, String> result);

	public abstract void exit(ExitIAPListener listener);

	public abstract void submitExtraData(UserExtraData extraData);

	protected void onLoginSuccess() {
	}

	public void onLoginSuccess(String uid, String token) {
		onLoginSuccess();
	}

	/** Reported as YXSDK.onResult(YXCode.LOGIN_FAIL = 5, msg). */
	public void onLoginFail(String msg) {
		YXSDK.getInstance().onResult(YXCode.LOGIN_FAIL, msg);
	}

	public void onPaySuccess(PayParams params) {
		YXSDK.getInstance().onPayResult(YXCode.PAY_SUCCESS, "支付成功");
	}

	public void onPayFail(String msg) {
		YXSDK.getInstance().onPayResult(YXCode.PAY_FAIL, msg);
	}

	/** Posts the RequestBean; the result is the answer JSON, or null on failure. */
	public class LoginHttpAsyncTask extends AsyncTask<RequestBean, Void, JSONObject> {

		protected final Activity activity;

		public LoginHttpAsyncTask(Activity activity) {
			this.activity = activity;
		}

		@Override
		protected JSONObject doInBackground(RequestBean... beans) {
			return HttpUtil.post(beans[0]);
		}
	}

	/** Posts the order request; resultCode 0 hands the answer's result fields to parseOrderInfo, else onPayFail. */
	public class GetOrderHttpAsyncTask extends LoginHttpAsyncTask {

		private final RequestBean bean;

		public GetOrderHttpAsyncTask(Activity activity, RequestBean bean) {
			super(activity);
			this.bean = bean;
		}

		@Override
		protected void onPostExecute(JSONObject answer) {
			if (answer == null) {
				onPayFail(activity.getString(UniR.getStringId("cksdk_common_network_err")));
			} else if (answer.optInt("resultCode", -1) != 0) {
				onPayFail(answer.optString("errMsg"));
			} else {
				JSONObject result = answer.optJSONObject("result");
				HashMap<String, String> fields = new HashMap<String, String>();
				for (Iterator<String> keys = result.keys(); keys.hasNext();) {
					String key = keys.next();
					fields.put(key, result.optString(key));
				}
				parseOrderInfo(bean, fields);
			}
		}
	}
}
