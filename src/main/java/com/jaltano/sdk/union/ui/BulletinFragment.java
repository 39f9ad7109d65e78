/*
 * Fetches an announcement from the server and, when one exists, opens ActivityContainer with the
 * bulletin action to show its title and text. showBulletin is the static entry point, while the
 * fragment itself only renders the two strings from its arguments and finishes the activity on
 * close. Request and parse failures are only logged, so nothing is shown and the caller is not
 * notified.
 */
package com.jaltano.sdk.union.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltano.loopj.android.http.RequestParams;
import com.jaltano.loopj.android.http.TextHttpResponseHandler;
import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.network.BN_RetryRequest;
import com.jaltano.sdk.union.ui.res.UIManager;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 公告: 服务端有公告时显示标题和内容
 */
public class BulletinFragment extends BaseFragment {

	public static void showBulletin(final Activity activity) {
		RequestParams params = new RequestParams();
		params.put("jh_app_id", SDKManager.getInstance().getAppKey());
		// A retry count of 0 makes this a single GET with this handler.
		BN_RetryRequest.retryGet("https://oauth.acme.example/app/bulletin", params, 0, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Log.i("bulletin, server response: " + responseString);
				try {
					JSONObject json = new JSONObject(responseString);
					JSONObject content = json.optJSONObject("content");
					// A screen opens only when ret is 1 and content is an object; a missing title
					// or text becomes an empty string through optString.
					if (json.optInt("ret") == 1 && content != null) {
						Bundle bundle = new Bundle();
						bundle.putString("title", content.optString("title"));
						bundle.putString("text", content.optString("text"));
						// The callback is null because ActivityContainer keeps callbacks only for
						// the login action.
						ActivityContainer.invokeAction(activity, ActivityContainer.BULLETIN, bundle, null);
					}
				} catch (Exception e) {
					Log.e("bulletin parse fail: " + e.getMessage());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.e("bulletin request fail: " + throwable);
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The arguments must be the bundle set in ActivityContainer's BULLETIN case, or the text
		// lookups below have nothing to read.
		View view = inflater.inflate(UIManager.getLayout(activity, "bn_fragment_bulletin"), container, false);
		((TextView) view.findViewById(UIManager.getID(activity, "bn_tv_container_title"))).setText(getArguments().getString("title"));
		((TextView) view.findViewById(UIManager.getID(activity, "bn_tv_bulletin_text"))).setText(getArguments().getString("text"));
		view.findViewById(UIManager.getID(activity, "bn_btn_container_close")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing finishes the hosting activity, which holds only this screen.
				activity.finish();
			}
		});
		return view;
	}
}
