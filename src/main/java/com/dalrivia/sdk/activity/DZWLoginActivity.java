/*
 * Runs the SDK login screen. It fills the account and password fields from saved preferences or a
 * user file, and can start a timed auto-login. It sends manual, one-tap or auto logins through
 * RequestContent. Each network callback stores session values in static AppConfig fields, reports
 * a LoginUserInfo to DZWSDK.handler, and passes a result code (4, 5 or 20) through sendData to
 * this activity's handler, which shows the outcome. The handler also shows the account dropdown
 * (code 14, posted from a Timer thread) and runs the auto-login countdown (codes 0x33 and 0x34,
 * posted from a background thread). Saved accounts sit in three parallel lists that share one
 * index; the dropdown reads them.
 */
package com.dalrivia.sdk.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrivia.sdk.common.DZWSDK;
import com.dalrivia.sdk.config.AppConfig;
import com.dalrivia.sdk.http.ApiAsyncTask;
import com.dalrivia.sdk.http.ApiRequestListener;
import com.dalrivia.sdk.model.LoginMessage;
import com.dalrivia.sdk.model.LoginUserInfo;
import com.dalrivia.sdk.sdk.RequestContent;
import com.dalrivia.sdk.utils.Preferences;
import com.dalrivia.sdk.utils.UserInfo;
import com.dalrivia.sdk.utils.Utils;
import com.dalrivia.sdk.view.AutoLoginDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One onClick serves every button by comparing the view id with ids that AppConfig.resourceId
 * looks up by name.
 */
public class DZWLoginActivity extends DZWBaseActivity implements View.OnClickListener {
    private EditText mEdtuser;
    private EditText mEdiepassword;
    private TextView mTevdirectly;
    // 注册按钮
    private TextView mTevregister;
    // 立即登录
    private Button mbutlogin;
    // 找回密码
    private TextView mTevforgetpassword;
    // 弹出列表
    private ImageView mImvuserlist;
    // 控制列表显示
    private Rect mRectSrc;
    /**
     * inipopWindow builds a new popup on each dropdown click. Handler case 14 shows it, so it must
     * exist before that message arrives.
     */
    private PopupWindow popupWindow;
    private Preferences mPreferences;
    // 保存缓存中的用户信息
    private UserInfo mUserinfo;

    private ApiAsyncTask mLoginTask;
    private ApiAsyncTask mRegisterTask;
    private AutoLoginDialog mAutodialog;

    /**
     * Read once in initView and sent with every login and register request.
     */
    private String agent;
    // 控制开启线程的开关
    private boolean dialogRunning = true;
    // 自动登录时间重复的次数
    private int retryCount = 1;
    /**
     * Auto-login codes: 0x33 is one countdown tick, and 0x34 submits whatever the two fields hold
     * at that moment.
     */
    private final int FLAG_AUTO_LOGIN = 0x33;
    private final int FLAG_AUTO_LOGIN_HTTP = 0x34;
    /**
     * Working copies read from the fields. The request callbacks use their own final parameters
     * instead.
     */
    private String user;
    private String password;
    /**
     * Runs ShowPopupTask off the main thread. onDestroy cancels it.
     */
    private Timer timer;
    private TextView mTekefu;

