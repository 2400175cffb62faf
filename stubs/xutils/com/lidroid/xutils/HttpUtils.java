// Stand-in for xUtils 2's HttpUtils: sends real HTTP with Apache's DefaultHttpClient on a background thread
// and calls the RequestCallBack on the main thread with the UTF-8 body (2xx) or an HttpException.
// Each instance has its own client, so its own cookies, unless configCookieStore hands it a shared store.
package com.lidroid.xutils;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

public class HttpUtils {
	/** xUtils' default connect and read timeout. */
	private static final int TIMEOUT = 15 * 1000;

	private final DefaultHttpClient httpClient;
	private final HttpContext httpContext = new BasicHttpContext();

	public HttpUtils() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// Thread-safe, as one instance may have several requests in flight.
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/** Requests then keep their cookies in this store instead of the client's own (null: the client's own). */
	public HttpUtils configCookieStore(CookieStore cookieStore) {
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
		return this;
	}

	/**
	 * xUtils keeps GET replies in its cache for this long; POST replies are never cached, and POST is the
	 * only method sent here, so there is nothing to keep.
	 */
	public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
		return this;
	}

	public void send(HttpMethod method, String url, RequestCallBack<String> callBack) {
		send(method, url, null, callBack);
	}

	/**
	 * The method argument is ignored and a POST is always sent, where xUtils sends the method it
	 * is given; and xUtils returns an HttpHandler that can cancel the request, where this returns
	 * nothing.
	 */
	public void send(HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		// Each call starts a thread of its own, whereas xUtils runs requests on a shared thread
		// pool.
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String result = null;
				HttpException error = null;
				try {
					String query = params == null ? null : params.getQueryString();
					HttpPost post = new HttpPost(query == null ? url : url + (url.indexOf('?') < 0 ? '?' : '&') + query);
					if (params != null) {
						post.setEntity(params.getEntity());
					}
					HttpResponse response = httpClient.execute(post, httpContext);
					HttpEntity entity = response.getEntity();
					result = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
					StatusLine status = response.getStatusLine();
					if (status.getStatusCode() >= 300) {
						error = new HttpException(status.getStatusCode(), status.getReasonPhrase());
					}
				} catch (Exception e) {
					error = new HttpException(e);
				}
				deliver(main, callBack, result, error);
			}
		}, "HttpUtils " + url);
		thread.setDaemon(true);
		thread.start();
	}

	private static void deliver(Handler main, final RequestCallBack<String> callBack, final String result,
			final HttpException error) {
		main.post(new Runnable() {
			@Override
			public void run() {
				if (error == null) {
					callBack.onSuccess(new ResponseInfo<String>(result));
				} else {
					callBack.onFailure(error, error.getMessage());
				}
			}
		});
	}
}
