/*
 * Holds the server addresses and endpoint paths the app calls. Most fields are bare paths that
 * start with a slash and have no host, so a caller must put BASE in front of them.
 * LIVING_CATEGORYLIST and UP_LOAD_UESR_IMAGE already include BASE. The fields are static but not
 * final. If BASE is assigned later at run time, those two prebuilt URLs keep the old value,
 * because they were joined when the class loaded.
 */
package com.tortemex.movie3.constant;

/**
 * 联网专用
 *
 */
public class ConstantUrl {
	/**
	 * 基础URL !!!
	 */
	public static String BASE = "http://172.16.90.16/clientapi.php";
	/**
	 * Both of these end with a slash, so a file name is appended directly after them.
	 */
	public static String VIDOE = "http://172.16.90.16/common/RBT/";
	public static String IMG_BASE = "http://172.16.90.16/common/upload/images/";

	/**
	 * BASE is joined into this value at class initialization, so a caller must not put BASE in
	 * front of it again.
	 */
	public static String LIVING_CATEGORYLIST = BASE
			+ "/coupons/categoryList";
	/**
	 * TALK_BUY holds the same path as PACKET_PAY further down, so both names reach the same
	 * endpoint.
	 */
	public static String LIVING_LIST = "/coupons/privilegeList";
	public static String TALK_BUY = "/service/packetPay";
	public static String INFO_LIST = "/coupons/getNewsList";
	public static String SERVICE_INTRODUCE = "/service/introduce";
	public static String CHARGE_CREDIT = "/service/telecom";
	public static String CHARGE_PAY = "/service/telecomPay";

	public static String VIDEO_AD = "/video/getAdPciture";
	public static String VIDEO_HOT = "/video/getHotList";
	public static String VIDEO_LIVE = "/video/getLiveList";
	public static String VIP_LIVE = "/video/getVipVideo";
	public static String DB_CATEGORY = "/video/getCategory";
	public static String DB_CATEGORY_LIST = "/video/getListByCategoryId";
	public static String PLAY_PERMISSION = "/video/authPlay";
	public static String VIDEO_DETAIL = "/video/vDetail";
	public static String ADD_COLLECTION = "/account/addCollection";
	public static String DEL_COLLECTION = "/account/delCollection";
	public static String MY_COLLECTION = "/account/myCollection";

	public static String EXERCISE_LIST = "/service/getActiveList";
	public static String EXERCISE_PAY = "/service/activePay";
	/**
	 * This path ends with an open id segment that the caller fills in. For example, INTRODUCE + 5
	 * gives /service/introduce/id/5. SERVICE_INTRODUCE is the same path without that segment.
	 */
	public static String INTRODUCE = "/service/introduce/id/";

	public static String REG = "/account/register";
	public static String LOGIN = "/account/login";
	public static String MYDATA = "/account/myData";
	public static String MODMYDATA = "/account/modMyData";
	public static String LOGOUT = "/account/logout";
	public static String SEND_CODE = "/account/sendCode";
	public static String FIND_PWD = "/account/findPwd";
	public static String MODPWD = "/account/modPwd";
	public static String ADD_BALANCE = "/account/recharge";
	/**
	 * As with LIVING_CATEGORYLIST, this is already a full URL, joined with BASE at class load.
	 */
	public static String UP_LOAD_UESR_IMAGE = BASE
			+ "/account/uploadUserImg1";
	public static String MY_BLANCE = "/account/myBalance";
	public static String GET_EXP_CODE = "/service/getExpCode";

	public static String ITEM_TALK_BUY = "/service/getTonghuaList";
	public static String TALK_BUY_DETAIL = "/service/getTonghuaDetail";
	public static String BLUR_SEARCH = "/video/blurSearch";
	public static String SEARCH = "/video/search";
	public static String PACKET_LIST = "/service/getPacketList";
	public static String PACKET_DETAIL = "/service/getPacketDetail";
	public static String PACKET_PAY = "/service/packetPay";

	public static String ADD_READNUM = "/coupons/addReadNum";
	public static String GETNEWSBYID = "/coupons/getNewsById";
	public static String VERSION = "/coupons/version";
	public static String TIAOKUAN = "/service/tiaokuan";
	public static String CONTACTUS = "/coupons/contactus";
	public static String ADDVEDIOBEFO = "/service/videoAdBeforePlay";
	public static String ADDVIDEOAFTER = "/service/videoAdAfterPlay";
	public static String ADDPICTUER="/service/imgAdBeforePlay";
	}
