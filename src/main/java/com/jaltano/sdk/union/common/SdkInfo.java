/*
 * Reads the app key and channel from the application's manifest meta-data and keeps them in a
 * shared instance next to a fixed SDK version string. Until load runs, or when a key is absent,
 * the getters return null, which UnionSDK.init reports as an init failure.
 */
package com.jaltano.sdk.union.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * SDK 配置: 读取 AndroidManifest 中的 meta-data
 */
public class SdkInfo {

	private static final String SDK_VERSION = "1.0.0";
	private static final SdkInfo instance = new SdkInfo();
	private String appKey, channelId;

	public static SdkInfo getInstance() {
		return instance;
	}

	public void load(Context context) {
		try {
			Bundle meta = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			appKey = value(meta, Constants.Sdk.APP_KEY);
			channelId = value(meta, Constants.Sdk.CHANNEL_ID);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("read meta-data fail: " + e.getMessage());
		}
	}

	private static String value(Bundle meta, String name) {
		Object v = meta == null ? null : meta.get(name);
		// Meta-data can be stored as a number; String.valueOf turns an integer 100 into "100", so
		// value returns either a string or null.
		return v == null ? null : String.valueOf(v);
	}

	public String getAppKey() {
		return appKey;
	}

	public String getChannelId() {
		return channelId;
	}

	public String getSdkVersion() {
		return SDK_VERSION;
	}
}
