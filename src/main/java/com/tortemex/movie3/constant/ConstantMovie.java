/*
 * Holds the fixed values the app shares: request and response field names, registration and
 * profile field names, SharedPreferences keys, a default image resource, a corner radius and a
 * storage folder. Every field is static, so callers read them without creating an instance.
 */
package com.tortemex.movie3.constant;

import android.os.Environment;

import com.tortemex.movie3.R;

/**
 * 常量中心 !!!
 *
 */
public class ConstantMovie {
	/**
	 * 默认头像 !!!
	 */
	public static final int DEFAULT_HEAD_IMAGE = R.drawable.ic_launcher;
	/**
	 * 图形圆角参数  !!!
	 */
	public static final int IMAGE_ROUND_PIXELS = 20;
	
	/**
	 * 调用API时用到的一些参数名
	 */
	public static final String TITLE="title";
	public static final String CODE="code";
	public static final String CARD_CODE="cardCode";
	public static final String CARD_PWD="cardPwd";
	public static final String ACCOUNT="account";
	public static final String NAME="name";
	public static final String MONEY="money";
	public static final String CREADIT="credit";
	/**
	 * These two style values are digit strings, so they must be compared with equals rather than
	 * as numbers.
	 */
	public static final String STYLE_ZB="1";
	public static final String STYLE_DB="2";
	/**
	 * 注册使用字段
	 */
	public static final String EMAIL="email";
	public static final String PHONENUM="phoneNum";
	public static final String STUNUM="stuNum";
	public static final String QQNUM="QQNum";
	public static final String WECHATNUM="wechatNum";
	public static final String EMAILNUM="mailNum";
	public static final String NICKNAME="nickName";
	public static final String SEX="sex";
	
	
	public static final String NEWVERSION="newversion";
	
	public static final String IMAGEURL="imgUrl";
	public static final String UPLOADFILE="uploadedfile";
	/**
	 * 修改密码使用字段
	 */
	public static final String OLDPWD="oldPwd";
	public static final String NEWPWD="newPwd";
	
	
	
	
	
	public static final String ADDURLAFTER="AFTER";
	public static final String ADDPICTUER="PICTUER";
	public static final String AddUrl="add";
	
	/**
	 * 个人资料字段
	 */
	public static final String USER_NICKNAME = "user_nickname";
	public static final String USER_SEX = "user_sex";
	public static final String USER_TEL = "user_tel";
	public static final String USER_REALNAME = "user_realname";
	public static final String USER_EMAIL = "user_email";
	public static final String USER_QQ = "qq";
	public static final String USER_WEIXIN = "weixin";
	
	

	/**
	 * 调用网络API的一些返回字段
	 */
	public static final String NET_DATA = "data";
	public static final String NET_D_ID = "D_id";
	public static final String NET_MSG = "msg";
	public static final String NET_JSON = "json";
	public static final String NET_STATE = "state";

	/**
	 *  调用SharedPreferences的key
	 */
	public final static String SP_NAME="name";
	public final static String SP_UESRPWD= "password";
	public final static String SP_ACCOUNT="account";
	
	/**
	 * This key string matches the session cookie name PHP servers use, so the stored session id
	 * and the cookie share one name.
	 */
	public final static String SP_SESSIONID="PHPSESSID";
	
	/**
	 * Environment.getExternalStorageDirectory() is called only once, when the class first loads.
	 * The path ends with a slash, so a file name can be appended directly, for example FILE_PATH +
	 * "a.jpg".
	 */
	public static final String FILE_PATH=Environment.getExternalStorageDirectory().getPath()+"/iwindmovie/";
	
	/**
	 *  首次使用APP
	 */
	public final static String IS_FIRST = "IS_FIRST";
}
