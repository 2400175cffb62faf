/*
 * Base support-library activity that sends HTTP requests through IFNetworkGeneralAction and names
 * itself as the IFOnNetworkListener, so replies come back to onSuccessReply or onFailureReply with
 * the caller's queryCode. Each request method first shows a shared progress dialog, which onCreate
 * builds, unless IFsetShowWaitingDialog(false) was called. Both reply callbacks cancel that
 * dialog, and a failure also hands its message to IFNetworkErrorHinter, so subclasses that
 * override a callback should call super. onDestroy cancels this activity's pending requests on the
 * shared IFNetworkManager client.
 */
package com.tortemex.sdk.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.tortemex.sdk.action.IFNetworkErrorHinter;
import com.tortemex.sdk.action.IFNetworkGeneralAction;
import com.tortemex.sdk.callback.IFOnNetworkListener;
import com.tortemex.sdk.manager.IFNetworkManager;
import com.tortemex.sdk.widget.MU_Dialog;
import com.loopj.android.http.RequestParams;

public class IFNetworkActionBarActivity extends ActionBarActivity implements
		IFOnNetworkListener {

	/**
	 * Built in onCreate, so the request methods and callbacks need onCreate to have run first;
	 * setWaitingDialog can swap in a different dialog.
	 */
	private ProgressDialog waitingDialog;

	/**
	 * Defaults to true. When false, requests skip showing the dialog, but replies still cancel it,
	 * which does nothing on a dialog that is not showing.
	 */
	private boolean isShowWaitingDialog = true;

	/**
	 * Key handed to cancelRequests in onDestroy; it is this activity unless a subclass assigns
	 * something else.
	 */
	protected Activity instance = this;

	public void setWaitingDialog(ProgressDialog dialog) {
		waitingDialog = dialog;
	}

	public void IFsetShowWaitingDialog(boolean show) {
		isShowWaitingDialog = show;
	}

	protected void IFGetNetworkData(String URL, RequestParams params,
			Class<?> classOfT, int queryCode) {
		showWaitingDialog();
		IFNetworkGeneralAction.getData(this, URL, params, classOfT, queryCode);
	}

	protected void IFGetNetworkDataBySeperator(String URL, RequestParams params,
			Class<?> classOfT, int queryCode) {
		showWaitingDialog();
		IFNetworkGeneralAction.getDataBySeparitor(this, URL, params, classOfT, queryCode);
	}

	protected void IFGetNetworkSimpleData(String URL, RequestParams params,
			int queryCode) {
		showWaitingDialog();
		IFNetworkGeneralAction.getSimpleData(this, URL, params, queryCode);
	}

	protected void IFGetNetworkSimpleDataBySeperator(String URL, RequestParams params,
			int queryCode) {
		showWaitingDialog();
		IFNetworkGeneralAction.getSimpleDataBySeparitor(this, URL, params, queryCode);
	}

	protected void IFPostNetworkData(String URL, RequestParams params,
			Class<?> classOfT, int queryCode) {
		showWaitingDialog();
		IFNetworkGeneralAction.postData(this, URL, params, classOfT, queryCode);
	}

	protected void IFPostNetworkSimpleData(String URL, RequestParams params,
			int queryCode) {
		showWaitingDialog();
		IFNetworkGeneralAction.postSimpleData(this, URL, params, queryCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Built before super.onCreate, so the dialog already exists when a subclass starts a
		// request in its own onCreate after calling super.
		waitingDialog = MU_Dialog.makeProgressDialog(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onSuccessReply(Object result, int queryCode) {
		waitingDialog.cancel();
	}

	@Override
	public void onFailureReply(String message, int queryCode) {
		waitingDialog.cancel();
		IFNetworkErrorHinter.hintError(this, message);
	}

	/**
	 * Manual control that ignores isShowWaitingDialog, for showing or hiding the dialog outside
	 * the request methods.
	 */
	protected void showWaitingDialog(boolean show) {
		if(show) waitingDialog.show();
		else waitingDialog.cancel();
	}
	
	@Override
	protected void onDestroy() {
		// Skips cancelling if a subclass cleared instance or the manager's client was never
		// created; true asks the client to interrupt requests that are already running.
		if(instance!=null&&IFNetworkManager.client!=null){
			IFNetworkManager.client.cancelRequests(instance, true);
		}
		super.onDestroy();
	}
	
	/**
	 * Called by every request method before the request is handed off.
	 */
	private void showWaitingDialog(){
		if(isShowWaitingDialog){
			waitingDialog.show();
		}		
	}
}