    /**
     * Parallel lists: index i in each one describes the same saved account, so they are always
     * cleared and filled together.
     */
    List<String> moreCountList = new ArrayList<>();
    List<String> morePwdList = new ArrayList<>();
    List<String> moreUidList = new ArrayList<>();
    List<HashMap<String, String>> contentList = new ArrayList<>();
    //响应handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the thread that built the activity. Codes arrive from sendData in the
            // request callbacks, from ShowPopupTask and from the auto-login thread.
            switch (msg.what) {
                // Registration and login success differ only in their code, and in that login also
                // sets AppConfig.isShow. Both dismiss the dialog, save the user, pass getValid()
                // to turnToIntent and close the screen.
                case 4: // 注册成功

                    if (mAutodialog != null) {
                        mAutodialog.dismiss();

                    }
                    LoginMessage register = (LoginMessage) msg.obj;
                    DZWSDK.saveUserToSd(DZWLoginActivity.this);
                    showMsg("登录成功");
                    turnToIntent(register.getValid());

                    finish();
                    break;
                case 5: // 登录成功
                    if (mAutodialog != null) {
                        mAutodialog.dismiss();

                    }
                    LoginMessage login = (LoginMessage) msg.obj;
                    AppConfig.isShow = true;
                    DZWSDK.saveUserToSd(DZWLoginActivity.this);
                    showMsg("登录成功");
                    turnToIntent(login.getValid());

                    finish();
                    break;
                case 20:// 失败
                    if (mAutodialog != null) {
                        mAutodialog.dismiss();
                    }
                    // msg.obj here is text: either the server's getMsg() or the network error
                    // text, with the error code appended on onError.
                    showMsg((String) msg.obj);

                    break;
                case 14:// 弹出pop
                    // Places the popup just under the account field: x = centerX - width/2 (the
                    // left edge), y = centerY + height/2 (the bottom). For a rect spanning x
                    // 40..440 and y 200..280, that gives x 40 and y 280.
                    mEdtuser.getGlobalVisibleRect(mRectSrc);
                    int screenX = mRectSrc.centerX() - mRectSrc.width() / 2;
                    int screenY = mRectSrc.centerY() + mRectSrc.height() / 2;
                    // With Gravity.NO_GRAVITY, x and y are offsets from the top-left of the window
                    // that holds the root view found by the name "linear".
                    popupWindow.showAtLocation((View) findViewById(AppConfig.resourceId(DZWLoginActivity.this, "linear", "id")), Gravity.NO_GRAVITY, screenX, screenY);
                    break;
                case FLAG_AUTO_LOGIN:// 自动登录
                    // retryCount starts at 1, and a tick arrives every 900 ms. Ticks 1 and 2 only
                    // raise the count. The third tick, about 1.8 s after the first, sees 3 > 2,
                    // sends 0x34 and stops the loop.
                    if (retryCount > 2) {
                        handler.sendEmptyMessage(FLAG_AUTO_LOGIN_HTTP);
                        dialogRunning = false;
                    }
                    retryCount++;
                    break;
                case FLAG_AUTO_LOGIN_HTTP:// 找到用户名密码进行登录
                    // Reads the fields when the countdown ends, so an account picked from the
                    // dropdown during the countdown is the one used.
                    user = mEdtuser.getText().toString();
                    password = mEdiepassword.getText().toString();
                    login(user, password);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id are looked up by name at run time rather than through R
        // constants.
        setContentView(AppConfig.resourceId(this, "dzwlogin_main", "layout"));
        initView();
    }

