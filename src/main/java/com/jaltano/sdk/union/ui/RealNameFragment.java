/*
 * Collects a real name and ID-card number, checks them locally, and submits them through
 * UserAction.realName. What happens afterwards depends on the "type" string in the bundle given to
 * setRealNameInfo: it may log in again with the stored credentials, report a login result to the
 * shared login callback, or only show a message. The bundle must be set before the view is
 * created, because initView reads it to label the back button. onClick then decides what the back
 * button does by comparing that label text.
 */
package com.jaltano.sdk.union.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserInfo;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.MyCommon;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.res.UIManager;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 实名制Fragment 
 */
public class RealNameFragment extends BaseFragment implements View.OnClickListener {

	private Activity mActivity;
	private View view;
	private EditText etx_name , etx_id_card;
	private Button btn_name_close , btn_card_close , btn_ok , btn_back;
	/**
	 * Optional context from the caller. When present, it is expected to hold a "type" string,
	 * which is dereferenced directly, and, for the phone flows, a "code" string.
	 */
	private Bundle infoBundle;

	public void setRealNameInfo(Bundle bundle) {
	
		infoBundle = bundle;
	}
	
	/**
	 * Accepts exactly 15 digits, or 17 digits followed by a digit or an uppercase X. For example,
	 * 17 digits plus "X" passes, 17 digits plus "x" fails, and 16 digits fails.
	 */
	public final static String REGEX_ID_CARD = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeps the base-class activity in mActivity so the callbacks below can toast and finish
		// through it.
		mActivity = activity;
		view = inflater.inflate(UIManager.getLayout(activity, "bn_fragment_real_name"), container, false);
		
		initView();
		initData();
		
