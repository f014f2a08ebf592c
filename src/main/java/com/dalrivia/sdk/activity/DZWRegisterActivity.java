/*
 * Registration screen. It checks that the account and password fields are filled, then sends a
 * normal registration (type "0") with no referrer. On success it leaves the credentials in
 * AppConfig.tempMap, sets AppConfig.isFirst and finishes, so the login screen below can sign in
 * with them once; any failure keeps this screen open and shows a toast.
 */
package com.dalrivia.sdk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalrivia.sdk.config.AppConfig;
import com.dalrivia.sdk.http.ApiRequestListener;
import com.dalrivia.sdk.model.LoginMessage;
import com.dalrivia.sdk.sdk.RequestContent;
import com.dalrivia.sdk.utils.Utils;

public class DZWRegisterActivity extends DZWBaseActivity implements View.OnClickListener {
    private EditText mEdtuser;
    private EditText mEdiepassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name in the host app's resources; a name the app
        // lacks yields id 0 and these lookups fail.
        setContentView(AppConfig.resourceId(this, "dzwregister_main", "layout"));
        mEdtuser = findViewById(AppConfig.resourceId(this, "dzw_edit_user", "id"));
        mEdiepassword = findViewById(AppConfig.resourceId(this, "dzw_edit_pwd", "id"));
        findViewById(AppConfig.resourceId(this, "dzw_register", "id")).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String user = mEdtuser.getText().toString();
        final String password = mEdiepassword.getText().toString();
        // The account is checked first, so with both fields empty only the account message shows.
        if (TextUtils.isEmpty(user)) {
            showMsg("账号不能为空！");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showMsg("密码不为空！");
            return;
        }
        // A null appId or appKey is sent as an empty value, since ApiAsyncTask encodes null as "".
        RequestContent.get().startRegister(this, AppConfig.appId, AppConfig.appKey, Utils.getAgent(this),
                user, password, "", "0", new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        LoginMessage register = (LoginMessage) result;
                        // Null arrives when the server answered 200 with a body that is not JSON,
                        // yet the network message is shown all the same.
                        if (register == null) {
                            showMsg("网络连接失败，请检查您的网络连接!");
                        } else if (register.getResult()) {
                            // 回到登录界面后由onResume登录
                            AppConfig.tempMap.put("user", user);
                            AppConfig.tempMap.put("password", password);
                            AppConfig.isFirst = true;
                            finish();
                        } else {
                            showMsg(register.getMsg());
                        }
                    }

                    @Override
                    public void onError(int errCode) {
                        // errCode is -1 when the server cannot be reached and otherwise the HTTP
                        // status, e.g. 500 appends "500" to the message.
                        showMsg("网络连接失败，请检查您的网络连接!" + errCode);
                    }
                });
    }
}
