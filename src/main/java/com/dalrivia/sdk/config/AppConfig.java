package com.dalrivia.sdk.config;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    public static boolean isShow;
    // 注册成功后回到登录界面时自动登录一次
    public static boolean isFirst;
    /**
     * Filled by registration under "user" and "password", whereas saveMap uses "user", "pwd" and
     * "uid".
     */
    public static Map<String, String> tempMap = new HashMap<>();
    public static Map<String, String> loginMap = new HashMap<>();
    public static String appId;
    public static String appKey;
    public static String QQ;
    public static String gametoken;
    public static String time;
    public static String uid;
    public static String userName;
    public static String USERURL;
    public static String ORDERURL;
    public static String libaourl;
    public static String Sessid;
    // 账号服务器地址
    public static String BASEURL = "http://localhost:8080/";
    // 找回密码页面
    public static String FPWD = BASEURL + "forgetpwd";

    /**
     * getIdentifier searches the host app's package and returns 0 for a name it lacks.
     */
    public static int resourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static void saveMap(String account, String password, String uid) {
        loginMap.put("user", account);
        loginMap.put("pwd", password);
        loginMap.put("uid", uid);
    }
}
