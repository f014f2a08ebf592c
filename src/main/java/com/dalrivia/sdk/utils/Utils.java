/*
 * Reads the channel code from the manifest and keeps the last login's uid, token, time and links
 * in the "dzw_game_user" preferences file; loadGameUser copies that file back into AppConfig's
 * static fields.
 */
package com.dalrivia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.dalrivia.sdk.config.AppConfig;
import com.dalrivia.sdk.model.LoginMessage;

public class Utils {
    // 上次登录的信息
    private static final String GAME_FILE = "dzw_game_user";

    // 渠道号：清单里的meta-data DZW_AGENT
    public static String getAgent(Context context) {
        // metaData.get returns the stored object, so an integer 1001 becomes "1001" and a missing
        // DZW_AGENT key becomes the text "null".
        try {
            return String.valueOf(context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("DZW_AGENT"));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void saveGameUser(Context context, LoginMessage message) {
        // apply() updates memory at once and writes to disk in the background.
        context.getSharedPreferences(GAME_FILE, Context.MODE_PRIVATE).edit()
                .putString("uid", message.getUid())
                .putString("gametoken", message.getGametoken())
                .putString("time", message.getTime())
                .putString("userurl", message.getUserurl())
                .putString("orderurl", message.getOrderurl())
                .putString("libaourl", message.getLibaourl())
                .apply();
    }

    public static void loadGameUser(Context context) {
        SharedPreferences game = context.getSharedPreferences(GAME_FILE, Context.MODE_PRIVATE);
        // Each default is the current AppConfig value, so a key never saved leaves that field
        // unchanged instead of setting it to null.
        AppConfig.uid = game.getString("uid", AppConfig.uid);
        AppConfig.gametoken = game.getString("gametoken", AppConfig.gametoken);
        AppConfig.time = game.getString("time", AppConfig.time);
        AppConfig.USERURL = game.getString("userurl", AppConfig.USERURL);
        AppConfig.ORDERURL = game.getString("orderurl", AppConfig.ORDERURL);
        AppConfig.libaourl = game.getString("libaourl", AppConfig.libaourl);
    }
}
