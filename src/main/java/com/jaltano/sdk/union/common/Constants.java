/*
 * Collects the string keys and integer codes the SDK uses to build request parameters, read server
 * replies and report results to callers, grouped by area into nested classes. String constants are
 * field names in key/value payloads, and int constants are result or status codes. Several groups
 * reuse the same key text, such as "msg", "uid" and "sdk_version", so a group shows which area a
 * key belongs to but does not make its wire name distinct. Integer codes are unique only within
 * their group, so a receiver must know which operation a code answers.
 */
package com.jaltano.sdk.union.common;

public class Constants {

	public static final String TAG = "BINGNIAO";

	/**
	 * The device-detail keys overlap with OS: ANDROID_ID, DEVICE_NAME and AD_ID carry the same
	 * text in both. The device id key differs, though ("deviceid" here, "device_id" in OS), so the
	 * two groups cannot be swapped for each other.
	 */
	public class UpData{
		public final static String SDK_VERSION = "sdk_version"; 			//SDK版本号
		public final static String CHANNEL = "channel"; 					//渠道
		public final static String OS_VERSION = "os_version"; 				//系统版本
		public final static String DEVICEID = "deviceid"; 					//设备唯一识别码
		public final static String NETWORK = "network"; 					//网络
		public final static String SCREEN_SIZE = "screen_size"; 			//分辨率
		public final static String IMEI = "imsi";							//运营商编码
		public final static String DEVICE_NAME = "device_name";				//设备名
		public final static String AD_ID = "ad_id";							//	GOOGLE 广告ID
		public final static String ANDROID_ID = "and_id";					//ANDROID ID
	}


	/**
	 * Sdk 相关
	 */
	public class Sdk {
		public final static String TDGA_ID = "tdga_id";					//TD统计
		public final static String APP_KEY = "jh_app_key";				//landing下发appKey
		public final static String APP_ID = "jh_app_id";				//landing下发appId
		public final static String CHANNEL_ID = "jh_channel";			//landing下发渠道名字
		public final static String JH_SIGN = "jh_sign";					//landing下发签名
		/**
		 * Same text as UpData.SDK_VERSION, so either constant addresses the same field.
		 */
		public final static String SDK_VERSION = "sdk_version";			//SDK版本号
	}

	/**
	 * HttpCommon 相关
	 */
	public class HttpCommon {
		public final static String TIME_STAMP = "time";				//时间戳
		public final static String EXTRA = "extra_data";			//额外数据
		public final static String SIGN = "sign";					//签名
	}

	/**
	 * OS 相关
	 */
	public class OS {
		public final static String IMEI = "imei";						//IMEI码
		public final static String IP_ADDR = "ip";						//IP地址
		public final static String ANDROID_ID = "and_id";				//ANDROID ID
		public final static String OS = "os";							//OS 信息
		public final static String DEVICE_NAME = "device_name";			//设备名称
		public final static String ANDROID_VERSION = "android_version";	//Android 系统版本号
		public final static String ANDROID_SDK_LEVEL = "android_sdk_level";	//Android sdk 级别
		public final static String DEVICE_ID  = "device_id";			//设备ID
		public final static String AD_ID = "ad_id";			//广告ID
	}


	/**
	 * Each of these request tags is a different string, so they can serve as map keys without
	 * clashing.
	 */
	public static final class Retry {
		public static final String LOGIN = "login";
		public static final String SIGN_UP = "sign_up";
		public static final String TEL_LOGIN = "tel_login";
		public static final String TEL_REG = "tel_reg";
		public static final String GET_SIGN_UP_INFO = "get_sign_up_info";
		public static final String U_START = "upload_start";
		public static final String U_GAME = "upload_game";
	}

	/**
	 * RET_CODE carries an int that is compared against CODE_OK, CODE_FAIL and CODE_REAL_NAME.
	 * These server values are separate from the SDK's own User codes: here 0 means failure, while
	 * in User 0 is LOGIN_SUCCESS, and 5 is CODE_REAL_NAME here but LOGIN_RSP_SUCCESS there.
	 */
	public class Server {
		public static final String REG_TYPE = "reg_type";								//注册方式
		/**
		 * The quick-registration value is the string "4", sent under REG_TYPE, not an int.
		 */
		public static final String REG_TYPE_QUICK= "4";					//一键注册
		public final static String USER_NAME = "user_name";				//用户名
		public final static String SMS_CODE = "code";					//短信验证码
		public final static String UID = "uid";							//用户唯一码
		public final static String ACCESS_TOKEN = "access_token";		//用户登录token
		public final static String EXPIRE = "expire";					//过期时间 秒
		public final static String MSG = "msg";						//消息
		public final static String CONTENT = "content";					//内容
		public final static String RET_CODE = "ret";					//请求结果
		public final static int CODE_OK = 1;
		public final static int CODE_FAIL = 0;
	    public static final int CODE_REAL_NAME = 5;

