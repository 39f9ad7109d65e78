/*
 * Gathers the SDK's configuration and device identifiers behind one shared instance. The
 * configuration getters forward to SdkInfo, so they return null until UnionSDK.init has run
 * SdkInfo.load. The Android ID, IMEI and device-id methods resolve their context from the activity
 * stored by UnionSDK.init, so init must be called before them. getDeviceId creates a random UUID
 * on first use and keeps it in SharedPreferences, so later calls return the same value.
 */
package com.jaltano.sdk.union;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.jaltano.sdk.union.common.MyCommon;
import com.jaltano.sdk.union.common.SdkInfo;

import java.util.UUID;

import org.json.JSONObject;

/**
 * SDK 配置与设备信息
 */
public class SDKManager {

	private static final SDKManager instance = new SDKManager();

	public static SDKManager getInstance() {
		return instance;
	}

	public static int getMySdkType() {
		return MyCommon.SDK_TYPE.JALTANO;
	}

	public static JSONObject jsonMsg(String msg) {
		return MyCommon.jsonMsg(msg);
	}

	/**
	 * Every device lookup below gets its Context here, from the activity remembered by the last
	 * UnionSDK.init call.
	 */
	private Activity context() {
		return UnionSDK.getInstance().getLoginContext();
	}

	public String getAppKey() {
		return SdkInfo.getInstance().getAppKey();
	}

	public String getChannelId() {
		return SdkInfo.getInstance().getChannelId();
	}

	public String getMySDKVersion() {
		return SdkInfo.getInstance().getSdkVersion();
	}

	public int getAndroidSDKLevel() {
		return Build.VERSION.SDK_INT;
	}

	public String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	public String getDeviceName() {
		return Build.MODEL;
	}

	public String getAndroidID() {
		return Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Reading the device ID needs phone-state permission; without it the SecurityException becomes
	 * an empty string instead of propagating to the game.
	 */
	public String getIMEI() {
		try {
			return ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}

	/** 广告ID服务未接入 */
	public String getADID() {
		return "";
	}

	/** 首次生成 UUID, 保存在 SharedPreferences */
	public String getDeviceId() {
		SharedPreferences sp = context().getSharedPreferences("bn_device", Context.MODE_PRIVATE);
		String id = sp.getString("device_id", null);
		// The first call finds nothing stored, creates a UUID and writes it with apply, which
		// saves asynchronously; the in-memory preferences already hold it, so an immediate second
		// call returns the same id.
		if (id == null) {
			id = UUID.randomUUID().toString();
			sp.edit().putString("device_id", id).apply();
		}
		return id;
	}
}
