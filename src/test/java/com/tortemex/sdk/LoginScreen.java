/*
 * An activity on IFNetworkActivity used by the SDK tests to play a caller. login, loginSimply and
 * page send requests through the base class's helpers with query codes 1, 2 and 3. The callbacks
 * store the result or message together with the code, for a test to read afterwards. LoginReply
 * and Page are the Gson targets for the two kinds of reply.
 */
package com.tortemex.sdk;

import com.loopj.android.http.RequestParams;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.sdk.activity.IFNetworkActivity;
import com.tortemex.sdk.callback.IFListCallBack;
import com.tortemex.sdk.model.IFListData;

import java.util.List;
import java.util.Map;

/**
 * A caller's part of the SDK: a screen on IFNetworkActivity that logs in, and reads a page of a list, through the
 * base class's helpers, and keeps what comes back.
 */
public class LoginScreen extends IFNetworkActivity implements IFListCallBack {

	/** The "json" object of /account/login, as Gson maps it. */
	public static class LoginReply {
		public String state;
		public String msg;
		public Data data;

		public static class Data {
			public String D_id;
			public String account;
		}
	}

	/** The "json" object of a paged list reply: data is {total, totalPage, list}. */
	public static class Page extends IFListData {
		public Data data;

		public static class Data {
			public int total;
			public List<Map<String, Object>> list;
		}

		@Override
		public List<?> getListItem() {
			// Gives the page's list to the list callback; a reply without data makes this throw.
			return data.list;
		}
	}

	Object result;
	String message;
	/**
	 * -1 until a callback arrives, so a test can tell whether any reply came at all.
	 */
	int queryCode = -1;

	void login(String account, String password) {
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("password", password);
		// Parses the reply into LoginReply and tags it with code 1.
		IFPostNetworkData(ConstantUrl.LOGIN, params, LoginReply.class, 1);
	}

	void loginSimply(String account, String password) {
		RequestParams params = new RequestParams();
		params.put("account", account);
		params.put("password", password);
		// The simple helper takes no reply class; code 2 separates it from the typed login.
		IFPostNetworkSimpleData(ConstantUrl.LOGIN, params, 2);
	}

	void page(String url, int pageIndex, int nums) {
		RequestParams params = new RequestParams();
		params.put("categoryID", "1");
		params.put("pageIndex", String.valueOf(pageIndex));
		params.put("nums", String.valueOf(nums));
		// A GET with categoryID fixed at "1", and with the page index and size sent as strings.
		IFGetNetworkData(url, params, Page.class, 3);
	}

	@Override
	public void onSuccessReply(Object result, int queryCode) {
		// Lets the base class handle the reply first, then keeps it for the test.
		super.onSuccessReply(result, queryCode);
		this.result = result;
		this.queryCode = queryCode;
	}

	@Override
	public void onSuccessReply(List<?> result, int queryCode) {
		// This overload does not call super, so it hides the waiting dialog itself.
		showWaitingDialog(false);
		this.result = result;
		this.queryCode = queryCode;
	}

	@Override
	public void onFailureReply(String message, int queryCode) {
		// The base class handles the failure first, then the message and code are kept.
		super.onFailureReply(message, queryCode);
		this.message = message;
		this.queryCode = queryCode;
	}
}