		public final static String FLOAT_WIDGET = "float_widget";						//强制加悬浮球
		public final static String FLOAT_HOME_PAGE = "home_page";						//强制加悬浮球社区
		public final static String FLOAT_ACTIVITY = "activity";							//强制加悬浮球活动
		public final static String FLOAT_NEW_GAME = "new_game";							//强制加悬浮球新游
		public final static String FLOAT_GIFT = "gift";									//强制加悬浮球礼包
		public final static String FLOAT_ACCOUNT = "account";							//强制加悬浮球账户
		public final static String AUTHORIZE_CODE = "authorize_code";					//鉴权码
	}

	/**
	 * Sdkhttp请求错误码
	 */
	public final static int NET_WORK_REQUEST_FAIL = 241;	//网络请求失败
	/**
	 * The top-level codes 240 and 241 sit apart from the grouped codes. User has its own
	 * NET_WORK_REQUEST_FAIL of 170, so the two constants with the same name must be told apart by
	 * their class.
	 */
	public final static int INTERNAL_ERROR = 240;			//引擎内部错误

	/**
	 *  Sdkhttp初始化相关
	 */
	public static final class Init {
		/**
		 * 64 and 65 match no other int code in this file.
		 */
		public final static int INIT_OK = 64;				//初始化成功
		public final static int INIT_FAIL = 65;				//初始化失败
	}

	/**
	 * Sdk 支付相关
	 */
	public static final class Pay {
		/**
		 * The channel ids run 1 to 6 and then jump to 20 for ZWXPAY.
		 */
		public class Type {
			public static final int ALIPAY = 1;
			public static final int WANYIN_PAY = 2;
			public static final int UNION_PAY = 3;
			public static final int TEN_PAY = 4;
			public static final int YIBAO_PAY = 5;
			public static final int WEIXIN_PAY = 6;
			public static final int ZWXPAY = 20;
		}
	    public static final String PAY_TYPE = "type";                   //支付方式
	    /**
	     * Pay results 32 to 39 overlap User codes: User.BIND_TEL_SUCCESS is also 32 and
	     * User.REAL_NAME is also 38. A listener must know it is handling a payment before reading
	     * these.
	     */
	    public static final int PAY_SUCCESS= 32;                        //支付成功
	    public static final int PAY_FAIL = 33;                          //支付失败
	    public static final int PAY_CANCEL = 34;                        //支付取消
	    public static final int PAY_INPROGRESS = 35;                    //支付结果未知
	    public static final int PAY_NET_WORK_ERROR = 36;                //支付网络不佳
	    public static final int PAY_UNKNOWN = 37;                     	//支付未知错误
	    public static final int GET_ORDER_SUCCESS = 38;
	    public static final int GET_ORDER_FAIL = 39;

	    public final static String ORDER = "order";                        //请求订单结果(json)
	    public static final String MSG = "msg";                             //响应报文(String)
	}

	/**
	 * Sdk 用户相关
	 */
	public static final class User {
	    /**
	     * STATUS is the key, and its values are the codes 16 to 19 that follow it.
	     */
	    public final static String STATUS = "status";                   //登录状态
	    public final static int STATUS_LOGINED = 16;                    //成功登录
	    public final static int STATUS_LOGOUT = 17;                     //成功登出
	    public final static int STATUS_TEL_LOGIN = 18;                  //手机号登录
	    public final static int STATUS_UNKNOWN = 19;                    //未知状态
	    public final static String USER_NAME = "user_name";             //用户名
	    public final static String PASSWORD = "password";               //登录密码
	    public final static String SMS_CODE = "sms_code";               //登录验证码或者验证码
	    public final static String TEL_NUM = "tel_num";                 //手机号
	    public final static String MSG = "msg";                         //响应消息(String)
	    public static final String UID = "uid";
	    public static final String ACCESS_TOKEN = "access_token";		//用户登录token
	    public static final String AVATAR = "avatar";
	    public static final String GENDER = "gender";
	    
	    
	    /**
	     * One-letter values written under the GENDER key.
	     */
	    public final static String MALE = "m";
	    public final static String FEMALE = "f";
	    public static final String JH_CHANNEL = "jh_channel_id";		//landing下发渠道名字
	    public static final String AUTHORIZE_CODE = "authorize_code";	//鉴权码
	    public static final String AUTO_LOGIN = "auto_login";       	//自动登录
	    public static final String LAST_LOGIN_TIME = "last_login";		//上次登录时间
	    
