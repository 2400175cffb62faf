/*
 * Shows a menu screen whose rows all get their own instance of one click listener class after view
 * injection. Four rows are hidden at creation, so only the info row is visible. The listener
 * dispatches on the clicked view's id: it opens another activity for the info and exercise rows
 * and shows a "service suspended" toast for the others. Two back presses within two seconds finish
 * the activity and end the process.
 */
package com.tortemex.movie3.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.newvideoplay.VideoPlayManger;
import com.tortemex.sdk.widget.MU_Toast;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ActMore extends ActBase{
	/**
	 * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
	 * the first press always exceed the two-second window.
	 */
	private long exitTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_more_menu);
		// Injection must run after setContentView so the annotated fields below are filled before
		// listeners are attached to them.
		ViewUtils.inject(this);
		moreRecharge.setOnClickListener(new OCL());
		moreRecharge.setVisibility(View.GONE);
		moreExercise.setOnClickListener(new OCL());
		moreExercise.setVisibility(View.GONE);
		moretalk.setOnClickListener(new OCL());
		moretalk.setVisibility(View.GONE);
		moreVIP.setOnClickListener(new OCL());
		moreVIP.setVisibility(View.GONE);
		moreInfo.setOnClickListener(new OCL());
	}
	
	@ViewInject(R.id.rl_act_more_info)//用户资料界面
	private RelativeLayout moreInfo;
	
	@ViewInject(R.id.rl_act_more_talk)//膜拜说说
	private RelativeLayout moretalk;
	
	@ViewInject(R.id.rl_act_more_center)//VIP中心
	private RelativeLayout moreRecharge;
	
	@ViewInject(R.id.rl_act_more_exercise)//锻炼记录
	private RelativeLayout moreExercise;
	
	@ViewInject(R.id.rl_act_more_voip)//开通vip
	private RelativeLayout moreVIP;
	
	class OCL implements View.OnClickListener{
		Intent intent ;
		@Override
		public void onClick(View v) {
			// Each row has its own OCL instance, so the intent field is never shared between rows.
			switch (v.getId()) {
			case R.id.rl_act_more_exercise:
				intent = new Intent(ActMore.this, VideoPlayManger.class);
				startActivity(intent);
				MU_Toast.showDefaultToast(instance,"该服务已被暂停");
				break;
				
			case R.id.rl_act_more_voip://开通VIP
				MU_Toast.showDefaultToast(instance,"该服务已被暂停");
				break;
				
			case R.id.rl_act_more_center://vip中心
				MU_Toast.showDefaultToast(instance,"该服务已被暂停");
				break;
				
			case R.id.rl_act_more_talk://膜拜说说
				MU_Toast.showDefaultToast(instance,"该服务已被暂停");
				break;
				
			case R.id.rl_act_more_info://绑定资料
				intent = new Intent(ActMore.this, ActMoreInfo.class);
				startActivity(intent);
				break;
				

			default:
				break;
			}
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((keyCode==KeyEvent.KEYCODE_BACK)&&(event.getAction()==KeyEvent.ACTION_DOWN)){
			// Example: presses at 10000 and 11500 ms differ by 1500, which is not over 2000, so
			// the second press exits. A press at 12500 after one at 10000 only shows the toast
			// again and restarts the window.
			if ((System.currentTimeMillis()-exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();                                
			exitTime = System.currentTimeMillis();  
			}else{
				finish();
				System.exit(0);

			}
            // Returning true on both paths keeps the default back handling from also running.
            return true;   
		}
		return super.onKeyDown(keyCode, event);
	}

}
