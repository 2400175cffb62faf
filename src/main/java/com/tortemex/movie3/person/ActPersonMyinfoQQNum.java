/*
 * Lets the user edit their QQ number. The number is prefilled from the launching intent's "QQNum"
 * extra, and the soft keyboard is raised shortly after the screen is created. On save, the trimmed
 * text is checked against a digit pattern and then POSTed, together with the stored "D_id"
 * preference, to the profile-modification endpoint using the shared cookie store. A reply whose
 * json.state is "1" closes the screen. Any other state toasts the server's msg and returns focus
 * to the field; a failed request only toasts a retry hint.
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
public class ActPersonMyinfoQQNum extends ActBase {
    @ViewInject(R.id.iv_act_person_myinformation_qqnum_back)
    private ImageView ivBackUP;
    @ViewInject(R.id.et_person_qqnum)
    private EditText etQQNum;
    @ViewInject(R.id.btn_person_qqnum_save)
    private Button btnSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_myinfo_qqnum);
        // Injection must come after setContentView, because the annotated ids are looked up in the
        // layout inflated there.
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // If the extra is absent, this yields null, and the field starts without a prefilled
        // number.
        String qqNum = intent.getStringExtra("QQNum");
        etQQNum.setText(qqNum);
        GetFocus4Edit.getFocus(etQQNum);
        btnSave.setVisibility(View.VISIBLE);

        etQQNum.setFocusable(true);
        etQQNum.setFocusableInTouchMode(true);
        etQQNum.requestFocus();
        // The Timer runs its task on its own background thread after 98 ms. This gives the
        // just-focused EditText time to be attached to the window, since showSoftInput issued
        // directly inside onCreate is commonly ignored.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager =

                        (InputMethodManager) etQQNum.getContext()
                                .getSystemService(

                                        Context.INPUT_METHOD_SERVICE);

                // A flags value of 0 requests the keyboard with no extra show options.
                inputManager.showSoftInput(etQQNum, 0);
                timer.cancel(); // the timer's thread ends with its one task

            }

        }, 98l);

        etQQNum.addTextChangedListener(new TextWatcher() {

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
                String afterChange = etQQNum.getText().toString().trim();
                MULog.d("afterChange", afterChange);
                btnSave.setVisibility(View.VISIBLE);
            }
        });
        // Each OCL instance dispatches on the clicked view's id, so the back image and the save
        // button can share the same handler logic.
        ivBackUP.setOnClickListener(new OCL());
        btnSave.setOnClickListener(new OCL());
    }

    class OCL implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_act_person_myinformation_qqnum_back: {
                    finish();
                }
                break;
                case R.id.btn_person_qqnum_save: {
                    String qqNumChange = etQQNum.getText().toString().trim();
                    // The pattern requires a leading digit 1 to 9 followed by 4 to 11 more digits,
                    // so 5 to 12 digits in all. For example, "10001" fits, while "01234" fails on
                    // its first digit and "1234" is one digit short.
                    if (GetFocus4Edit.checkStringStyle(qqNumChange, "^[1-9]{1}[0-9]{4,11}")) {
                        RequestParams params = new RequestParams();
                        // Falls back to "" when no "D_id" preference has been stored, and that
                        // value is sent unchanged.
                        String D_id = ActionCommon.readPreference(instance, "D_id", "");
                        params.addBodyParameter("D_id", D_id);
                        params.addBodyParameter("qq", qqNumChange);

                        String PATH = ConstantUrl.BASE + ConstantUrl.MODMYDATA;
                        HttpUtils http = new HttpUtils();
                        // Responses from this HttpUtils instance are cached for 10 * 1000 = 10,000
                        // ms.
                        http.configCurrentHttpCacheExpiry(10 * 1000);
                        // The static cookie store lets session cookies held there accompany this
                        // POST.
                        http.configCookieStore(MyCookieStore.cookieStore);
                        http.send(HttpRequest.HttpMethod.POST, PATH, params, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                MULog.d("changeQQNum", "更改QQ请求服务器失败~请重试~");
                                MU_Toast.showDefaultToast(instance, "请求服务器失败,请重试~");
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                MULog.d("changeQQNum", "更改QQ号请求服务器成功~");
                                String result = arg0.result;
                                try {
                                    JSONObject jsobj = new JSONObject(result);
                                    // Expects a body shaped like {"json":{"state":…,"msg":…}}. A
                                    // missing key or non-JSON text throws JSONException, which
                                    // lands in the catch below, where only a stack trace is
                                    // printed and the screen stays open with no message.
                                    JSONObject jsobj2 = jsobj.getJSONObject("json");
                                    MULog.d("changNickNameJsonObject2", "" + jsobj2);
                                    String state = jsobj2.getString("state");
                                    String msg = jsobj2.getString("msg");
                                    MULog.d("changNickNameJsonState", state);
                                    // The state is compared as the string "1", so a numeric 1 in
                                    // the JSON must still read back as "1" through getString.
                                    if (state.equals("1")) {
                                        finish();
                                    } else {
                                        MU_Toast.showDefaultToast(instance, msg);
                                        GetFocus4Edit.getFocus(etQQNum);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        MU_Toast.showDefaultToast(instance, "请输入正确的QQ号~");
                        GetFocus4Edit.getFocus(etQQNum);
                        return;
                    }
                }
                break;
            }
        }
    }
}