		return view;
	}

	private void initView() {
	
		etx_name  		= (EditText) view.findViewById(UIManager.getID(activity, "bn_etx_real_name"));
		etx_id_card 	= (EditText) view.findViewById(UIManager.getID(activity, "bn_etx_real_idc"));
		btn_name_close 	= (Button)   view.findViewById(UIManager.getID(activity, "bn_btn_name_close"));
		btn_card_close 	= (Button)	 view.findViewById(UIManager.getID(activity, "bn_btn_card_close"));
		btn_ok			= (Button)	 view.findViewById(UIManager.getID(activity, "bn_btn_ok"));
		btn_back		= (Button)	 view.findViewById(UIManager.getID(activity, "bn_btn_back"));
		
		btn_name_close.setOnClickListener(this);
		btn_card_close.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		
		// The quit type turns the back button into an exit. With no bundle it becomes a defer
		// button. Any other type keeps the layout's own text, so neither back branch in onClick
		// will match it.
		if ( null != infoBundle ) {
			if ( infoBundle.getString("type").equals(RealNameType.RN_QUIT) ) {
				btn_back.setText("退出游戏");
			}
		}else {
			btn_back.setText("下次再说");
		}
		
	}
	
	private void initData() {

		
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		
		if ( id == btn_name_close.getId() ) {
			
		}
		
		if ( id == btn_card_close.getId() ) {
			
		}
		
		if ( id == btn_ok.getId() ) {
			
			String name 	= etx_name.getText().toString();
			String id_card 	= etx_id_card.getText().toString();
			
			// Both fields must be non-empty before the format check; only a matching ID number
			// reaches the server.
			if ( !TextUtils.isEmpty(name) && !TextUtils.isEmpty(id_card) ) {
				
				if ( isIDCard(id_card) ) {
					send(name ,id_card );
				}else {
					MyCommon.showText(mActivity, "身份证格式不正确");
				}
				
			}else {
				MyCommon.showText(mActivity, "姓名 或 身份证不能为空");
			}
			
		}
		
		if ( id == btn_back.getId() ) {
			
			// The branch is chosen by the button's visible label, so these strings must stay
			// identical to those set in initView.
			if ( btn_back.getText().toString().equals("下次再说") ) {
				mActivity.finish();
				
				if ( null != infoBundle ) {
				
					String type = infoBundle.getString("type");
					// Only the three login-related types report a cancelled login. Other types
					// simply close the screen.
					if ( type.equals(RealNameType.LOGIN) || type.equals(RealNameType.TEL_LOGIN) || type.equals(RealNameType.TEL_SIGN_UP) ) {
						ActivityContainer.getLoginCallback().onFinished(Constants.User.LOGIN_CANCEL, MyCommon.jsonMsg("登录取消"));	
					}
					
				}else {
				    // With no bundle, the screen was not opened from a login flow, so closing it
				    // continues to the bulletin.
				    BulletinFragment.showBulletin(mActivity);
				}
			}else if ( btn_back.getText().toString().equals("退出游戏") ) {
				// Finishes the login screen and then kills this app's own process, ending the game
				// entirely.
				UnionSDK.getInstance().getLoginContext().finish();
				
	        	int quit_id = android.os.Process.myPid();  
				if (quit_id != 0) {  
				   android.os.Process.killProcess(quit_id);  
				} 
				
			}
		
		}
		
	}
	
	
	private void send(String name , String id_card) {
	
		final String userName = UserManager.getInstance().getUserInfo().getUserName();
		final String pass = UserManager.getInstance().getUserInfo().getPassword();
		// Stays empty unless the type is a phone login or phone sign-up, where the bundle's "code"
		// is forwarded.
		String code = "";
		if ( null != infoBundle ) {	
			if ( infoBundle.getString("type").equals(RealNameType.TEL_LOGIN) || infoBundle.getString("type").equals(RealNameType.TEL_SIGN_UP) ) {
				code = infoBundle.getString("code");
			}
		}
		UserAction.getInstance().realName(userName, name, id_card, pass, code , new ICallback() {
			
			@Override
			public void onFinished(int retCode, JSONObject data) {
			
				if ( retCode == Constants.User.REAL_NAME_SUCCESS ) {
					// On success the activity is finished and the bulletin shown right after the
					// type-specific branch. For the LOGIN type this happens while autoLogin's
					// request is still pending.
					MyCommon.stopGameTime();
				
					if ( null != infoBundle ) {
						
						String type = infoBundle.getString("type");
						
						if ( type.equals(RealNameType.LOGIN) ) {			
						//密码登录,实名认证后也需要自动登录一次
						
						autoLogin(userName, pass);
							
						}else if (  type.equals(RealNameType.TEL_LOGIN) || type.equals(RealNameType.TEL_SIGN_UP) ) { 
							
							//自动登录
							MyCommon.showText(mActivity, data.optString("msg", "认证成功 , 自动登录成功") );
							String code = infoBundle.getString("code");
							// Phone flows are already logged in, so success is reported directly,
							// built from the user name and the bundle's code.
							ActivityContainer.getLoginCallback().onFinished(Constants.User.LOGIN_SUCCESS ,
									UserInfo.makeLoginResponse(null, userName, code));
							
						}else {
						
							MyCommon.showText(mActivity, data.optString("msg", "认证成功") );
						}
					}else {
					
						MyCommon.showText(mActivity, data.optString("msg", "认证成功") );
					}
					
					mActivity.finish();
					BulletinFragment.showBulletin(mActivity);
				}else {
				
					MyCommon.showText(mActivity, data.optString("msg", "认证失败") );
				}
				
			}
			
		});
		
	}
	
	//登录,再次实名认证后可实行自动登录
	private void autoLogin(String userName , String password) {
	
		// Reuses the user name and password stored in UserManager, as read in send.
		UserAction.getInstance().login(userName, password, new ICallback() {
			
			@Override
			public void onFinished(int retCode, JSONObject data) {
				
				Log.i("after RealName, autoLogin. retCode: "+retCode+", data: "+data);
				
				if ( retCode == Constants.User.LOGIN_SUCCESS ) {
					
					MyCommon.showText(activity, "认证成功 , 自动登录成功");
					activity.finish();
					ActivityContainer.getLoginCallback().onFinished(Constants.User.LOGIN_SUCCESS, data);
					// Besides notifying the callback, the login fragment's user view is told to
					// show its success window.
					ActivityContainer.getLoginFragment().getUserFragment().loginSuccessWindow();
					
				}else if ( retCode == Constants.User.REAL_NAME ) {
					
					Log.d("ForgetPawLogin Time 00:00 - 08:00 , Need RealName");
					activity.finish();
					//跳转到认证界面,认证一下就能登录
					MyCommon.showText(activity, data.optString("msg", "登录失败"));
					// A further real-name demand reopens this screen with the same bundle, so the
					// same type-driven handling applies again. Result codes other than these three
					// are only logged.
					ActivityContainer.invokeAction(activity, 49, infoBundle, null);
					
				}else if ( retCode == Constants.User.LOGIN_FAIL ) {
					
					MyCommon.showText(activity, "认证成功 , 自动登录失败 , " + data.optString("msg", "自动登录粗错啦~"));
					ActivityContainer.getLoginCallback()
							.onFinished(Constants.User.LOGIN_FAIL, data);
				}
				
			}
		});
		
	}
	
	/**
	 * 验证身份证
	 * @param idCard
	 * @return
	 */
	public static boolean isIDCard(String idCard) {
		 return Pattern.matches(REGEX_ID_CARD , idCard);
	}
	
}
