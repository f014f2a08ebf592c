/*
 * Holds the game's Handler that receives login results, and copies the remembered accounts from
 * shared preferences into the external-storage backup file.
 */
package com.dalrivia.sdk.common;

import android.content.Context;
import android.os.Handler;

import com.dalrivia.sdk.utils.Preferences;
import com.dalrivia.sdk.utils.UserInfo;

public class DZWSDK {
    // 游戏的handler，what == 1 时收到LoginUserInfo
    public static Handler handler;

    // 把记住的账号复制到外部存储，重装后可以恢复
    public static void saveUserToSd(Context context) {
        new UserInfo().saveUsers(new Preferences(context).getContentList());
    }
}
