/*
 * Entry screen that offers to log in or to continue without logging in, and exits the app on a
 * double back press. OCL takes the tapped view and branches on its id: the login button opens
 * ActLogin, the register-id button opens ActMenu, and both close this screen.
 */
package com.tortemex.movie3.account;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.ActMenu;
import com.tortemex.movie3.R;
import com.tortemex.movie3.util.GetFocus4Edit;
import com.tortemex.sdk.widget.MU_Toast;

public class ActLogin0 extends ActBase{
	
	private long exitTime = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login0);
	}
	
	public void OCL(View v) {
		switch (v.getId()) {
		case R.id.act_login_btn_login:
			GetFocus4Edit.jump2Act(this, ActLogin.class);
			finish();
			break;
		case R.id.act_login_btn_reg:
        	GetFocus4Edit.jump2Act(this,ActMenu.class);
			finish();
			break;
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
		
        if(keyCode==KeyEvent.KEYCODE_BACK && event.getAction()==KeyEvent.ACTION_DOWN){  
        	// Same 2000 ms double-press window as ActLogin, but the exit only calls System.exit
        	// and does not close activities through ExitApplication.
        	if ((System.currentTimeMillis()-exitTime) > 2000) {
        		MU_Toast.showDefaultToast(this, "再按一次退出程序");
        		exitTime = System.currentTimeMillis();
        	} else {
        		System.exit(0);
        	}  
        	return true;
        }
        else return super.onKeyDown(keyCode, event);
    }

}
