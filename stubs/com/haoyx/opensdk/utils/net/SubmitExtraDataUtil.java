// Stand-in for the YX SDK (com.haoyx.opensdk), the outside framework that loads the channel plug-ins.
package com.haoyx.opensdk.utils.net;

import android.content.Context;

import com.haoyx.opensdk.YXSDK;
import com.haoyx.opensdk.bean.RequestBean;
import com.haoyx.opensdk.utils.files.SPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/** Posts events to /yx/event on one background thread; an event that fails is kept (in memory) and sent first with the next submit. */
public class SubmitExtraDataUtil {

	private static final List<RequestBean> kept = new ArrayList<RequestBean>();
	private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "yx-event");
		t.setDaemon(true);
		return t;
	});

	public static void submitOrSaveData(int eventId) {
		submitOrSaveData(null, eventId, null, null, null, null);
	}

	/** ctx null: YXSDK's context. */
	public static void submitOrSaveData(Context ctx, int eventId, String payType, String code, String msg, String productId) {
		YXSDK sdk = YXSDK.getInstance();
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("event_id", String.valueOf(eventId));
		p.put("app_id", String.valueOf(sdk.getCKAppID()));
		p.put("channel", String.valueOf(sdk.getCurrChannel()));
		p.put("user_id", SPUtil.getString(ctx != null ? ctx : sdk.getContext(), "USER_ID"));
		p.put("pay_type", payType);
		p.put("code", code);
		p.put("msg", msg);
		p.put("product_id", productId);
		final RequestBean bean = new RequestBean(sdk.getServerUrl() + "/yx/event", p);
		worker.execute(() -> {
			kept.add(bean);
			for (Iterator<RequestBean> it = kept.iterator(); it.hasNext();) {
				JSONObject answer = HttpUtil.post(it.next());
				if (answer == null || answer.optInt("resultCode", -1) != 0) break;
				it.remove();
			}
		});
	}
}
