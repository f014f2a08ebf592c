/*
 * Dialog built from the host app's "dzwautologin_dialog" layout. Its "dzw_cancel" view forwards
 * clicks to the given CancelListener; the dialog does not dismiss itself there, so that is left to
 * the listener.
 */
package com.dalrivia.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.dalrivia.sdk.config.AppConfig;

// 自动登录时显示，可以取消
public class AutoLoginDialog extends Dialog {

    public interface CancelListener {
        void onClick(View v);
    }

    public AutoLoginDialog(Context context, int theme, final CancelListener listener) {
        super(context, theme);
        setContentView(AppConfig.resourceId(context, "dzwautologin_dialog", "layout"));
        findViewById(AppConfig.resourceId(context, "dzw_cancel", "id")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }
}
