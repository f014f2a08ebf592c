/*
 * Read-only view of one account-server reply. Each getter reads a single key with an opt method,
 * so a missing key gives false or "" instead of throwing JSONException.
 */
package com.dalrivia.sdk.model;

import org.json.JSONObject;

// 账号服务器的回复
public class LoginMessage {
    /**
     * Kept as passed, not copied, so later changes to that JSONObject show through the getters.
     */
    private final JSONObject json;

    public LoginMessage(JSONObject json) {
        this.json = json;
    }

    public boolean getResult() {
        return json.optBoolean("result");
    }

    public String getMsg() {
        return json.optString("msg");
    }

    public String getUid() {
        return json.optString("uid");
    }

    public String getUname() {
        return json.optString("uname");
    }

    public String getPwd() {
        return json.optString("pwd");
    }

    public String getGametoken() {
        return json.optString("gametoken");
    }

    public String getTime() {
        return json.optString("time");
    }

    public String getUserurl() {
        return json.optString("userurl");
    }

    public String getOrderurl() {
        return json.optString("orderurl");
    }

    public String getLibaourl() {
        return json.optString("libaourl");
    }

    /**
     * DZWBaseActivity.turnToIntent compares this value with "0".
     */
    public String getValid() {
        return json.optString("valid");
    }
}
