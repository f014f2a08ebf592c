/*
 * Remembers up to five accounts in one SharedPreferences file as numbered triples. saveAccount
 * rewrites every slot so the slots stay contiguous from 1, and getContentList reads upward until
 * the first missing account_N.
 */
package com.dalrivia.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 记住的账号：account_N, password_N, uid_N，N = 1 为最新
public class Preferences {
    private static final String ACCOUNT_FILE = "account_file_name";
    // 最多记住的账号数
    private static final int MAX_ACCOUNTS = 5;
    private final Context context;

    public Preferences(Context context) {
        this.context = context;
    }

    private SharedPreferences preferences(String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public boolean hasData() {
        return preferences(ACCOUNT_FILE).contains("account_1");
    }

    public String getPreferenceData(String file, String key) {
        // A missing key gives "", never null.
        return preferences(file).getString(key, "");
    }

    public String getContentPW(String key) {
        return getPreferenceData(ACCOUNT_FILE, key);
    }

    // 新账号放在最前，去掉同名的旧账号
    public void saveAccount(String account, String password, String uid) {
        List<HashMap<String, String>> accounts = getContentList();
        // The list is read first because clear() is applied before the puts at commit, so only the
        // slots written below remain.
        SharedPreferences.Editor editor = preferences(ACCOUNT_FILE).edit().clear();
        put(editor, 1, account, password, uid);
        int n = 2;
        // E.g. with [new, old] stored, saving "new" again puts the new password in slot 1, skips
        // the old "new" and moves "old" to slot 2. With five stored and a new name, slots 2 to 5
        // take the first four and the fifth is dropped.
        for (int i = 0; accounts != null && i < accounts.size() && n <= MAX_ACCOUNTS; i++) {
            if (!accounts.get(i).get("account").equals(account)) {
                put(editor, n++, accounts.get(i).get("account"), accounts.get(i).get("password"), accounts.get(i).get("uid"));
            }
        }
        // commit() writes synchronously, so a read right after sees the new order.
        editor.commit();
    }

    private void put(SharedPreferences.Editor editor, int n, String account, String password, String uid) {
        editor.putString("account_" + n, account).putString("password_" + n, password).putString("uid_" + n, uid);
    }

    // 最新的在前，没有时返回null
    public List<HashMap<String, String>> getContentList() {
        List<HashMap<String, String>> accounts = new ArrayList<>();
        // Stops at the first gap; saveAccount never leaves one.
        for (int i = 1; preferences(ACCOUNT_FILE).contains("account_" + i); i++) {
            HashMap<String, String> account = new HashMap<>();
            account.put("account", getPreferenceData(ACCOUNT_FILE, "account_" + i));
            account.put("password", getContentPW("password_" + i));
            account.put("uid", getPreferenceData(ACCOUNT_FILE, "uid_" + i));
            accounts.add(account);
        }
        // Callers get null rather than an empty list and must check for it.
        return accounts.isEmpty() ? null : accounts;
    }
}
