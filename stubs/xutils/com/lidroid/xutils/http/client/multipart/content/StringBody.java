// Stand-in for xUtils 2's StringBody: a text/plain form field of a MultipartEntity, in UTF-8 (Apache httpmime's
// StringBody does the work).
package com.lidroid.xutils.http.client.multipart.content;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class StringBody extends org.apache.http.entity.mime.content.StringBody {

	public StringBody(String text) throws UnsupportedEncodingException {
		super(text, Charset.forName("UTF-8"));
	}
}
