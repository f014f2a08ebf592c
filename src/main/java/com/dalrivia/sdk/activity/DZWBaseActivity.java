/*
 * Base for the SDK's screens. It shows short toasts, posts a what code and payload to a given
 * Handler, and opens the user-centre page at AppConfig.USERURL for an account whose valid flag is
 * "0".
 */
package com.dalrivia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import com.dalrivia.sdk.config.AppConfig;

public class DZWBaseActivity extends Activity {

    public void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void sendData(int what, Object obj, Handler handler) {
        // obtainMessage binds the message to this same handler, so handleMessage runs on that
        // handler's looper thread; a null handler throws NullPointerException.
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    // valid 为 "0" 的账号需要到用户中心完善
    public void turnToIntent(String valid) {
        // The constant comes first, so a null valid opens nothing, the same as any value other
        // than "0".
        if ("0".equals(valid)) {
            Intent intent = new Intent(this, DZWUserinfoActivity.class);
            intent.putExtra("url", AppConfig.USERURL);
            startActivity(intent);
        }
    }
}
