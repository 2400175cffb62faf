/*
 * Lets the user edit their WeChat id. The id is prefilled from the launching intent's "WeiXin"
 * extra, and the soft keyboard is raised about 98 ms after creation. On save, the trimmed text is
 * POSTed with the stored "D_id" preference to the profile-modification endpoint using the shared
 * cookie store. Unlike the QQ screen, the text is not checked first, so an empty string is also
 * sent. A json.state of "1" closes the screen; any other state toasts the server's msg and
 * refocuses the field.
 */
package com.tortemex.movie3.person;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.constant.MyCookieStore;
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

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ResourceAsColor")
public class ActPersonMyinfoWinxinNum extends ActBase {
    @ViewInject(R.id.iv_act_person_myinformation_weixinnum_back)
    private ImageView ivBackUP;
    @ViewInject(R.id.et_person_weixinnum)
    private EditText etWeiXin;
    @ViewInject(R.id.btn_person_weixinnum_save)
    private Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_myinfo_weixinnum);
        // Must follow setContentView so the annotated ids resolve against the inflated layout. The
        // view fields are null until this call.
        ViewUtils.inject(this);
        Intent intent = getIntent();
        String weiXin = intent.getStringExtra("WeiXin");
        etWeiXin.setText(weiXin);
        GetFocus4Edit.getFocus(etWeiXin);
        btnSave.setVisibility(View.VISIBLE);
        etWeiXin.setFocusable(true);
        etWeiXin.setFocusableInTouchMode(true);
        etWeiXin.requestFocus();
        // The delayed task runs on the Timer's own thread, giving the focused field time to attach
        // to the window before showSoftInput is requested.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) etWeiXin.getContext()
                                .getSystemService(
                                        Context.INPUT_METHOD_SERVICE);

                inputManager.showSoftInput(etWeiXin, 0);
                timer.cancel(); // the timer's thread ends with its one task

            }

        }, 98l);

        etWeiXin.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnSave.setBackgroundResource(R.drawable.savebtn_blue);
                btnSave.setTextColor(getResources().getColor(R.color.black));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                btnSave.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                btnSave.setVisibility(View.VISIBLE);
            }
        });
        ivBackUP.setOnClickListener(new OCL());
        btnSave.setOnClickListener(new OCL());
    }

    class OCL implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_act_person_myinformation_weixinnum_back:
                    finish();
                    break;
                case R.id.btn_person_weixinnum_save: {
                    // Trimming means a value made only of spaces is sent as an empty string.
                    String weiXinChange = etWeiXin.getText().toString().trim();
                    RequestParams params = new RequestParams();
                    params.addBodyParameter("weixin", weiXinChange);
                    String D_id = ActionCommon.readPreference(instance, "D_id", "");
                    params.addBodyParameter("D_id", D_id);
                    String PATH = ConstantUrl.BASE + ConstantUrl.MODMYDATA;
                    HttpUtils http = new HttpUtils();
                    // Responses from this HttpUtils instance are cached for 10,000 ms.
                    http.configCurrentHttpCacheExpiry(10 * 1000);
                    http.configCookieStore(MyCookieStore.cookieStore);
                    // Logs a query-string rendering of the request for debugging. The request
                    // itself is a POST carrying these values as body parameters.
                    MULog.d("winxinnum", PATH + "?weixin=" + weiXinChange + "&D_id=" + D_id);
                    http.send(HttpRequest.HttpMethod.POST, PATH, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            MULog.d("changeWeiXinName", "更改微信请求服务器失败~请重试~");
                            MU_Toast.showDefaultToast(instance, "请求服务器失败,请重试~");

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            MULog.d("changeNickName", "更改微信请求服务器成功~");
                            String result = arg0.result;
                            try {
                                // A reply lacking the json object or its state or msg keys throws
                                // JSONException. It is only printed, so the user gets no feedback.
                                JSONObject jsobj = new JSONObject(result);
                                JSONObject jsobj2 = jsobj.getJSONObject("json");
                                MULog.d("changWeiXinJsonObject2", "" + jsobj2);
                                String state = jsobj2.getString("state");
                                String msg = jsobj2.getString("msg");
                                MULog.d("changWeixinJsonState", state);
                                // The state is compared as the string "1"; on any other value the
                                // field regains focus so the user can correct the id.
                                if (state.equals("1")) {
                                    finish();
                                } else {
                                    MU_Toast.showDefaultToast(instance, msg);
                                    GetFocus4Edit.getFocus(etWeiXin);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
            }
        }
    }
}
