/*
 * Robolectric tests that drive DZWLoginActivity and DZWRegisterActivity against a local
 * AccountServer. setUp points AppConfig.BASEURL at that server and installs a main-looper Handler
 * as DZWSDK.handler, which collects each LoginUserInfo into results. Requests run on background
 * threads while callbacks and handler messages wait on the paused main looper. For that reason
 * tests call await, which pumps the looper until a condition holds or the time runs out.
 */
package com.dalrivia.sdk.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalrivia.sdk.common.DZWSDK;
import com.dalrivia.sdk.config.AppConfig;
import com.dalrivia.sdk.http.ApiRequestListener;
import com.dalrivia.sdk.model.LoginUserInfo;
import com.dalrivia.sdk.sdk.RequestContent;
import com.dalrivia.sdk.utils.Preferences;
import com.dalrivia.sdk.utils.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import stubs.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class DZWLoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    // what the game's handler receives
    private final List<LoginUserInfo> results = new ArrayList<>();
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which port() reads back.
        server = new AccountServer(0);
        AppConfig.BASEURL = "http://127.0.0.1:" + server.port() + "/";
        // tempMap is static, so it is emptied to leave no credentials from an earlier
        // registration.
        AppConfig.tempMap.clear();
        DZWSDK.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Runs only when the main looper is idled, which await and the explicit idle calls
                // do.
                results.add((LoginUserInfo) msg.obj);
            }
        };
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loginSendsTheGameItsTokenAndRemembersTheAccount() throws Exception {
        register("alice", "secret");
        DZWLoginActivity activity = loginAs("alice", "secret");
        await(activity::isFinishing, 5000);
        assertEquals("success", results.get(0).getResult());
        // The server gives the first account uid accounts.size() + 1, which is 1.
        assertEquals("1", results.get(0).getUid());
        assertFalse(results.get(0).getGametoken().isEmpty());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("alice", remembered(1));
        // A normally registered account gets valid "1", so no user-centre page is opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Toasts come in order: empty account, empty password, wrong password, no server; a count of 4
     * marks that the last one has arrived.
     */
    @Test
    public void loginRefusesEmptyFieldsWrongPasswordAndNoServer() throws Exception {
        register("alice", "secret");
        loginAs("", "secret");
        assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
        loginAs("alice", "");
        assertEquals("密码不为空！", ShadowToast.getTextOfLatestToast());
        assertTrue(results.isEmpty());
        loginAs("alice", "wrong");
        await(() -> !results.isEmpty(), 5000);
        assertEquals("fail", results.get(0).getResult());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // With the server stopped the connection is refused, so ApiAsyncTask sets errCode -1 and
        // the toast ends in "-1".
        server.stop();
        loginAs("alice", "secret");
        await(() -> ShadowToast.shownToastCount() == 4, 5000);
        assertEquals("网络连接失败，请检查您的网络连接!-1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickPlayLogsInWithTheServersNewAccount() throws Exception {
        DZWLoginActivity activity = start();
        // The server names quick accounts "dzw" plus 100000 plus the account count, e.g.
        // "dzw100000" for the first.
        click(activity, "dzw_directly");
        await(activity::isFinishing, 5000);
        assertEquals("success", results.get(0).getResult());
        assertTrue(remembered(1).startsWith("dzw"));
    }

    @Test
    public void registeredAccountLogsInOnceBackOnTheLoginScreen() throws Exception {
        // setup() runs create, start and resume, so the login screen is showing before its
        // register button is pressed.
        ActivityController<DZWLoginActivity> login = Robolectric.buildActivity(DZWLoginActivity.class).setup();
        click(login.get(), "dzw_register");
        Intent intent = shadowOf(login.get()).getNextStartedActivity();
        DZWRegisterActivity register = Robolectric.buildActivity(DZWRegisterActivity.class, intent).setup().get();
        type(register, "bob", "pw123");
        click(register, "dzw_register");
        await(register::isFinishing, 5000);
        // Pausing and resuming imitates a return from the register screen; this resume signs in
        // with the credentials left in AppConfig.
        login.pause().resume();
        await(login.get()::isFinishing, 5000);
        assertEquals("success", results.get(0).getResult());
        assertEquals("bob", remembered(1));
        // A second return must not log in again, so results keeps its single entry.
        login.pause().resume();
        assertEquals(1, results.size());
    }

    @Test
    public void forgotPasswordShowsTheServersPage() {
        DZWLoginActivity activity = start();
        click(activity, "dzw_forgetpassword");
        // FPWD was built from the original BASEURL, so the test compares it with itself and not
        // with the local server.
        assertEquals(AppConfig.FPWD, loadedUrl(activity));
    }

    @Test
    public void quickPlayAccountOpensTheUserCentre() throws Exception {
        DZWLoginActivity activity = start();
        click(activity, "dzw_directly");
        await(activity::isFinishing, 5000);
        // Quick accounts get valid "0", so the user centre opens; the server's userurl for uid 1
        // is BASEURL + "user?uid=1".
        assertEquals(AppConfig.BASEURL + "user?uid=1", loadedUrl(activity));
    }

    @Test
    public void savedAccountsListNewestFirstAndPickingOneFillsTheFields() throws Exception {
        DZWLoginActivity activity = start();
        click(activity, "userlist");
        // With no account remembered, the list button only shows a toast.
        assertEquals("亲,快点登陆吧!", ShadowToast.getTextOfLatestToast());
        new Preferences(app).saveAccount("old", "pw1", "1");
        new Preferences(app).saveAccount("new", "pw2", "2");
        // Saving "new" again replaces its password and keeps two entries, newest first.
        new Preferences(app).saveAccount("new", "pw3", "2");
        click(activity, "userlist");
        await(() -> popup() != null, 5000);
        ListView list = popup().getContentView().findViewById(id("poplist"));
        assertEquals(2, list.getCount());
        assertEquals("new", list.getItemAtPosition(0));
        // Position 1 is "old", whose account and password fill the fields.
        list.performItemClick(null, 1, 1);
        assertEquals("old", field(activity, "dzw_edit_user"));
        assertEquals("pw1", field(activity, "dzw_edit_pwd"));
        activity.onDestroy();
        Timer timer = ReflectionHelpers.getField(activity, "timer");
        // Timer.schedule throws IllegalStateException once the timer is cancelled, which shows
        // that onDestroy cancelled it.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() { public void run() { } }, 5));
    }

    @Test
    public void rememberedAccountLogsInAutomaticallyUnlessCancelled() throws Exception {
        register("carol", "pw");
        // The remembered account must also exist on the server for the automatic login to succeed.
        new Preferences(app).saveAccount("carol", "pw", "1");
        start();
        // Cancels the first screen's auto-login dialog; await(() -> false, 3000) then pumps the
        // looper for the full 3 seconds to show that no result arrives.
        ShadowDialog.getLatestDialog().findViewById(id("dzw_cancel")).performClick();
        await(() -> false, 3000);
        assertTrue(results.isEmpty());
        DZWLoginActivity activity = start();
        assertEquals("carol", field(activity, "dzw_edit_user"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        await(activity::isFinishing, 6000);
        assertEquals("success", results.get(0).getResult());
    }

    @Test
    public void accountsComeBackFromExternalStorageAfterReinstall() throws Exception {
        register("dave", "pw");
        // The successful login also writes the external-storage file that isFile checks.
        await(loginAs("dave", "pw")::isFinishing, 5000);
        assertTrue(new UserInfo().isFile());
        // Clearing the account preferences imitates a reinstall, so the next screen must restore
        // the account from the file.
        app.getSharedPreferences("account_file_name", 0).edit().clear().commit();
        DZWLoginActivity activity = start();
        assertEquals("pw", field(activity, "dzw_edit_pwd"));
        assertEquals("dave", remembered(1));
        await(activity::isFinishing, 6000);
        // Index 1, because the first result came from dave's manual login.
        assertEquals("success", results.get(1).getResult());
    }

    @Test
    public void backKeyTellsTheGameTheLoginFailed() {
        start().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The handler message is only queued, so the looper is idled once before results is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail", results.get(0).getResult());
        assertEquals("back", results.get(0).getMsg());
    }

    private void register(String user, String password) throws Exception {
        // A one-element array, because the anonymous listener can capture only effectively final
        // locals but must record completion.
        boolean[] done = new boolean[1];
        // onError is ignored, so a failed registration shows only as a timeout and a later failing
        // assertion.
        RequestContent.get().startRegister(app, "", "", "", user, password, "", "0", new ApiRequestListener() {
            @Override
            public void onSuccess(Object result) {
                done[0] = true;
            }

            @Override
            public void onError(int errCode) {
            }
        });
        await(() -> done[0], 5000);
    }

    private DZWLoginActivity start() {
        return Robolectric.buildActivity(DZWLoginActivity.class).setup().get();
    }

    private DZWLoginActivity loginAs(String user, String password) {
        DZWLoginActivity activity = start();
        type(activity, user, password);
        click(activity, "dzw_login");
        return activity;
    }

    // opens the page that the activity started and tells what its WebView loaded
    private String loadedUrl(Activity activity) {
        // getNextStartedActivity removes the intent it returns, and the page's WebView is the only
        // child of the content view.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(DZWUserinfoActivity.class, intent).setup().get();
        return shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl();
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /**
     * Reads slot n directly and returns "" when that slot is empty.
     */
    private String remembered(int n) {
        return new Preferences(app).getPreferenceData("account_file_name", "account_" + n);
    }

    private void type(Activity activity, String user, String password) {
        ((EditText) activity.findViewById(id("dzw_edit_user"))).setText(user);
        ((EditText) activity.findViewById(id("dzw_edit_pwd"))).setText(password);
    }

    private String field(Activity activity, String name) {
        return ((EditText) activity.findViewById(id(name))).getText().toString();
    }

    private void click(Activity activity, String name) {
        activity.findViewById(id(name)).performClick();
    }

    /**
     * Resolves view ids by name, the same way the SDK does.
     */
    private int id(String name) {
        return AppConfig.resourceId(app, name, "id");
    }

    // idles the main looper until done or the time is up
    private void await(BooleanSupplier done, long millis) throws InterruptedException {
        // A timeout does not fail here; the assertions that follow do. The 20 ms sleep lets
        // background requests progress, so 5000 ms allows about 250 rounds. The final idle
        // delivers anything posted at the last moment.
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
