// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk.utils.net;

import com.haoyx.opensdk.PayParams;
import com.haoyx.opensdk.YXSDK;
import com.haoyx.opensdk.bean.RequestBean;
import com.haoyx.opensdk.utils.files.SPUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class RequestParamUtil {

	private static HashMap<String, String> base(String sdkName) {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("sdk", sdkName);
		p.put("app_id", String.valueOf(YXSDK.getInstance().getCKAppID()));
		p.put("channel", String.valueOf(YXSDK.getInstance().getCurrChannel()));
		return p;
	}

	/** POST /yx/login with sdk, app_id, channel and each field of data (authorize_code). */
	public static RequestBean getLoginRequesBeanBySdkName(JSONObject data, String sdkName) {
		HashMap<String, String> p = base(sdkName);
		for (Iterator<String> keys = data.keys(); keys.hasNext();) {
			String key = keys.next();
			p.put(key, data.optString(key));
		}
		return new RequestBean(YXSDK.getInstance().getServerUrl() + "/yx/login", p);
	}

	/** POST /yx/order; user_id is the uid that the login stored under "USER_ID". */
	public static RequestBean getPayRequesBeanBySdkName(String sdkName, int payType, PayParams params) {
		HashMap<String, String> p = base(sdkName);
		p.put("pay_type", String.valueOf(payType));
		p.put("user_id", SPUtil.getString(YXSDK.getInstance().getContext(), "USER_ID"));
		p.put("product_id", params.getProductId());
		p.put("product_name", params.getProductName());
		p.put("price", String.valueOf(params.getPrice()));
		p.put("role_id", params.getRoleId());
		p.put("server_id", params.getServerId());
		p.put("extension", params.getExtension());
		return new RequestBean(YXSDK.getInstance().getServerUrl() + "/yx/order", p);
	}
}
