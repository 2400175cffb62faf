/*
 * Registers each screen with the shared ExitApplication on create and removes it on destroy, so
 * finishAll() reaches exactly the screens still alive; subclasses show and hide the inherited
 * waiting dialog through initProgressDialog and close.
 */
package com.tortemex.movie3;

import android.os.Bundle;

import com.tortemex.movie3.constant.ExitApplication;
import com.tortemex.sdk.activity.IFNetworkActivity;

/**
 * Base of the app's screens: IFNetworkActivity's waiting dialog (built by MU_Dialog on the top-most
 * parent, so it also works in TabActivity children) shown on demand by initProgressDialog/close, and
 * every screen kept in ExitApplication for finishAll().
 */
public class ActBase extends IFNetworkActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration comes after super.onCreate, so only screens that got past the parent's
		// setup are in the set.
		ExitApplication.getInstance().addActivity(this);
	}

	/** Shows the modal waiting dialog. */
	protected void initProgressDialog() {
		showWaitingDialog(true);
	}

	/** Dismisses the waiting dialog. */
	protected void close() {
		showWaitingDialog(false);
	}

	/** Finishes every screen still open. */
	protected void finishAll() {
		ExitApplication.getInstance().exit();
	}

	@Override
	protected void onDestroy() {
		// Removed before the parent's teardown, so a later exit() no longer holds this destroyed
		// screen.
		ExitApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}
}
