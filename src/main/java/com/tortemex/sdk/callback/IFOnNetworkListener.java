/*
 * General callback for IFNetworkGeneralAction requests: it receives the parsed result object, or a
 * failure message.
 */
package com.tortemex.sdk.callback;

/**
 * Receives the reply of a request sent through IFNetworkGeneralAction; queryCode is the one the
 * request was sent with.
 */
public interface IFOnNetworkListener {

	void onSuccessReply(Object result, int queryCode);

	void onFailureReply(String message, int queryCode);
}
