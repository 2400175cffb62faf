// Stand-in for xUtils 2's HttpException: a failed request, with the HTTP status code (0 when no reply came).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private int exceptionCode;

	/** A reply with a status code outside 2xx. */
	public HttpException(int exceptionCode, String msg) {
		super(msg);
		this.exceptionCode = exceptionCode;
	}

	/** No reply: the connection or the read failed. */
	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
