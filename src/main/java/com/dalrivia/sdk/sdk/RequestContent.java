/*
 * Builds form parameters for the account server and starts one ApiAsyncTask per call against
 * AppConfig.BASEURL plus a path, returning a task that is already running. AsyncTask.execute must
 * be called on the main thread, so the same holds for these methods.
 */
package com.dalrivia.sdk.sdk;

import android.content.Context;

import com.dalrivia.sdk.config.AppConfig;
import com.dalrivia.sdk.http.ApiAsyncTask;
import com.dalrivia.sdk.http.ApiRequestListener;

import java.util.HashMap;
import java.util.Map;

// 账号服务器的请求
public class RequestContent {
    private static final RequestContent INSTANCE = new RequestContent();

    public static RequestContent get() {
        return INSTANCE;
    }

    public ApiAsyncTask startLogon(Context context, String appId, String appKey, String agent,
                                   String user, String password, ApiRequestListener listener) {
        return start("login", account(appId, appKey, agent, user, password), listener);
    }

    // type "1": 快速游戏，由服务器生成账号和密码
    public ApiAsyncTask startRegister(Context context, String appId, String appKey, String agent, String user,
                                      String password, String referaccount, String type, ApiRequestListener listener) {
        Map<String, String> params = account(appId, appKey, agent, user, password);
        params.put("referaccount", referaccount);
        params.put("type", type);
        return start("register", params, listener);
    }

    /**
     * Null arguments stay in the map, and ApiAsyncTask sends them as empty values.
     */
    private Map<String, String> account(String appId, String appKey, String agent, String user, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("appid", appId);
        params.put("appkey", appKey);
        params.put("agent", agent);
        params.put("user", user);
        params.put("password", password);
        return params;
    }

    private ApiAsyncTask start(String path, Map<String, String> params, ApiRequestListener listener) {
        // BASEURL is read on every call, so changing it affects the next request; execute() runs
        // tasks one after another on AsyncTask's serial executor.
        ApiAsyncTask task = new ApiAsyncTask(AppConfig.BASEURL + path, params, listener);
        task.execute();
        return task;
    }
}
