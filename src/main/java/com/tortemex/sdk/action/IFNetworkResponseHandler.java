/*
 * Handles async-http responses for single-object requests in the same way as the list handler,
 * except that on state "1" it passes the whole mapped object to onSuccessReply. The body is
 * cleaned of a BOM, its "json" object is mapped onto classOfT by Gson, and the public state and
 * msg fields are read by reflection. Failures go to onFailureReply with queryCode, and a msg
 * containing the login prompt sends the callback's Activity or Fragment to
 * IFNetworkManager.loginClass.
 */
package com.tortemex.sdk.action;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.gson.Gson;
import com.tortemex.sdk.callback.IFOnNetworkListener;
import com.tortemex.sdk.manager.IFNetworkManager;
import com.tortemex.sdk.util.MULog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * T has no bound, so the state and msg checks depend entirely on classOfT declaring public String
 * fields with those names.
 */
public class IFNetworkResponseHandler<T> extends AsyncHttpResponseHandler {

    private String URL;
    private IFOnNetworkListener callBack;
    private Class<T> classOfT;
    private int queryCode;

    public IFNetworkResponseHandler(IFOnNetworkListener callBack, String URL, Class<T> classOfT, int queryCode) {
        this.URL = URL;
        this.callBack = callBack;
        this.classOfT = classOfT;
        this.queryCode = queryCode;
    }

    @Override
    public void onSuccess(String response) {
		/*
		最头字符中带有 utf-8 BOM ,即：\uFEFF ，需要去掉
		 */
        if (response.startsWith("\uFEFF")) {
            // Removes the single UTF-8 BOM character so that the JSON parser sees '{' first.
            response = response.substring(1);
        }
        try {
        	JSONObject object = new JSONObject(response);
            Log.d(URL, object.toString(4));
            Gson gson = new Gson();
            // Only the inner "json" object is mapped; keys outside it never reach T.
            T data = gson.fromJson(object.getJSONObject("json").toString(), classOfT);

            // 判断json数据的第一层state, 1为正常，其余为异常
            Class<?> c = data.getClass();
            Field fstate = c.getField("state");
            // A null state makes equals throw a NullPointerException, so the generic catch reports
            // "未知错误".
            if (((String) fstate.get(data)).equals("1")) {
                    callBack.onSuccessReply(data, queryCode);
            } else {
                Field fmsg = c.getField("msg");
                // The cast to String throws ClassCastException if msg is declared with another
                // type; the generic catch below then handles it.
                String msg = (String) fmsg.get(data);
                callBack.onFailureReply(msg, queryCode);

                // The null check lets a failure reply without msg skip the redirect after
                // onFailureReply has already run.
                if (msg != null && msg.contains("请登录")&&IFNetworkManager.loginClass != null) {
                    // session timeout，退回到登录页面重新登录.
                    if (callBack instanceof Activity) {
                        MULog.d(MULog.makeLogTag(getClass()), "In---Activity---SessionTimeout, relogin");
                        Activity act = (Activity) callBack;
                        Intent intent = new Intent();
                        intent.setClass(act, IFNetworkManager.loginClass);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        act.startActivity(intent);
                        act.finish();
                    }
					if (callBack instanceof Fragment) {
						MULog.d(MULog.makeLogTag(getClass()), "In---Fragment---SessionTimeout, relogin");
						Fragment fragment = (Fragment) callBack;
						Intent intent = new Intent();
						intent.setClass(fragment.getActivity(), IFNetworkManager.loginClass);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						fragment.startActivity(intent);
						// The fragment starts the login screen and then finishes its host
						// activity, so the user cannot navigate back to the page whose session
						// expired.
						fragment.getActivity().finish();
					}
                }
            }
        } catch (JSONException e) {
            Log.w(URL, "不合法的JSON数据");
            Log.w(URL, response);
            e.printStackTrace();
            // Malformed JSON is reported to the user as "暂无数据" rather than as a parse error.
            callBack.onFailureReply("暂无数据", queryCode);
        } catch (Exception e) {
            Log.w(URL, response);
            e.printStackTrace();
            callBack.onFailureReply("未知错误", queryCode);
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        error.printStackTrace();
        // Network-level failures skip the parsing above entirely, and the content argument is
        // ignored.
        callBack.onFailureReply(error.getMessage(), queryCode);
    }
}
