/*
 * Static holder for one AsyncHttpClient, the base URL, the cookie store and the auto-login
 * settings that the whole app shares. An init call must come first: it creates the client with a
 * 10-second timeout and records the base URL, and the long form also stores a context, a login
 * activity class, preference keys and the auto-login path. get and post add BASE_URL in front of a
 * relative path. relogin, when a login class is set, drops pending requests and cookies, then
 * either posts the stored credentials to the auto-login URL or opens the login screen. cookieStore
 * starts null, so setCookieStore must run before relogin, addCookie or clearCookie.
 */
package com.tortemex.sdk.manager;

import android.content.Context;
import android.content.Intent;

import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.util.MULog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.apache.http.client.CookieStore;
import org.apache.http.impl.cookie.BasicClientCookie;

public class IFNetworkManager {

	private final static String TAG = "IFSDK_NetworkManager";

	/**
	 * Public so activities can cancel their own requests; null until init runs.
	 */
	public static AsyncHttpClient client = null;
	
	/**
	 * When true, get and post log the full URL and the params.
	 */
	public static boolean DEBUG = false;

	/**
	 * Joined to paths by plain concatenation, so the base and the path must fit together exactly,
	 * e.g. base "a/" and path "b" give "a/b".
	 */
	private static String BASE_URL = "";

	public static CookieStore cookieStore = null;

	/**
	 * Set only by the long init; while it is null, relogin does nothing.
	 */
	public static Class<?> loginClass = null;

	public static Context context = null;

	/**
	 * Only logs whether the auto-login post succeeded or failed.
	 */
	private static AsyncHttpResponseHandler autoLoginResponser = null;

	private static String userNamePref = null;

	private static String userPasswordPref = null;

	private static String autoLoginURL = null;
	
	private static String clientIdPref = null;

	/**
	 * Lazily makes the single client with a 10,000 ms timeout; synchronized so two threads cannot
	 * each create one.
	 */
	private static synchronized AsyncHttpClient getAsyncHttpClient() {
		if (client == null) {
			client = new AsyncHttpClient();
			client.setTimeout(10000);
		}
		return client;
	}

	/**
	 * Changes the timeout for all later requests on the shared client; needs init to have run.
	 */
	public static synchronized void setTimeout(final int ms) {
		synchronized (client) {
			client.setTimeout(ms);
		}
	}

	private static void setJsonState(boolean b) {
	}

	public static void init(String baseURL) {
		BASE_URL = baseURL;
		// The short form clears loginClass, which makes relogin do nothing.
		loginClass = null;
		getAsyncHttpClient();
	}

	public static void init(Context context, String baseURL,
			Class<?> loginClass, String userNamePref, String userPasswordPref,String clientIdPref,
			String autoLoginURL) {
		BASE_URL = baseURL;
		IFNetworkManager.loginClass = loginClass;
		IFNetworkManager.context = context;
		IFNetworkManager.userNamePref = userNamePref;
		IFNetworkManager.userPasswordPref = userPasswordPref;
		IFNetworkManager.clientIdPref = clientIdPref;
		IFNetworkManager.autoLoginURL = autoLoginURL;
		autoLoginResponser = new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				MULog.e(TAG, "Auto Login Success");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				MULog.e(TAG, "Auto Login Failed");
			}
		};
		getAsyncHttpClient();
	}

	public static void relogin() {
		if (loginClass != null) {
			// Drops this context's pending requests and the old session cookies before logging in
			// again.
			client.cancelRequests(context, true);
			cookieStore.clear();
			String userName = ActionCommon.readPreference(context, userNamePref,
					"-1");
			String userPassword = ActionCommon.readPreference(context,
					userPasswordPref, "-1");
			String clientID = ActionCommon.readPreference(context, clientIdPref,	"-1");
			// "-1" is the default returned when a preference is missing, so it marks absent
			// credentials; if either name or password is missing, the user is sent to the login
			// screen, while a missing client id is still posted as "-1".
			if (userName.equals("-1") || userPassword.equals("-1")) {
				Intent intent = new Intent(context, loginClass);
				// The flags start the login screen in a fresh task that replaces the old one;
				// NEW_TASK is needed because the stored context need not be an activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("sessionExpired", true);
				context.startActivity(intent);
			} else {
				RequestParams params = new RequestParams();
				params.put("phone", userName);
				params.put("password", userPassword);
				params.put("clientID", clientID);
				params.put("platform", 1);
				// Uses the auto-login handler, so nothing but a log line follows the reply.
				client.post(BASE_URL + autoLoginURL, params, autoLoginResponser);
			}
		}
	}

	public static void addCookie(BasicClientCookie cookie) {
		cookieStore.addCookie(cookie);
	}

	public static CookieStore getCookieStore() {
		return cookieStore;
	}

	/**
	 * Also installs the store on the client, so response cookies are saved into it; init must have
	 * run first.
	 */
	public static void setCookieStore(CookieStore cookies) {
		cookieStore = cookies;
		client.setCookieStore(cookieStore);
	}

	public static void clearCookie() {
		cookieStore.clear();
	}

	/**
	 * 发送Get请求，并异步获取返回
	 * 
	 * @param url
	 *            请求的地址
	 * @param params
	 *            RequestParams
	 * @param responseHandler
	 *            AsyncHttpResponseHandler
	 */
	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler, Boolean sessionCheck) {
		if(DEBUG)
			MULog.d(TAG, "URL:\t"+BASE_URL+url+"\nParams:\t"+(params==null?"null":params.toString())+"\n");
		client.get(BASE_URL + url, params, responseHandler);
	}

	/**
	 * 发送Post请求，并异步获取返回
	 * 
	 * @param url
	 *            请求的地址
	 * @param params
	 *            RequestParams
	 * @param responseHandler
	 *            AsyncHttpResponseHandler
	 */
	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler, Boolean sessionCheck) {
		if(DEBUG)
			MULog.d(TAG, "URL:\t"+BASE_URL+url+"\nParams:\t"+(params==null?"null":params.toString())+"\n");
		client.post(BASE_URL + url, params, responseHandler);
	}

}
