/*
 * Splash screen that decides where the app starts. On a first run, which is when the "IS_FIRST"
 * preference is not "1", it opens ActGuide and sets the flag; later runs go through initView. If
 * an account and password were saved, Login sends them to the server after a 3-second delay and
 * opens ActMenu on success. Missing credentials, a failed request or a rejected state all lead to
 * gotoLogin, which waits another 3 seconds and opens ActLogin0.
 */
package com.tortemex.movie3.account;

import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.tortemex.movie3.ActMenu;
import com.tortemex.movie3.MUSoftApplication;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.util.GetFocus4Edit;
import com.tortemex.sdk.action.ActionCommon;
import com.tortemex.sdk.activity.IFNetworkActivity;
import com.tortemex.sdk.util.MULog;
import com.tortemex.sdk.widget.MU_Toast;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class ActLogo extends IFNetworkActivity {
    
    @ViewInject(R.id.tvVersion)
    private TextView tvVersion;
    private String account,password;
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_welcome);
        ViewUtils.inject(this);
        // The flag is written after starting the guide, so the guide appears only until this
        // preference is set.
        if (!ActionCommon.readPreference(instance, "IS_FIRST", "0").equals("1")) { // 判断是否是初次打开（即安装后第一次登陆，就是引导页）
			GetFocus4Edit.jump2Act(this, ActGuide.class); // 跳转到引导页
			ActionCommon.writePreference(instance, "IS_FIRST", "1"); // 储存第一次打开的操作
			finish();
		} else {
			initView();
		}
    }
    
    
    
	private void initView() {
		// 进入界面，判断是否登陆过
		account = ActionCommon.readPreference(this, "account", "-1");
		password = ActionCommon.readPreference(this, "password", "-1");
		if (!account.equals("-1") && !password.equals("-1")) { // 判断上次保存的账户密码，若有则直接登陆
			// The delay keeps the splash visible for 3 seconds before the request starts; the
			// Handler posts to the main thread because onCreate runs there.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					Login();
				}
			}, 3 * 1000);
			
		} else {
			gotoLogin();
		}
	}
	
	private void Login() {
        //向服务器发送请求，登陆
        
        RequestParams params=new RequestParams();
        // Sends an empty D_id when none has been saved yet, such as before the first manual login.
        String D_id = ActionCommon.readPreference(instance, "D_id", "");
        params.addBodyParameter("D_id", D_id);
        params.addBodyParameter("account", account);
        params.addBodyParameter("password", password);
        params.addBodyParameter("token", ((MUSoftApplication)getApplication()).getIMEI());
        final String PATH = ConstantUrl.BASE + ConstantUrl.LOGIN;
        
        HttpUtils http = new HttpUtils();
        http.configCurrentHttpCacheExpiry(10000);
        http.send(HttpRequest.HttpMethod.POST,PATH,params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				MULog.d("LOGINRequestFail", "登录请求服务器失败");
				MU_Toast.showDefaultToast(instance, "请求服务器失败，请重试~");
				// On a network failure the user is shown a toast and then, after gotoLogin's
				// 3-second wait, the manual login path.
				gotoLogin();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				MULog.d("LOGINRequestSucess", "登录请求服务器成功");
				String result = responseInfo.result;
				
				try {
					JSONObject jsObject1 = new JSONObject(result);   //result为服务器返回的字符串 
					MULog.d("jsobj1", jsObject1+"'");
					JSONObject jsobj2 = jsObject1.getJSONObject("json");
					MULog.d("jsobj2", ""+jsobj2);
					String state = jsobj2.getString("state");
					MULog.d("state", state+"");
					MULog.d("mas", jsobj2.getString("msg")+"");
					if (state.equals("1")) {		
				
						JSONObject jsobj3 = jsobj2.getJSONObject("data");
						String D_id = jsobj3.getString("D_id");
						MULog.d("data", ""+jsobj3);	                
		                GetFocus4Edit.jump2Act(instance, ActMenu.class);
		                // The stored credentials are rewritten unchanged; only D_id may get a new
		                // value from the response.
		                ActionCommon.writePreference(instance,"account", account);
		                ActionCommon.writePreference(instance,"password", password);
		                ActionCommon.writePreference(instance, "D_id", D_id);
		                ActLogo.this.finish();
					}
					else{
						// A rejected state falls back to manual login but leaves the saved
						// preferences as they are.
						gotoLogin();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
        
		
        
	}
	
	private void gotoLogin() {
		// Runs on a new background thread that sleeps 3 seconds, then starts ActLogin0 and
		// finishes from that thread; an interrupt during the sleep skips both steps.
		Thread x = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3*1000);
					GetFocus4Edit.jump2Act(ActLogo.this, ActLogin0.class);
					ActLogo.this.finish();				
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
			x.start();		
	}


}