    private void initView() {
        Utils.loadGameUser(DZWLoginActivity.this);
        mEdtuser = findViewById(AppConfig.resourceId(DZWLoginActivity.this, "dzw_edit_user", "id"));
        mEdiepassword = findViewById(AppConfig.resourceId(DZWLoginActivity.this, "dzw_edit_pwd", "id"));
        mbutlogin = findViewById(AppConfig.resourceId(DZWLoginActivity.this, "dzw_login", "id"));
        mTevdirectly = findViewById(AppConfig.resourceId(DZWLoginActivity.this, "dzw_directly", "id"));
        mTevregister = findViewById(AppConfig.resourceId(DZWLoginActivity.this, "dzw_register", "id"));
        mTevforgetpassword = findViewById(AppConfig.resourceId(DZWLoginActivity.this, "dzw_forgetpassword", "id"));
        mImvuserlist = findViewById(AppConfig.resourceId(DZWLoginActivity.this, "userlist", "id"));

        mbutlogin.setOnClickListener(this);
        mTevdirectly.setOnClickListener(this);
        mTevregister.setOnClickListener(this);
        mTevforgetpassword.setOnClickListener(this);
        mImvuserlist.setOnClickListener(this);

        agent = Utils.getAgent(DZWLoginActivity.this);
        timer = new Timer();

        mPreferences = new Preferences(DZWLoginActivity.this);
        mUserinfo = new UserInfo();

        // Saved preferences take priority over the user file. Either source fills both fields,
        // records the first account with AppConfig.saveMap and starts the auto-login countdown.
        if (mPreferences.hasData()) {
            // 自动登录
            String account = mPreferences.getPreferenceData("account_file_name", "account_1");
            String password = mPreferences.getContentPW("password_1");
            String uid = mPreferences.getPreferenceData("account_file_name", "uid_1");
            mEdtuser.setText(account);
            mEdiepassword.setText(password);
            AppConfig.saveMap(account, password, uid);
            showAutoDialog();
        } else if (mUserinfo.isFile()) {
            try {
                // If no file entry parses, moreCountList.get(0) throws. The catch then leaves the
                // fields empty and no auto-login starts. Parsing also copies valid entries into
                // preferences, so the next launch takes the first branch.
                insertDataFromFile();
                String fileAccount = moreCountList.get(0);
                String filePassword = morePwdList.get(0);
                String fileUid = moreUidList.get(0);
                mEdtuser.setText(fileAccount);
                mEdiepassword.setText(filePassword);
                AppConfig.saveMap(fileAccount, filePassword, fileUid);
                showAutoDialog();
            } catch (Exception e) {

            }

        }
        mTekefu = findViewById(AppConfig.resourceId(DZWLoginActivity.this, "dzw_kefu", "id"));
        mTekefu.setText("客服:" + AppConfig.QQ);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the timer so no pending ShowPopupTask posts code 14 once the activity is
        // destroyed.
        timer.cancel();
    }

    @Override
    public void onClick(View v) {
        // Only the manual button checks that both fields are non-empty. Auto-login through 0x34
        // sends whatever the fields hold.
        if (v.getId() == AppConfig.resourceId(DZWLoginActivity.this, "dzw_login", "id")) {
            user = mEdtuser.getText().toString();

            password = mEdiepassword.getText().toString();

            if (TextUtils.isEmpty(user)) {
                showMsg("账号不能为空！");
                return;
            }
            if (TextUtils.isEmpty(password)) {

                showMsg("密码不为空！");
                return;
            }
            login(user, password);

        } else if (v.getId() == AppConfig.resourceId(DZWLoginActivity.this, "dzw_directly", "id")) {

            // One-tap registration sends an empty account, password and referrer with type "1".
            // getRegister then stores the account that comes back in the response.
            getRegister("", "", "", "1");

        } else if (v.getId() == AppConfig.resourceId(DZWLoginActivity.this, "dzw_register", "id")) {

            Intent intent = new Intent();
            intent.setClass(DZWLoginActivity.this, DZWRegisterActivity.class);
            startActivity(intent);
        } else if (v.getId() == AppConfig.resourceId(DZWLoginActivity.this, "dzw_forgetpassword", "id")) {

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Passes the password-recovery address to DZWUserinfoActivity in the "url" extra.
            intent.putExtra("url", AppConfig.FPWD);
            intent.setClass(DZWLoginActivity.this, DZWUserinfoActivity.class);
            startActivity(intent);
        } else if (v.getId() == AppConfig.resourceId(DZWLoginActivity.this, "userlist", "id")) {
            // The dropdown is built only when a saved source exists. Showing it waits 5 ms on the
            // timer, whose task posts code 14 so that the popup appears on the main thread.
            if (mPreferences.hasData()) {
                inipopWindow();
                timer.schedule(new ShowPopupTask(), 5);
            } else if (mUserinfo.isFile()) {
                inipopWindow();
                timer.schedule(new ShowPopupTask(), 5);
            } else {
                showMsg("亲,快点登陆吧!");
            }
        }
    }

