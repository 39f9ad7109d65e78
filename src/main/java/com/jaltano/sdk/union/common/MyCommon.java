/*
 * Shared helpers for main-thread toasts, host-lookup logging, request signing, parameter encoding
 * and a daily play-time limit for accounts without real-name details. onCheckRealName asks
 * UserAction for the account's real-name state and then either shows the bulletin or starts
 * savaUserGameTime. That method keeps a per-account minute total as JSON in a file on external
 * storage and reschedules itself every 60 seconds on gameTimeHandler. stopGameTime cancels that
 * chain, and onCheckRealName calls it first, so a repeated check does not leave two counters
 * running. When the limit is reached, showDialog makes the user verify or quit.
 */
package com.jaltano.sdk.union.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.ActivityContainer;
import com.jaltano.sdk.union.ui.BulletinFragment;
import com.jaltano.sdk.union.util.Cryptography;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

import org.json.JSONObject;

public class MyCommon {

	/**
	 * Main-looper handler used only for the per-minute play-time tick, so stopGameTime can clear
	 * everything on it without affecting other work.
	 */
	private static final Handler gameTimeHandler = new Handler(Looper.getMainLooper());

	public static void showText(final Context context, final String text){
		// Posting through a main-looper handler lets callers on any thread use this; the toast
		// appears after the caller returns.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	public static void getUrlIP(final String host) {
		// The lookup runs on a new thread because InetAddress.getByName may block on DNS, which
		// Android forbids on the main thread. A failure is only printed.
		new Thread(new Runnable() {
			public void run() {
				try {
					InetAddress iAddress = InetAddress.getByName(host);
					String ip = iAddress.getHostAddress();
					Log.e("Host地址 : " + host + "\n" + "IP地址 : " + ip);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	public static void onCheckRealName(final Activity mActivity){
		String mUserName = UserManager.getInstance().getUserInfo().getUserName();
		// The argument joins the user name and the literal "login" with a comma; for example, user
		// u1 gives "u1,login".
		UserAction.getInstance().checkRealName(mUserName+","+"login",new ICallback() {
			@Override
			public void onFinished(int nRetCode, JSONObject objArgs) {
				// Any pending tick is cancelled before the reply is read, so every branch below
				// starts with the counter stopped.
				stopGameTime();
				if (nRetCode == Constants.User.REAL_NAME) { 
					String user_name;
					String name;
					String id;
					boolean isOpen;
					try {
						user_name = objArgs.getString("user_name");
						name = objArgs.getString("name");
						id = objArgs.getString("id");
						// The value of tel is discarded, but a reply without it throws and falls
						// to the catch, which shows the bulletin.
						objArgs.getString("tel");
						isOpen = objArgs.getBoolean("isOpen");
						if(isOpen){
							// Tracking starts only when the check is on and both name and id are
							// empty. The count starts at 0, and the "显示" type makes the first step
							// also open screen 49.
							if(TextUtils.isEmpty(name) && TextUtils.isEmpty(id)){
								 savaUserGameTime(mActivity, "显示", user_name, 0);
								 return;
							}else {
								Log.d("Current Account is RealName");
								BulletinFragment.showBulletin(mActivity);
								return;
							}
						}else {
							Log.d("RealName Closed");
							BulletinFragment.showBulletin(mActivity);
							return;
						}
						 
					} catch (Exception e) {
						Log.d("RealName Analysis Fail");
						BulletinFragment.showBulletin(mActivity);
						return;
					}
					 
				} else { 
					Log.d("Request RealName API Fail");
					BulletinFragment.showBulletin(mActivity);
					return;
				}
			}
		});
	}
	
	/**
	 * Runs one step of the per-account play counter. The file maps each user name to
	 * "date,millis", and each check adds the coming minute (60000 ms) to the stored total before
	 * comparing. Example: a stored 17340000 becomes 17400000, which reaches 290 minutes and shows
	 * the warning toast. A stored 17940000 becomes 18000000, the 5 hour limit, so the dialog opens
	 * and no tick is scheduled. c_time only feeds the log and grows by 60000 each step.
	 */
	public static void savaUserGameTime(final Activity mActivity, String type, final String userNeme,final int c_time){
		// The date is read once per step and captured by that step's tick, so a new realNameTime
		// takes effect from the next step.
		final String date = UserAction.getInstance().realNameTime ;
		Log.d("当前游戏内 游玩时间 : " + c_time + "毫秒");
		try {
			JSONObject json = readGameTime();
			if(json != null){
				if(json.has(userNeme)){
					String[] userInfo = json.getString(userNeme).split(",");
					if(userInfo[0].equals(date)){
						if(Integer.valueOf(userInfo[1]) + 60000 >= 5 * 60 * 60 * 1000){
							Log.e("已超过 5 个小时 , 退出游戏");
							showDialog("当前账号 未实名认证 且当天已游玩超过5个小时, 请进行实名认证 否则将不能继续游戏");
							return;
						}else if (Integer.valueOf(userInfo[1])  + 60000 >= (5 * 60 - 10) * 60 * 1000){
							Toast.makeText(mActivity, "当前账号未实名认证,还有10分钟即将到达每天游玩时间", Toast.LENGTH_LONG).show();
						}
					}
				}
			}
		} catch (Exception e) {
			// A missing file or a malformed entry only skips the limit check; the screen and the
			// tick still run.
			e.printStackTrace();
		}
		if(type.equals("显示")){
			// 49: 实名认证界面
			ActivityContainer.invokeAction(mActivity, 49, null, null);
		}
		
		// Each tick writes the updated total and then calls this method again, which re-checks the
		// limit and schedules the next tick. An exception while saving still reaches that call, so
		// a failed write does not stop counting.
		gameTimeHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
			try {
				Log.d("当前账号 : "+ userNeme);
				JSONObject json = readGameTime();
				if(json != null){
					if(json.has(userNeme)){
						String[] userInfo = json.getString(userNeme).split(",");
						if(userInfo[0].equals(date)){
							// Returning here skips the recursive call below, which ends the chain
							// without writing.
							if(Integer.valueOf(userInfo[1]) + 60000 >= 5 * 60 * 60 * 1000){
								Log.e("已超过 5 个小时 , 退出游戏");
								return;
							}
							Log.d("保存日期: " + userInfo[0]+" , 游戏时间 : "+ (Integer.valueOf(userInfo[1]) + 60000) + "毫秒");
							json.put(userNeme, date +","+ (Integer.valueOf(userInfo[1]) + 60000 ));
						}else {
							Log.d("当前保存的日期 不是今天 所以需要重新计算之前的日期 : "+userInfo[0] +"现在的日期: " + date );
							Log.d("日期: " +userInfo+" , 游戏时间 : "+ 60000 + "毫秒");
							json.put(userNeme, date +","+ 60000 );
						}
					}else {
						Log.d("当前日期: " +date +" , 游戏时间 : "+ 60000 + "毫秒");
						json.put(userNeme, date +","+ 60000 );
					}
					
				}else {
					// With no readable file, the map is rebuilt from this one user, so entries for
					// other accounts in an unreadable file are lost on write.
					json = new JSONObject();
					Log.d("当前日期: " +date +" , 游戏时间 : "+ 60000 + "毫秒");
					json.put(userNeme, date +","+ 60000 );
				}
				File destDir = new File("/mnt/sdcard/jaltano");
				if (!destDir.exists()) {
				      destDir.mkdirs();
				}
				// The writer replaces the file with the whole JSON map, and closing it at the end
				// of the block flushes the text.
				try (FileWriter fw = new FileWriter("/sdcard/jaltano/bn_info.txt")) {
					fw.flush();
					fw.write(json.toString());
				}
				Log.e("保存游戏时间成功");
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("游戏时间保存失败 , 具体原因请查看Log");
			}
			savaUserGameTime(mActivity, "",userNeme, c_time+60000);
			}
		}, 60000);

	}

	/** Stops the play-time count that savaUserGameTime runs each minute. */
	public static void stopGameTime() {
		gameTimeHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * The dialog can't be cancelled, so the user must choose. Verifying opens screen 49 with type
	 * "quit" in the bundle; quitting finishes the login activity and kills this process.
	 */
	public static void showDialog(String mString){
		new AlertDialog.Builder(UnionSDK.getInstance().getLoginContext(),AlertDialog.THEME_HOLO_LIGHT)
	    		.setTitle("重要提示").setMessage(mString).setCancelable(false)
	    		.setPositiveButton("实名认证", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
				    	Bundle bundle = new Bundle();
				    	bundle.putString("type", "quit");
						ActivityContainer.invokeAction(UnionSDK.getInstance().getLoginContext(), 49, bundle, null);
					}
				})
	    		.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UnionSDK.getInstance().getLoginContext().finish();
						int pid = android.os.Process.myPid();
						if(pid != 0){
							android.os.Process.killProcess(pid);
						}
						
					}
				}).show();
	}
	
	/**
	 * Lines are joined without separators before parsing. A missing file, empty text or invalid
	 * JSON all return null, which callers treat as having no saved times.
	 */
	public static JSONObject readGameTime() {  
        try {  
            StringBuffer sb = new StringBuffer();
            File file = new File("/sdcard/jaltano/bn_info.txt");  
            try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                String lineTXT = null;  
                while ((lineTXT = br.readLine()) != null) {  
                    sb.append(lineTXT);  
                }
            }
            JSONObject json = new JSONObject(sb.toString());
            return json;
        } catch (Exception e) {  
            return null;
        }    

	}

	/**
	 * Wraps the message under the same "msg" key as User.MSG. A failed put leaves the object empty
	 * instead of throwing.
	 */
	public static JSONObject jsonMsg(String msg){
		JSONObject json = new JSONObject();
		try {
			json.put(Constants.User.MSG, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * Keys are sorted in String order and joined as k=v with no separator; then the key is
	 * appended and the whole string is hashed with Cryptography.md5. Example: {b=2, a=1} with key
	 * K hashes "a=1b=2K". A null value is written as "null".
	 */
	public static String getSign(Map<String, String> tempMap,String key) {
		String stringA="";
		SortedSet<String> keys = new TreeSet<String>(tempMap.keySet());
        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
        	String k = iterator.next();
            String v = String.valueOf(tempMap.get(k));
            stringA += k + "=" + v;
        } 

        return Cryptography.md5(stringA+key);
	}

	/**
	 * Turns form encoding into RFC 3986 style: URLEncoder writes spaces as + and leaves * alone
	 * but escapes ~, so these three are swapped. Example: "a b*~" encodes to "a+b*%7E" and then
	 * becomes "a%20b%2A~". A literal + in the input is already %2B, so the replace leaves it
	 * alone. Null or empty input gives "".
	 */
	public static String percentEncode(String value){
		String string = "";
		if(TextUtils.isEmpty(value))
		{
			return string;
		}
		try {
			string = URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return string;
	}
	
	
	/***
	 * 将map的value全部转换为String类型
	 */
	public static Map<String, String> getMapString(Map<String,Object> map) {
		// The result is a HashMap, so walking the keys in sorted order does not give it an order;
		// getSign sorts again itself. Null values become the text "null".
		Map<String, String> tempMap = new HashMap<String, String>();
		SortedSet<String> keys = new TreeSet<String>(map.keySet());
		Iterator<String> iterator = keys.iterator();
		while (iterator.hasNext()) {
			String k = iterator.next();
			String v = String.valueOf(map.get(k));
			tempMap.put(k, v);
		}

		return tempMap;
	}

	public static final class SDK_TYPE {
		public static final int JALTANO = 1;
		public static final int H5_SDK = 2;
		public static final int BN_YH_SDK = 3;
	}
}
