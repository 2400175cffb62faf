// Stand-in for xUtils 2's RequestParams: the query-string parameters, body parameters and file parts of a
// request. HttpUtils appends the query string to the URL and sends getEntity() as the body: a UTF-8
// url-encoded form, or, once a file is added, a multipart form (Apache httpmime) of the fields and files.
package com.lidroid.xutils.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

/**
 * Carries no headers, unlike xUtils' RequestParams, which also has addHeader.
 */
public class RequestParams {
	private static final String UTF_8 = "UTF-8";

	private final List<NameValuePair> queryParams = new ArrayList<NameValuePair>();
	private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
	private final List<String> fileNames = new ArrayList<String>();
	private final List<File> files = new ArrayList<File>();

	public void addQueryStringParameter(String name, String value) {
		queryParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, File file) {
		fileNames.add(name);
		files.add(file);
	}

	/** The url-encoded query string, or null when there are no query-string parameters. */
	public String getQueryString() {
		return queryParams.isEmpty() ? null : URLEncodedUtils.format(queryParams, UTF_8);
	}

	/** The request body, or null when there is nothing to send. */
	public HttpEntity getEntity() throws UnsupportedEncodingException {
		if (!files.isEmpty()) {
			Charset charset = Charset.forName(UTF_8);
			MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE, null, charset);
			for (NameValuePair pair : bodyParams) {
				entity.addPart(pair.getName(), new StringBody(pair.getValue(), charset));
			}
			for (int i = 0; i < files.size(); i++) {
				entity.addPart(fileNames.get(i), new FileBody(files.get(i)));
			}
			return entity;
		}
		return bodyParams.isEmpty() ? null : new UrlEncodedFormEntity(bodyParams, UTF_8);
	}
}