    // 从注册界面的成功返回登录界面
    @Override
    protected void onResume() {
        super.onResume();
        if (AppConfig.tempMap.size() != 0) {
            mEdtuser.setText(AppConfig.tempMap.get("user"));
            mEdiepassword.setText(AppConfig.tempMap.get("password"));

            user = mEdtuser.getText().toString();
            password = mEdiepassword.getText().toString();
            // isFirst limits the automatic login to one run. After the flag is cleared, later
            // resumes with the same tempMap only refill the fields.
            if (AppConfig.isFirst) {
                AppConfig.isFirst = false;
                login(user, password);
            }
        } else if (AppConfig.loginMap.size() != 0) {
            mEdtuser.setText(AppConfig.loginMap.get("user"));

            mEdiepassword.setText(AppConfig.loginMap.get("pwd"));
        }
    }

    /**
     * The success path runs only when result is non-null and getResult() is true. Every path ends
     * in sendData to this activity's handler with code 5 or 20. onError skips wrapaLoginInfo and
     * reports to this screen alone.
     */
    private void login(final String user, final String password) {
        mLoginTask = RequestContent.get().startLogon(DZWLoginActivity.this,
                AppConfig.appId, AppConfig.appKey, agent, user, password, new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            LoginMessage respData = (LoginMessage) result;
                            if (respData.getResult()) {

                                // Session values go into the static AppConfig fields before
                                // wrapaLoginInfo and sendData run.
                                AppConfig.gametoken = respData.getGametoken();
                                AppConfig.time = respData.getTime();
                                AppConfig.uid = respData.getUid();
                                AppConfig.userName = user;
                                AppConfig.USERURL = respData.getUserurl();
                                AppConfig.ORDERURL = respData.getOrderurl();
                                AppConfig.libaourl = respData.getLibaourl();
                                wrapaLoginInfo("success", respData.getMsg(), user, respData.getUid(), respData.getTime(), respData.getGametoken(), AppConfig.Sessid);
                                // The account is stored in preferences, in the game user record
                                // and in AppConfig's map. The next launch then finds it in
                                // preferences and auto-logs in.
                                mPreferences.saveAccount(user, password, respData.getUid());

                                Utils.saveGameUser(DZWLoginActivity.this, respData);
                                AppConfig.saveMap(user, password, respData.getUid());

                                sendData(5, result, handler);

                            } else {
                                wrapaLoginInfo("fail", "", "", "", "", "", "");
                                sendData(20, respData.getMsg(), handler);
                            }

                        } else {
                            wrapaLoginInfo("fail", "", "", "", "", "", "");
                            sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                        }
                    }

