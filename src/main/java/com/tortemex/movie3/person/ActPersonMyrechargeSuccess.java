/*
 * Shown after a recharge, this screen fetches the user's balance once on creation. It POSTs the
 * stored "D_id" preference to the balance endpoint and writes json.data.balance into tv_money. A
 * non-"1" state toasts the server's msg. If that msg is exactly the login-prompt string, a dialog
 * also offers to open ActLogin. The three clickable views either finish the screen, open the
 * recharge screen on top of it, or open the main menu and finish it. Unlike the profile edit
 * screens, this request configures no cookie store.
 */
package com.tortemex.movie3.person;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.ActMenu;
import com.tortemex.movie3.R;
import com.tortemex.movie3.account.ActLogin;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.util.GetFocus4Edit;
import com.tortemex.sdk.action.ActionCommon;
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

//充值成功界面
public class ActPersonMyrechargeSuccess extends ActBase implements View.OnClickListener {
    @ViewInject(R.id.btn_person_myrecharge_success_recharge)
    private Button btn_recharge;
    @ViewInject(R.id.btn_person_myrecharge_success_returnhome)
    private Button btn_home;
    @ViewInject(R.id.iv_person_myrecharge_success_back)
    private ImageView iv_back;
    @ViewInject(R.id.tv_person_myrecharge_success_money)
    private TextView tv_money;

    /**
     * Read from preferences once in onCreate and sent with the balance request; it is "" when no
     * "D_id" has been stored.
     */
    private String D_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_myrecharge_success);
        ViewUtils.inject(this);

        iv_back.setOnClickListener(this);
        btn_recharge.setOnClickListener(this);
        btn_home.setOnClickListener(this);

        //请求余额
        String PATH = ConstantUrl.BASE + ConstantUrl.MY_BLANCE;
        // The network call is started from onCreate, so each new instance of the screen asks for
        // the balance again.
        RequestParams params = new RequestParams();
        D_id = ActionCommon.readPreference(instance, "D_id", "");
        params.addBodyParameter("D_id", D_id);
        HttpUtils http = new HttpUtils();
        // Balance responses are cached for 10,000 ms by this HttpUtils instance.
        http.configCurrentHttpCacheExpiry(10 * 1000);
        http.send(HttpRequest.HttpMethod.POST, PATH, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                MULog.d("myBlance", "我的积分请求服务器失败");
                MU_Toast.showDefaultToast(instance, "我的积分请求服务器失败，请检查网络是否连接~");
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                MULog.d("myBlance", "我的积分请求服务器成功");
                String result = arg0.result;
                MULog.d("myBlanceResult", result);
                try {
                    JSONObject jsobj = new JSONObject(result);
                    JSONObject jsobj1 = jsobj.getJSONObject("json");
                    String state = jsobj1.getString("state");
                    String msg = jsobj1.getString("msg");
                    //json中包含json信息
                    if (state.equals("1")) {
                        // The "data" object is read only on state "1", so a failure reply does not
                        // need to carry it.
                        JSONObject jsobj2 = jsobj1.getJSONObject("data");
                        String balance = jsobj2.getString("balance");
                        // The balance is shown as the raw string from the reply, with no
                        // formatting.
                        tv_money.setText(balance);
                    } else {
                        MU_Toast.showDefaultToast(instance, msg);
                        //弹出提示，是否登陆
                        if (msg.equals("请登录！")) {
                            // The outer activity is named explicitly because `this` inside the
                            // callback refers to the anonymous RequestCallBack.
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    ActPersonMyrechargeSuccess.this);
                            builder.setTitle("请登录")
                                    .setMessage("亲，你还没有登录，无法查看该信息，是否登录？")
                                    .setIcon(R.drawable.ic_launcher)
                                    .setPositiveButton("跳到登录",
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    GetFocus4Edit.jump2Act(
                                                            ActPersonMyrechargeSuccess.this,
                                                            ActLogin.class);
                                                }
                                            }).setNegativeButton("暂不登录", null).create();
                            builder.show();
                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onClick(View arg0) {
        Intent intent;
        switch (arg0.getId()) {
            //返回
            case R.id.iv_person_myrecharge_success_back:
                finish();
                break;
            //返回积分充值
            case R.id.btn_person_myrecharge_success_recharge:
                intent = new Intent();
                intent.setClass(this, ActPersonMyRecharge.class);
                // This screen is not finished here, so backing out of the recharge screen returns
                // to it.
                startActivity(intent);
                break;
            //返回首页
            case R.id.btn_person_myrecharge_success_returnhome:
                intent = new Intent();
                intent.setClass(this, ActMenu.class);
                startActivity(intent);
                // Finishing after starting the menu removes this screen, so back from the menu
                // does not return here.
                finish();
                break;

            default:
                break;
        }

    }

}
