package com.galneza.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存登录过的账号（最近的在前）和当前登录的用户。
 */
public class UserManager {
    private static final String PREFS = "sj_accounts";
    private static UserManager instance;
    private SharedPreferences preferences;
    private List<UserInfo> accounts = new ArrayList<>();
    private UserInfo currentUser;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        List<UserInfo> saved = new Gson().fromJson(preferences.getString("accounts", "[]"), new TypeToken<List<UserInfo>>() {
        }.getType());
        accounts = saved != null ? saved : new ArrayList<UserInfo>();
        // 当前用户：最近一个标记为已登录的账号
        currentUser = null;
        for (UserInfo user : accounts) {
            if (user.loggedIn) {
                currentUser = user;
                break;
            }
        }
    }

    public List<UserInfo> getAccounts() {
        return accounts;
    }

    public UserInfo getCurrentUser() {
        return currentUser;
    }

    // 登录成功：账号移到列表最前并成为当前用户
    public void saveAccount(String userName, String password, String token) {
        deleteAccount(userName);
        UserInfo user = new UserInfo();
        user.userName = userName;
        user.password = password;
        user.userId = userName;
        user.token = token;
        user.loggedIn = true;
        accounts.add(0, user);
        currentUser = user;
        store();
    }

    public void deleteAccount(String userName) {
        for (int i = accounts.size() - 1; i >= 0; i--) {
            if (accounts.get(i).userName.equals(userName)) {
                accounts.remove(i);
            }
        }
        store();
    }

    private void store() {
        if (preferences != null) {
            preferences.edit().putString("accounts", new Gson().toJson(accounts)).apply();
        }
    }
}
