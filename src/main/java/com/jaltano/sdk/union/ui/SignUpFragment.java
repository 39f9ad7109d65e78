/*
 * Runs the account sign-up form. It can prefill a generated user name and password from the
 * server, validates input, and signs up with the password transformed by generatePassword. After
 * sign-up it saves a screenshot, logs in automatically and reports the outcome to the shared login
 * callback. A SharedPreferences flag records a completed sign-up, so the form is prefilled
 * automatically only when no local "user" records exist and the flag is still 0. Several views and
 * the activity are held in static fields shared by every instance.
 */
package com.jaltano.sdk.union.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserInfo;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.MyCommon;
import com.jaltano.sdk.union.database.PersonService;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.res.UIManager;
import com.jaltano.sdk.union.util.Validator;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SignUpFragment extends BaseFragment implements View.OnClickListener ,TextWatcher{
	
	private View view;
	private static EditText etxUserName , etxPassword;//用户名 + 密码
	private static Button btn_refresh , btn_close , btnOk; //刷新, 清除, 注册
	private static CheckBox cbxProtocol; //服务协议
	private static TextView txvProtocol ;
	private TextView btn_login , btn_tel_signUp;//用户登陆 按钮 , 快捷注册
	private ProgressDialog dialog;
	/**
	 * Kept current by afterTextChanged and overwritten with trimmed values in signUp; isPointS and
	 * savePhone read it.
	 */
	private String userName  ;
	private String password  ;
	private String md5Password ;
	private static Activity mActivity;
	/**
	 * Last server-generated name; isPointS compares the typed name against it.
	 */
	private String mUserName;
	
	private boolean isScreenShots = false;//是否截屏
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mActivity = activity;
		view = inflater.inflate(UIManager.getLayout(activity, "bn_fragment_sign_up"), container, false);
	
		initView();
		initData();
		
		return view;
	}
	
	private void initView() {
		
		etxUserName = (EditText) view.findViewById(UIManager.getID(activity, "bn_etx_user_name"));
		etxPassword	= (EditText) view.findViewById(UIManager.getID(activity, "bn_etx_user_pass"));
		btn_refresh = (Button) view.findViewById(UIManager.getID(activity, "bn_btn_refresh"));
		btn_close   = (Button) view.findViewById(UIManager.getID(activity, "bn_btn_close"));
		btnOk 		= (Button) view.findViewById(UIManager.getID(activity, "bn_btn_ok"));
		cbxProtocol = (CheckBox) view.findViewById(UIManager.getID(activity, "bn_checkbox_protocol"));
		txvProtocol = (TextView) view.findViewById(UIManager.getID(activity, "bn_tv_protocol"));
		btn_login = (TextView) view.findViewById(UIManager.getID(activity, "bn_btn_user_login"));
		btn_tel_signUp = (TextView) view.findViewById(UIManager.getID(activity, "bn_btn_tel_signup"));
		
		btn_refresh.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		txvProtocol.setOnClickListener(this);
		btn_login.setOnClickListener(this);
		btn_tel_signUp.setOnClickListener(this);
		
		etxUserName.addTextChangedListener(this);
		etxPassword.addTextChangedListener(this);
		
	}
	
	private void initData() {
	
		List<Map<String, Object>> user_list = new PersonService(activity).checkUserInfo("user", null, null);

		// Both conditions must hold: an empty local user table and no recorded sign-up. Either one
		// suppresses the prefetch.
		if ( user_list.size() <= 0 && readSignUpInfo(mActivity) == 0 ) {
		
			btn_refresh.performClick();
			
		}
		
	}
	
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		if ( id == btn_refresh.getId() ) {
			
			getQuickSignUpInfo();
		}
		
		if ( id == btnOk.getId() ) {
			
			// validateInput shows a message for the first failing rule. Sign-up starts only when
			// the protocol box is checked and every check passes.
			if ( !cbxProtocol.isChecked() ) {
			
				MyCommon.showText(activity, "请先勾选用户协议");
			
			}else if ( validateInput() && Validator.validateUserName(etxUserName.getText().toString() , isPointS()) 
					&& Validator.validatePassword(etxPassword.getText().toString()) ){
				
				signUp();
				
			}
		}
		
		if ( id == btn_close.getId() ) {
			
			etxPassword.setText("");
		}
		
		if ( id == txvProtocol.getId() ) {
			 
            ActivityContainer.invokeAction(activity, 41, null,null);
            
		}
		
		if ( id == btn_login.getId() ) {
			
			fragmentChange.onFragmentChange(16, null);
			
		}
		
		if ( id == btn_tel_signUp.getId() ) {
			
			fragmentChange.onFragmentChange(25, null);
		}
		
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after either field changes. It also refreshes the userName field, which makes
		// isPointS follow edits to the name.
		userName = etxUserName.getText().toString();
		password = etxPassword.getText().toString();
		
		if (TextUtils.isEmpty(password)) {
			btn_close.setVisibility(Button.INVISIBLE);
		} else {
			btn_close.setVisibility(Button.VISIBLE);
		}
	}
	
	
	/**
	 * Blocks a second prefetch while one is in flight; the callback clears it whatever the result.
	 */
	private boolean isGetSignUpInfo = false;
	
	private void getQuickSignUpInfo(){
		if (!isGetSignUpInfo){
			isGetSignUpInfo = true;
			
			//旋转动画
			final RotateAnimation rotate = new RotateAnimation(0, 360
					, Animation.RELATIVE_TO_SELF, 0.5f
					, Animation.RELATIVE_TO_SELF , 0.5f);
			
			LinearInterpolator lin = new LinearInterpolator();
			rotate.setInterpolator(lin);
			rotate.setDuration(1500);
			// A count of -1 repeats the spin indefinitely; it stops only when the callback cancels
			// it.
			rotate.setRepeatCount(-1);//设置重复次数
			rotate.setFillAfter(true);//设置是否应用动画结束时的状态 true保持结束时状态
			rotate.setStartOffset(10);
			
			btn_refresh.setAnimation(rotate);
			UserAction.getInstance().getQuickSignUpInfo(new ICallback() {
				
				@Override
				public void onFinished(int retCode, JSONObject data) {
					Log.i("retCode=" + retCode + ", json=" + data);
					if (retCode == Constants.User.SIGN_UP_SUCCESS) {
						Log.i("get sign up user name, password success");
						// Filling the fields fires afterTextChanged, so userName then equals
						// mUserName and isPointS can return true.
						String name = data.optString("user_name");
						String pass = data.optString("password");
						mUserName = name;
						etxUserName.setText(name);
						etxPassword.setText(pass);
					}else {
						Log.i("get sign up user name, password fail");
						String info = "~注册异常~";
						if (data != null) {
							info = data.optString("msg", info);
						}
						MyCommon.showText(activity, info);
					}
					isGetSignUpInfo = false;
					rotate.cancel();
				}
			});
			
		}
	}
	
	/**
	 * 校验用户名和密码格式 
	 * @return true : 合法 , false : 非法字符
	 */
	private boolean validateInput(){
		boolean isSuccess = false;
		Log.i("validateInput");
		String userName = etxUserName.getText().toString();
		String password = etxPassword.getText().toString();
		// The loop body runs once; each break skips the remaining checks and leaves the result
		// false.
		do {
			if (userName == null || userName.trim().isEmpty()) {
				MyCommon.showText(activity, "用户名是空滴~");
				break;
			}
			if (password == null || password.trim().isEmpty()) {
				MyCommon.showText(activity, "密码还木有填~");
				break;
			}
			// Bounds are inclusive: a name of 6 to 14 characters and a password of 6 to 20 pass.
			// For example, a 5-character name shows the length message.
			if (userName.length() < 6 || userName.length() > 14) {
				MyCommon.showText(activity, "账号长度 必须 6~14位");
				break;
			} 
			if (password.length() < 6 || password.length() > 20) {
				MyCommon.showText(activity, "密码长度 必须6~20位");
				break;
			} 
			if (!Validator.validateUserName(userName , isPointS())) {
				MyCommon.showText(activity, "用户名包含特殊字符~");
				break;
			}
			if (!Validator.validatePassword(password)) {
				MyCommon.showText(activity, "密码包含非法字符~");
				break;
			}
			isSuccess = true;
		} while (false);
		return isSuccess;
	}
	
	/**
	 * 执行注册步骤
	 */
	private void signUp() {
		// The dialog cannot be cancelled by the user, and btnOk stays unclickable until
		// closeDialog runs.
		dialog = ProgressDialog.show(activity, null, "正在注册中，请稍候……", true, false);
		btnOk.setClickable(false);
		userName = etxUserName.getText().toString().trim();
		password = etxPassword.getText().toString().trim();
		// The login request and the stored UserInfo use this generated value, while the prompt
		// screen receives the plain trimmed password.
		md5Password = UserAction.getInstance().generatePassword(password);
		UserAction.getInstance().signUp(userName, md5Password, isPointS(), new ICallback() {
			
			@Override
			public void onFinished(int retCode, JSONObject data) {
				Log.i("sign up onFinished, retCode: " + retCode + ", json: " + data);
				if (retCode == Constants.User.SIGN_UP_SUCCESS) {
					// Sets the flag to 1, so later visits no longer prefetch a generated account.
					saveSignUpInfo(1, mActivity);
					//截屏
					isScreenShots = savePhone();
					
					//注册成功显示个界面
					SignUpPromptFragment.signUpInfo(userName , password);
					
					autoLogin(userName, md5Password);
				} else {
					String msg = null;
					if (data != null && data.has("msg")) {
						msg = data.optString("msg");
					}
					if (!TextUtils.isEmpty(msg)) {
						MyCommon.showText(activity, msg);
					} else {
						MyCommon.showText(activity, "注册失败");
					}
					closeDialog();
				}
			}
		});
	}
	
	private void autoLogin(String userName, String password) {
		UserAction.getInstance().login(userName, password, new ICallback() {
			
			@Override
			public void onFinished(int retCode, JSONObject data) {
				Log.i("autoLogin, retCode=" + retCode + ", json=" + data);
				UserInfo info = new UserInfo();
				info.setUserName(userName);
				// Stored whatever the login result, before the activity is finished. The plain
				// trimmed password from the field is passed alongside it.
				info.setPassword(password);
				info.setStatus(Constants.User.STATUS_LOGINED);
				//保存状态
				UserManager.getInstance().storeUserInfo(SignUpFragment.this.activity, info , etxPassword.getText().toString().trim());
				SignUpFragment.this.activity.finish();
				if (retCode == Constants.User.LOGIN_SUCCESS) {
					//截屏
					screenShots();
					
					ActivityContainer.getLoginCallback().onFinished(Constants.User.LOGIN_SUCCESS, data);
				} else if(retCode == Constants.User.REAL_NAME) {
					Log.d("SignUpLogin Time 00:00 - 08:00 , Need RealName");
					MyCommon.showText(SignUpFragment.this.activity, data.optString("msg", "登录失败"));
					//跳转到认证界面,认证一下就能登录
					 Bundle bundle = new Bundle();
					 // Tagging the bundle as LOGIN makes the real-name screen log in again with
					 // the stored credentials once verification succeeds.
					 bundle.putString("type", RealNameType.LOGIN);
					ActivityContainer.invokeAction(mActivity, 49, bundle, null);	
				}else {
					MyCommon.showText(SignUpFragment.this.activity, "注册完成，但自动登录失败");
					ActivityContainer.getLoginCallback()
						.onFinished(Constants.User.LOGIN_FAIL, MyCommon.jsonMsg("注册成功,但登录失败"));
				}
				// Runs on every branch, closing the dialog opened in signUp and re-enabling the
				// button.
				closeDialog();
			}
		});
	}
	
	private void closeDialog() {
		// The button is re-enabled only while the dialog is showing.
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
			btnOk.setClickable(true);
		}
	}
	
	//快捷注册成功后截屏
	private void screenShots(){
		// Uses the result of savePhone from the sign-up callback; the follow-up action runs only
		// if a PNG was written.
		if (isScreenShots) {
			ActivityContainer.invokeAction(activity, 39, null, null);
		}
	}
	
	private boolean savePhone(){
		// The capture is written to the shared camera folder as the user name plus ".png", and the
		// directory is created if needed.
		String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
		//获取当前Activity的DecorView视图
        View rootView = activity.getWindow().getDecorView();
        //根据DecorView视图的宽高来设置返回的Bitmap的宽高，ARGB_8888表示每一个像素点存储的字节数量为4
        Bitmap newb = Bitmap.createBitmap(rootView.getWidth(), rootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newb);
        // Draws the whole window, including the filled-in fields, into the bitmap.
        rootView.draw(canvas);
		File savePath = new File(path , userName+".png");
		File file = new File(path);
        if (!file.exists()) {//目录不存在，创建目录
            file.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(savePath)) {
            boolean isSave = newb.compress(Bitmap.CompressFormat.PNG, 90, out);
            if (isSave) {
                out.flush();
                out.close();
                // Tells the media scanner about the new file so it appears in the gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(savePath);
                intent.setData(uri);
                activity.sendBroadcast(intent);
                return true;
            }else {
            	return false;
			}
        }catch(FileNotFoundException e){
            e.printStackTrace();
        }catch(IOException e){
            e.printStackTrace();
        }
        // Reached only when opening or writing the file threw; a failed compress already returned
        // false.
        return false;
	}
	
	/**
	 * 是否是点s账号
	 * @return
	 */
	private boolean isPointS(){
		if ( !TextUtils.isEmpty(mUserName) && mUserName.length() > 0 ) {
			// True only when the fetched name ends in ".s" and the typed name still equals it. For
			// example, fetched "abc123.s" with typed "abc123.s" gives true, while typed "abc124.s"
			// gives false.
			if (mUserName.substring(mUserName.length() - 2, mUserName.length()).equals(".s") && userName.equals(mUserName)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 以SharedPreferences存储标识
	 * @param mark
	 */
	public static void saveSignUpInfo(int mark ,Activity activity){
		// Private preferences file "SignUpInfo". commit writes synchronously, so readSignUpInfo
		// sees the new value at once.
		SharedPreferences share = activity.getSharedPreferences("SignUpInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putInt("isGetSignUpInfo", mark);
		edit.commit();
	}
	
	/**
	 * 读取保存在sp里的注册标识
	 * @return
	 */
	public static int readSignUpInfo(Activity activity){
		SharedPreferences share = activity.getSharedPreferences("SignUpInfo", Context.MODE_PRIVATE);
		// Returns 0 until saveSignUpInfo has stored a value.
		int mark = share.getInt("isGetSignUpInfo", 0);
		return mark;
	}
}
