/*
 * Lets the user change their sex setting through a two-button radio group, which is preselected
 * from the launching intent's "Sex" extra. The checked button is tracked in index as a numeric
 * code: 1 for the boy button, 2 for the girl button, 0 if neither has been checked. On save, that
 * code and the stored "D_id" preference are POSTed to the profile-modification endpoint with the
 * shared cookie store. A json.state of "1" closes the screen; any other state toasts the server's
 * msg.
 */
package com.tortemex.movie3.person;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tortemex.movie3.ActBase;
import com.tortemex.movie3.R;
import com.tortemex.movie3.constant.ConstantUrl;
import com.tortemex.movie3.constant.MyCookieStore;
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
import com.lidroid.xutils.view.annotation.event.OnRadioGroupCheckedChange;

import org.json.JSONException;
import org.json.JSONObject;

public class ActPersonMyinfoSex extends ActBase {
    @ViewInject(R.id.iv_act_person_myinformation_sex_back)
    private ImageView ivBackUP;
    @ViewInject(R.id.rg_person_sex)
    private RadioGroup rgSex;
    @ViewInject(R.id.rb_person_boy)
    private RadioButton rbBoy;
    @ViewInject(R.id.rb_person_girl)
    private RadioButton rbGirl;
    @ViewInject(R.id.btn_person_sex_save)
    private Button btnSave;
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_person_myinfo_sex);
        ViewUtils.inject(this);
        Intent intent = getIntent();
        // The "Sex" extra must be present, since equals is called on it directly. Any value other
        // than the two compared strings leaves both buttons unchecked and index at 0.
        String sex = intent.getStringExtra("Sex");
        if (sex.equals("男")) {
            rbBoy.setChecked(true);
        } else if (sex.equals("女")) {
            rbGirl.setChecked(true);
        }
        ivBackUP.setOnClickListener(new OCL());
        btnSave.setOnClickListener(new OCL());
    }

    /**
     * Bound to the radio group by ViewUtils.inject through the annotation. Ids other than the two
     * buttons leave index unchanged.
     */
    @OnRadioGroupCheckedChange(R.id.rg_person_sex)
    public void OnCheckedChange(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_person_boy:
                index = 1;
                break;
            case R.id.rb_person_girl:
                index = 2;
                break;
        }
        MULog.d("sex", index + "");

    }

    class OCL implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_act_person_myinformation_sex_back:
                    finish();
                    break;
                case R.id.btn_person_sex_save: {
                    MULog.d("sex222", index + "");
                    RequestParams params = new RequestParams();
                    // Sent as the decimal string of index, for example "2" after the girl button
                    // is checked, or "0" if nothing was ever checked.
                    params.addBodyParameter("user_sex", index + "");
                    String D_id = ActionCommon.readPreference(instance, "D_id", "");
                    params.addBodyParameter("D_id", D_id);
                    String PATH = ConstantUrl.BASE + ConstantUrl.MODMYDATA;
                    HttpUtils http = new HttpUtils();
                    http.configCurrentHttpCacheExpiry(10 * 1000);
                    http.configCookieStore(MyCookieStore.cookieStore);
                    http.send(HttpRequest.HttpMethod.POST, PATH, params, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            MULog.d("changePhoneNUm", "更改手性别请求服务器失败~请重试~");
                            MU_Toast.showDefaultToast(instance, "请求服务器失败,请重试~");

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            MULog.d("changePhoneNum", "更改性别请求服务器成功~");
                            String result = arg0.result;
                            // As in the other edit screens, a malformed reply or a missing "json",
                            // "state" or "msg" key only prints a stack trace, and the screen stays
                            // open.
                            try {
                                JSONObject jsobj = new JSONObject(result);
                                JSONObject jsobj2 = jsobj.getJSONObject("json");
                                MULog.d("changPhoneNumJsonObject2", "" + jsobj2);
                                String state = jsobj2.getString("state");
                                String msg = jsobj2.getString("msg");
                                MULog.d("changPhoneNumJsonState", state);
                                // Only the string "1" closes the screen; the server's msg explains
                                // any other outcome.
                                if (state.equals("1")) {
                                    finish();
                                } else {
                                    MU_Toast.showDefaultToast(instance, msg);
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
