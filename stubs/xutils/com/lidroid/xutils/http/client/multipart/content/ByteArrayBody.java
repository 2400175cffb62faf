// Stand-in for xUtils 2's ByteArrayBody: a file part of a MultipartEntity whose content is a byte array
// (application/octet-stream, sent as binary). httpmime 4.0 has no such body, so it is written on its base class.
package com.lidroid.xutils.http.client.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.entity.mime.MIME;
import org.apache.http.entity.mime.content.AbstractContentBody;

public class ByteArrayBody extends AbstractContentBody {
	private final byte[] data;
	private final String filename;

	public ByteArrayBody(byte[] data, String filename) {
		super("application/octet-stream");
		this.data = data;
		this.filename = filename;
	}

	@Override
	public String getFilename() {
		return filename;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		out.write(data);
	}

	@Override
	public String getCharset() {
		return null;
	}

	@Override
	public String getTransferEncoding() {
		return MIME.ENC_BINARY;
	}

	@Override
	public long getContentLength() {
		return data.length;
	}
}
