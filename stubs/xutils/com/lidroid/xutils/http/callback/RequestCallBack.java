// Stand-in for xUtils 2's RequestCallBack: HttpUtils calls one of these on the main thread when a request ends.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * No onStart, onLoading or onCancelled hooks, unlike xUtils.
 */
public abstract class RequestCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** {@code msg} is the status line's reason phrase, or the I/O error's message. */
	public abstract void onFailure(HttpException error, String msg);
}