                    @Override
                    public void onError(int errCode) {
                        sendData(20, "网络连接失败，请检查您的网络连接!" + errCode, handler);
                    }
                });

    }

    /**
     * Packs a login outcome into a LoginUserInfo and posts it with what=1 to the static
     * DZWSDK.handler. Failure paths pass empty strings, and the back key passes "back" as the
     * message.
     */
    private void wrapaLoginInfo(String status, String description, String userName2, String userID,
                                String timestamp, String loginToken, String sessionID) {
        LoginUserInfo loginInfo = new LoginUserInfo();
        loginInfo.setMsg(description);
        loginInfo.setResult(status);
        loginInfo.setTime(timestamp);
        loginInfo.setGametoken(loginToken);
        loginInfo.setUid(userID);
        loginInfo.setSessid(sessionID);
        Message msg = new Message();
        msg.obj = loginInfo;
        msg.what = 1;
        DZWSDK.handler.sendMessage(msg);
    }

    /**
     * 返回键时通知登录失败
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Reports a failure with message "back" before the default key handling closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            wrapaLoginInfo("fail", "back", "", "", "", "", "");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Follows the same flow as login, except that the account and password it stores come from the
     * response (getUname, getPwd), because one-tap sends empty ones. Success posts code 4, and
     * every failure, onError included, is also reported through wrapaLoginInfo.
     */
    public void getRegister(String user, String password, String referaccount, String type) {

        mRegisterTask = RequestContent.get().startRegister(
                DZWLoginActivity.this, AppConfig.appId, AppConfig.appKey, agent,
                user, password, referaccount, type,
                new ApiRequestListener() {

                    @Override
                    public void onSuccess(Object result) {
                        if (result != null) {
                            LoginMessage register = (LoginMessage) result;
                            if (register.getResult()) {

                                AppConfig.gametoken = register.getGametoken();
                                AppConfig.time = register.getTime();
                                AppConfig.uid = register.getUid();
                                AppConfig.USERURL = register.getUserurl();
                                AppConfig.ORDERURL = register.getOrderurl();
                                AppConfig.userName = register.getUname();
                                AppConfig.libaourl = register.getLibaourl();


                                // This success report uses a fixed message rather than the
                                // server's getMsg().
                                wrapaLoginInfo("success", "登录成功",register.getUname(), register.getUid(),
                                        register.getTime(), register.getGametoken(), AppConfig.Sessid);
                                Utils.saveGameUser(DZWLoginActivity.this, register);
                                mPreferences.saveAccount(register.getUname(), register.getPwd(),
                                        register.getUid());
                                AppConfig.saveMap(register.getUname(),
                                        register.getPwd(), register.getUid());
                                sendData(4, result, handler);

                            } else {
                                wrapaLoginInfo("fail", "", "", "", "", "", "");
                                sendData(20, register.getMsg(), handler);
                            }
                        } else {
                            wrapaLoginInfo("fail", "", "", "", "", "", "");
                            sendData(20, "网络连接失败，请检查您的网络连接!", handler);
                        }

                    }

                    @Override
                    public void onError(int errCode) {
                        wrapaLoginInfo("fail", "", "", "", "", "", "");
                        sendData(20, "网络连接失败，请检查您的网络连接!" + errCode, handler);
                    }

                });

    }

    // 选项弹窗
    private void inipopWindow() {
        // Stores the account field's on-screen rect. It sets the popup width here and is re-read
        // for the position in case 14.
        mRectSrc = new Rect();
        mEdtuser.getGlobalVisibleRect(mRectSrc);

        View view = LayoutInflater.from(DZWLoginActivity.this).inflate(
                AppConfig.resourceId(DZWLoginActivity.this, "dzwpopwindow", "layout"), null);
        // Any touch on the popup content closes an open popup. Returning false leaves the event
        // unconsumed.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow.isShowing()) {

                    popupWindow.dismiss();
                }

                return false;
            }
        });

        // Preferences take priority. Otherwise the file is parsed, which also writes its entries
        // into preferences.
        if (mPreferences.hasData()) {
            insertDataFromPreferences();
        } else {
            insertDataFromFile();
        }
        ListView popList = view.findViewById(AppConfig.resourceId(
                DZWLoginActivity.this, "poplist", "id"));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                DZWLoginActivity.this, AppConfig.resourceId(DZWLoginActivity.this,
                "dzwitem_count_list", "layout"), AppConfig.resourceId(
                DZWLoginActivity.this, "TextView", "id"), moreCountList);
        popList.setAdapter(adapter);
        popList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // position indexes all three parallel lists. Picking an account also sets
                // AppConfig.uid directly.
                mEdtuser.setText(moreCountList.get(position));
                mEdiepassword.setText(morePwdList.get(position));
                AppConfig.uid = moreUidList.get(position);
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(AppConfig.resourceId(DZWLoginActivity.this,
                "dzw_popwindow_anim_style", "style"));
        // Makes the dropdown exactly as wide as the account field.
        popupWindow.setWidth(mRectSrc.width());

    }

    // 从文件处读取信息
    private void insertDataFromFile() {

        moreCountList.clear();
        morePwdList.clear();
        moreUidList.clear();

        // Reads keys "user0" through "user(n-1)", where n is the map size. Each value must split
        // on ':' into exactly three parts, account:password:uid. For example, "bob:pw1:77" gives
        // bob, pw1 and 77, while "bob:pw:1:77" has four parts and is dropped.
        Map infoMap = mUserinfo.userMap();
        for (int i = 0; i < infoMap.size(); i++) {
            String infoString = (String) infoMap.get("user" + i);
            String account = infoString != null
                    && infoString.split(":").length == 3 ? infoString
                    .split(":")[0] : "empty";
            String password = infoString != null
                    && infoString.split(":").length == 3 ? infoString
                    .split(":")[1] : "empty";
            final String uid = infoString != null
                    && infoString.split(":").length == 3 ? infoString
                    .split(":")[2] : "empty";
            // Any field equal to "empty" drops the entry. That covers malformed lines and also a
            // real account whose name is "empty".
            if (!uid.equals("empty") && !account.equals("empty")
                    && !password.equals("empty")) {
                moreCountList.add(account);
                morePwdList.add(password);
                moreUidList.add(uid);

            }
        }
        // Walks the same entries backwards, so "user0" is the last one saved into preferences.
        for (int i = (infoMap.size() - 1); i >= 0; i--) {
            String infoString = (String) infoMap.get("user" + i);
            String account = infoString != null
                    && infoString.split(":").length == 3 ? infoString
                    .split(":")[0] : "empty";
            String password = infoString != null
                    && infoString.split(":").length == 3 ? infoString
                    .split(":")[1] : "empty";
            final String uid = infoString != null
                    && infoString.split(":").length == 3 ? infoString
                    .split(":")[2] : "empty";
            if (!account.equals("empty") && !password.equals("empty")
                    && !uid.equals("empty")) {
                // 对集合进行重新存储
                mPreferences.saveAccount(account, password, uid);
            }
        }

    }

    // 从sp读取信息
    public boolean insertDataFromPreferences() {
        // Returns false with all three lists empty if preferences hold no list. Otherwise each
        // map's "account", "password" and "uid" values go to the matching list at the same index.
        moreCountList.clear();
        morePwdList.clear();
        moreUidList.clear();

        contentList = mPreferences.getContentList();
        if (contentList == null) {

            return false;
        }
        for (int i = 0; i < contentList.size(); i++) {
            moreCountList.add(contentList.get(i).get("account"));
            morePwdList.add(contentList.get(i).get("password"));
            moreUidList.add(contentList.get(i).get("uid"));
        }
        return true;
    }

    /**
     * Runs on the Timer thread, so it only posts code 14; the handler shows the popup on the main
     * thread.
     */
    private class ShowPopupTask extends TimerTask {

        @Override
        public void run() {
            Message msg = new Message();
            msg.what = 14;
            handler.sendMessage(msg);
        }
    }

    public void showAutoDialog() {

        // One dialog is reused across calls. Both branches reset dialogRunning and retryCount, so
        // the countdown always restarts at 1.
        if (mAutodialog == null) {
            dialogRunning = true;
            retryCount = 1;
            mAutodialog = new AutoLoginDialog(DZWLoginActivity.this,
                    AppConfig.resourceId(DZWLoginActivity.this, "dzw_MyDialog",
                            "style"), new AutoLoginDialog.CancelListener() {

                @Override
                public void onClick(View v) {
                    // Cancelling before the third tick stops the loop, so no auto-login is sent
                    // and the filled fields wait for manual entry.
                    dialogRunning = false;
                    mAutodialog.dismiss();

                }
            });
        } else {
            dialogRunning = true;
            retryCount = 1;

        }
        // The back key and outside touches do not close the dialog. Only the cancel button or a
        // result code does.
        mAutodialog.setCancelable(false);
        mAutodialog.show();
        // Each call starts a new thread that posts 0x33 every 900 ms until dialogRunning turns
        // false, either at the third tick in the handler or from the cancel button.
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (dialogRunning) {
                    handler.sendEmptyMessage(FLAG_AUTO_LOGIN);
                    try {
                        Thread.sleep(900);
                    } catch (InterruptedException e) {

                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

}
