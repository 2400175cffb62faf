// Stand-in for xUtils 2's HttpMultipartMode: the mode of a MultipartEntity, passed on to Apache httpmime's mode of
// the same name.
package com.lidroid.xutils.http.client.multipart;

public enum HttpMultipartMode {
	/**
	 * Lacks xUtils' STRICT mode.
	 */
	BROWSER_COMPATIBLE
}
