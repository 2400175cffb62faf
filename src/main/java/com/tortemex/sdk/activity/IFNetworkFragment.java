/*
 * Base support fragment that sends requests through IFNetworkGeneralAction with itself as the
 * listener and mirrors the activities' dialog handling. The progress dialog is created once, from
 * the host activity, in onCreateView, and every use checks it for null, so a request sent before
 * the view is created just runs without a dialog. Both reply callbacks close the dialog, and
 * failures show the message through IFNetworkErrorHinter using the host activity.
 */
package com.tortemex.sdk.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tortemex.sdk.action.IFNetworkErrorHinter;
import com.tortemex.sdk.action.IFNetworkGeneralAction;
import com.tortemex.sdk.callback.IFOnNetworkListener;
import com.tortemex.sdk.widget.MU_Dialog;
import com.loopj.android.http.RequestParams;

public class IFNetworkFragment extends Fragment implements IFOnNetworkListener {

	private ProgressDialog waitingDialog;

	protected void getNetworkData(String URL, RequestParams params,
			Class<?> classOfT, int queryCode) {
		if (waitingDialog != null)
			waitingDialog.show();
		IFNetworkGeneralAction.getData(this, URL, params, classOfT, queryCode);
	}

	protected void postNetworkData(String URL, RequestParams params,
			Class<?> classOfT, int queryCode) {
		if (waitingDialog != null)
			waitingDialog.show();
		IFNetworkGeneralAction.postData(this, URL, params, classOfT, queryCode);
	}

	protected void getNetworkSimpleData(String URL, RequestParams params,
			int queryCode) {
		if (waitingDialog != null)
			waitingDialog.show();
		IFNetworkGeneralAction.getSimpleData(this, URL, params, queryCode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Created only once, so the same dialog is kept when the view is rebuilt; the default
		// super implementation returns null, so subclasses supply their own view.
		if (waitingDialog == null)
			waitingDialog = MU_Dialog.makeProgressDialog(getActivity());
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onSuccessReply(Object result, int queryCode) {
		if (waitingDialog != null)
			waitingDialog.cancel();
	}

	@Override
	public void onFailureReply(String message, int queryCode) {
		if (waitingDialog != null)
			waitingDialog.cancel();
		// The hinter gets the host activity as its context.
		IFNetworkErrorHinter.hintError(this.getActivity(), message);
	}

	/**
	 * Manual show or hide; does nothing if onCreateView has not run yet.
	 */
	protected void showWaitingDialog(boolean show) {
		if (show) {
			if (waitingDialog != null)
				waitingDialog.show();
		} else {
			if (waitingDialog != null)
				waitingDialog.cancel();
		}
	}

}