	    public static final int SIGN_UP_SUCCESS= 10;                    //注册成功
	    public static final int SIGN_UP_FAIL = 11;                     	//注册失败
	    public static final int SIGN_UP_INPROGRESS = 12;                //注册请求已发出

	    public static final int TEL_SIGN_UP_SUCCESS = 13;               //注册成功 立即登录
	    public static final int TEL_SIGN_UP_FAIL = 14;                  //注册失败短信验证码错误

	    /**
	     * Login results start at 0, so an int left at its default reads as LOGIN_SUCCESS.
	     */
	    public static final int LOGIN_SUCCESS = 0;						//成功登录
	    public static final int LOGIN_FAIL= 1;                     		//登录失败刷新验证码自行检查登录帐号和密码后重新输入登录
	    public static final int LOGIN_CANCEL = 2;                     	//取消登录
	    public static final int LOGIN_INPROGRESS = 3;                   //登录请求已发出
	    public static final int NO_NETWORK = 4;                         //未联网
	    public static final int LOGIN_RSP_SUCCESS = 5;					//登录验证成功
	    public static final int LOGIN_RSP_FAIL = 6;						//登录验证失败
	    public static final int TEL_LOGIN_SUCCESS = 7;					//手机登录验证成功
	    public static final int TEL_LOGIN_FAIL = 8;						//手机登录验证失败
	    
	    
	    public static final int SEND_SMS_CODE_FAIL = 21;                //获取验证码失败
	    public static final int SEND_SMS_CODE_SUCCESS = 22;             //获取验证码成功

	    /**
	     * In this pair success takes the higher number (24) and failure the lower (23). The same
	     * holds for bind (32/33) and bind status (35/34), which is the reverse of the sign-up and
	     * reset pairs.
	     */
	    public static final int VALIDATE_SMS_CODE_SUCCESS = 24;      	//验证确认码成功
	    public static final int VALIDATE_SMS_CODE_FAIL = 23;			//验证确认码失败

	    public static final int RESET_PASSWORD_FAIL = 25;               //重置密码失败
	    public static final int RESET_PASSWORD_SUCCESS = 26;            //重置密码成功

	    public static final int QUIT_GAME = 27;							//退出游戏成功
	    
	    public static final int BIND_TEL_FAIL =33;                   	//绑定手机失败
	    public static final int BIND_TEL_SUCCESS =32;                   //绑定手机成功
	    
	    public static final int UNBIND_TEL_SUCCESS =513;                //解绑手机成功
	    public static final int UNBIND_TEL_FAIL =514;                   //解绑手机失败
	    
	    public static final int BINDED_TEL =35;           				//已手机绑定
	    public static final int NO_BIND_TEL =34;						//未手机绑定
	    
	    public static final int REAL_NAME =38;           	    		//已实名认证
		public static final int NO_REAL_NAME = 39;						//未实名认证
	    
		
		public static final int REAL_NAME_FAIL = 37;					//实名接口返回数据异常	
		public static final int REAL_NAME_SUCCESS = 36;   				//实名认证接口调用成功	

		public static final int NET_WORK_REQUEST_FAIL = 170;            //网络连接超时
	    
	}

	
	/**
	 * 角色数据上传
	 */
	public class RoleData{
		/**
		 * The constant names are mixed case, but every value is lower case. UID shares "uid" with
		 * Server.UID and User.UID.
		 */
		public final static String Roleid = "roleid"; 			//角色ID
		public final static String Rolename = "rolename"; 		//角色名称
		public final static String Level = "level"; 			//角色等级
		public final static String Serverid = "serverid"; 		//服务器ID
		public final static String UID = "uid"; 				//玩家UID
	}
	
}
