/*
 * Stores the login history as one Gson JSON array of UserData under a single preference key.
 * savePwd reads the whole list through getUserData, drops any older entry with the same user name
 * and login type, puts the new entry first and writes the list back. Both methods use the
 * no-argument SPUtil.getInstance(), so nothing is read or saved until some code has called
 * SPUtil.getInstance(Context).
 */
package com.lorriria.game.library_common.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the accounts that logged in with a user name, newest first, in the app preferences
 * (key "accountHistory"). The login page lists them as its account history.
 */
public class SaveLoginUtil {

    private static final String TAG = "SaveLoginUtil";
    private static final String KEY = "accountHistory";

    public static void savePwd(String username, String password, String loginType) {
        SPUtil spUtil = SPUtil.getInstance();
        if (spUtil == null || TextUtils.isEmpty(username)) {
            Log.d(TAG, "savePwd: nothing saved");
            return;
        }
        List<UserData> list = getUserData();
        // The loop walks backwards so that removing an entry does not shift the entries still to
        // be visited. Afterwards each pair of user name and login type appears at most once.
        for (int i = list.size() - 1; i >= 0; i--) {
            UserData old = list.get(i);
            if (TextUtils.equals(old.getUsername(), username) && TextUtils.equals(old.getLoginType(), loginType)) {
                list.remove(i);
            }
        }
        UserData data = new UserData();
        data.setUsername(username);
        data.setPassword(password);
        data.setLoginType(loginType);
        // Inserting at index 0 keeps the list newest first.
        list.add(0, data);
        spUtil.putString(KEY, new Gson().toJson(list));
    }

    public static List<UserData> getUserData() {
        SPUtil spUtil = SPUtil.getInstance();
        String json = spUtil == null ? "" : spUtil.getString(KEY);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<UserData> list = new Gson().fromJson(json, new TypeToken<List<UserData>>() {
        }.getType());
        // A stored JSON null parses to null and is turned into an empty list. Each call returns a
        // freshly parsed list, so savePwd can change it.
        return list == null ? new ArrayList<UserData>() : list;
    }

    public static class UserData {
        private String username;
        private String password;
        private String loginType;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getLoginType() {
            return loginType;
        }

        public void setLoginType(String loginType) {
            this.loginType = loginType;
        }
    }
}
