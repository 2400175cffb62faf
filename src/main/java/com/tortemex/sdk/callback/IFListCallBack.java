/*
 * Callback for list replies: the handler calls it with only the list taken from the parsed
 * IFListData, or with a failure message.
 */
package com.tortemex.sdk.callback;

import java.util.List;

/**
 * Receives the list of a list reply (IFListData.getListItem()), or the failure message.
 */
public interface IFListCallBack {

	void onSuccessReply(List<?> result, int queryCode);

	void onFailureReply(String message, int queryCode);
}
