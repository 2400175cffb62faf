/*
 * Sends GET and POST requests through IFNetworkManager and picks a response handler for each from
 * the result class and the kind of listener. The listener's queryCode goes with the request so
 * that one listener can tell its replies apart. The Simple variants only fix the result class, and
 * the BySeparitor variants first move the params into the path, so the handler is given the full
 * built URL.
 */
package com.tortemex.sdk.action;

import com.tortemex.sdk.callback.IFListCallBack;
import com.tortemex.sdk.callback.IFOnNetworkListener;
import com.tortemex.sdk.manager.IFNetworkManager;
import com.tortemex.sdk.model.IFListData;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Sends requests through IFNetworkManager; the reply's "json" object is parsed into classOfT and
 * handed to the listener.
 * <ul>
 * <li>Simple: the reply is parsed into SimpleResult (state and msg only), for calls whose answer
 * is just success or failure.</li>
 * <li>BySeparitor: the params go into the path as /key/value segments (as in
 * ".../introduce/id/1") instead of a query string.</li>
 * </ul>
 * A class that extends IFListData, asked for by a listener that is also an IFListCallBack, goes
 * through IFNetworkListResponseHandler, which hands on only the list.
 */
public class IFNetworkGeneralAction {

	/** Reply of the simple calls. */
	public static class SimpleResult {
		/**
		 * Filled from the reply by the response handler; these two fields are all that a simple
		 * reply carries.
		 */
		public String state;
		public String msg;
	}

	public static void getData(IFOnNetworkListener listener, String URL,
			RequestParams params, Class<?> classOfT, int queryCode) {
		// The same URL goes to the request and to the handler, which receives it along with the
		// class and queryCode.
		IFNetworkManager.get(URL, params,
				makeHandler(listener, URL, classOfT, queryCode), true);
	}

	public static void getDataBySeparitor(IFOnNetworkListener listener,
			String URL, RequestParams params, Class<?> classOfT, int queryCode) {
		// The params are already in the path, so the request is sent with null params and the
		// handler gets the built URL.
		String url = separate(URL, params);
		IFNetworkManager.get(url, null,
				makeHandler(listener, url, classOfT, queryCode), true);
	}

	public static void getSimpleData(IFOnNetworkListener listener, String URL,
			RequestParams params, int queryCode) {
		// The listener receives a SimpleResult, never a list, because SimpleResult does not extend
		// IFListData.
		getData(listener, URL, params, SimpleResult.class, queryCode);
	}

	public static void getSimpleDataBySeparitor(IFOnNetworkListener listener,
			String URL, RequestParams params, int queryCode) {
		getDataBySeparitor(listener, URL, params, SimpleResult.class, queryCode);
	}

	public static void postData(IFOnNetworkListener listener, String URL,
			RequestParams params, Class<?> classOfT, int queryCode) {
		IFNetworkManager.post(URL, params,
				makeHandler(listener, URL, classOfT, queryCode), true);
	}

	public static void postSimpleData(IFOnNetworkListener listener, String URL,
			RequestParams params, int queryCode) {
		postData(listener, URL, params, SimpleResult.class, queryCode);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static AsyncHttpResponseHandler makeHandler(
			IFOnNetworkListener listener, String URL, Class classOfT,
			int queryCode) {
		// Both tests must pass: an IFListData class with a plain IFOnNetworkListener, or an
		// IFListCallBack asking for a non-list class, goes to IFNetworkResponseHandler and gets
		// the whole parsed object.
		if (IFListData.class.isAssignableFrom(classOfT)
				&& listener instanceof IFListCallBack) {
			return new IFNetworkListResponseHandler((IFListCallBack) listener,
					URL, classOfT, queryCode);
		}
		return new IFNetworkResponseHandler(listener, URL, classOfT, queryCode);
	}

	/**
	 * "/a/b" with {id=1, type=2} becomes "/a/b/id/1/type/2" (keys and values URL-encoded).
	 */
	private static String separate(String URL, RequestParams params) {
		// With no params the URL is used unchanged, with no trailing slash added.
		if (params == null) {
			return URL;
		}
		// "?k=v&k2=v2", form-encoded, so '&', '=' and '+' inside names or values are escaped
		String query = AsyncHttpClient.getUrlWithQueryString(false, "", params)
				.substring(1);
		// An empty query adds no separator, so the URL stays exactly as given.
		if (query.length() == 0) {
			return URL;
		}
		// A '+' in a path segment is a literal plus, so form encoding's '+' for a space becomes
		// %20, while an encoded '+' (%2B) is kept: {id=1, name="a b"} gives "id=1&name=a+b" and
		// then ".../id/1/name/a%20b".
		return (URL.endsWith("/") ? URL : URL + "/")
				+ query.replace('&', '/').replace('=', '/').replace("+", "%20");
	}
}
