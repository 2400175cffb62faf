/*
 * Handles async-http responses for list requests. onSuccess strips a leading BOM, parses the body,
 * maps its inner "json" object onto classOfT with Gson, and reads the public state and msg fields
 * by reflection. State "1" passes getListItem() to the callback. Any other state passes msg to
 * onFailureReply; if msg contains the login prompt and IFNetworkManager.loginClass is set, the
 * Activity or Fragment behind the callback opens the login screen and finishes. Every outcome
 * carries queryCode back unchanged.
 */
package com.tortemex.sdk.action;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.google.gson.Gson;
import com.tortemex.sdk.callback.IFListCallBack;
import com.tortemex.sdk.manager.IFNetworkManager;
import com.tortemex.sdk.model.IFListData;
import com.tortemex.sdk.util.MULog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表型网络任务处理器。
 */
public class IFNetworkListResponseHandler<T extends IFListData> extends AsyncHttpResponseHandler {

    /**
     * Used here only as the log tag.
     */
    private String URL;
    private IFListCallBack callBack;
    private Class<T> classOfT;
    /**
     * Passed back with every reply, so one callback serving several requests can tell which
     * request a reply belongs to.
     */
    private int queryCode;

    public IFNetworkListResponseHandler(IFListCallBack callBack, String URL, Class<T> classOfT, int queryCode) {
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
            // Drops exactly the one BOM character; without this, JSONObject cannot parse the body.
            response = response.substring(1);
        }
        try {
        	JSONObject object = new JSONObject(response);
            // toString(4) pretty-prints the body with four-space indentation for the debug log.
            Log.d(URL, object.toString(4));
            Gson gson = new Gson();
            T data = gson.fromJson(object.getJSONObject("json").toString(), classOfT);

            // 判断json数据的第一层state, 1为正常，其余为异常
            Class<?> c = data.getClass();
            // getField finds only public fields, inherited ones included; if T has no public
            // state, the NoSuchFieldException lands in the generic catch and the callback gets
            // "未知错误".
            Field fstate = c.getField("state");
            if (((String) fstate.get(data)).equals("1")) {
                callBack.onSuccessReply(data.getListItem(), queryCode);
            } else {
                Field fmsg = c.getField("msg");
                String msg = (String) fmsg.get(data);
                // The failure callback runs before any redirect, so the caller receives msg even
                // when its screen is finished right after.
                callBack.onFailureReply(msg, queryCode);

                if (msg.contains("请登录")&&IFNetworkManager.loginClass != null) {
                    // session timeout，退回到登录页面重新登录.
                    if (callBack instanceof Activity) {
                        MULog.d(MULog.makeLogTag(getClass()), "In---Activity---SessionTimeout, relogin");
                        Activity act = (Activity) callBack;
                        Intent intent = new Intent();
                        intent.setClass(act, IFNetworkManager.loginClass);
                        // CLEAR_TOP finishes the activities above an existing login activity in
                        // the task instead of stacking a new copy on top.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        act.startActivity(intent);
                        act.finish();
                    }
					// An object cannot be both an Activity and a support Fragment, so at most one
					// of the two redirect branches runs.
					if (callBack instanceof Fragment) {
						MULog.d(MULog.makeLogTag(getClass()), "In---Fragment---SessionTimeout, relogin");
						Fragment fragment = (Fragment) callBack;
						Intent intent = new Intent();
						intent.setClass(fragment.getActivity(), IFNetworkManager.loginClass);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						fragment.startActivity(intent);
						fragment.getActivity().finish();
					}
                }
            }
        } catch (JSONException e) {
            Log.w(URL, "不合法的JSON数据");
            Log.w(URL, response);
            e.printStackTrace();
            // This branch also covers a body that parses but has no "json" object.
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
        // getMessage may be null, and it is passed to the callback as it is.
        callBack.onFailureReply(error.getMessage(), queryCode);
    }
}
