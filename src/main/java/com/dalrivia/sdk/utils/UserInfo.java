/*
 * Backs up remembered accounts as a Properties file named "dzw_accounts" in the root of external
 * storage. saveUsers overwrites it, userMap reads it back and isFile tells whether it exists.
 */
package com.dalrivia.sdk.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

// 外部存储上的账号文件：user0 = "account:password:uid"，user0 为最新
public class UserInfo {
    /**
     * The path is resolved when the object is created.
     */
    private final File file = new File(Environment.getExternalStorageDirectory(), "dzw_accounts");

    public boolean isFile() {
        return file.isFile();
    }

    public Map<Object, Object> userMap() {
        Properties users = new Properties();
        // If the file is missing or unreadable, the error is printed and an empty map is returned.
        try (Reader in = new FileReader(file)) {
            users.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return users;
    }

    public void saveUsers(List<HashMap<String, String>> accounts) {
        Properties users = new Properties();
        for (int i = 0; i < accounts.size(); i++) {
            Map<String, String> account = accounts.get(i);
            // Index i becomes key "user" + i, so dave with password pw and uid 1 at index 0 is
            // stored as user0=dave:pw:1.
            users.setProperty("user" + i, account.get("account") + ":" + account.get("password") + ":" + account.get("uid"));
        }
        try (Writer out = new FileWriter(file)) {
            users.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
