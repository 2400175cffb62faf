/*
 * Shares one static cookie store, null until assigned, across all requests.
 */
package com.tortemex.movie3.constant;

import org.apache.http.client.CookieStore;

/**
 * 定义一个CookieStore来保存Session !!!
 *
 */

public class MyCookieStore {
	public static CookieStore cookieStore = null;
}
