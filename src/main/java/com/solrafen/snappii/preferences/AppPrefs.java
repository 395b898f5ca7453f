package com.solrafen.snappii.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.snappii_corp.camera2pdf.R;
import com.solrafen.snappii.config.UserLoginInfo;

/**
 * The app's settings and what it keeps across starts. A setting not stored yet reads as the
 * value in the app's resources.
 */
public class AppPrefs {
    private static final String SERVER_URL = "serverUrl";
    private static final String APP_DB_ID = "appDbId";
    private static final String BRANCH = "branch";
    private static final String USE_CACHE = "useCache";
    private static final String DEVICE_ID = "deviceId";
    private static final String USER_INFO = "userInfo";

    private final Context context;
    private final SharedPreferences prefs;

    public AppPrefs(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("snappii", Context.MODE_PRIVATE);
    }

    public String getServerUrl() {
        return prefs.getString(SERVER_URL, context.getString(R.string.serverUrl));
    }

    public void setServerUrl(String serverUrl) {
        prefs.edit().putString(SERVER_URL, serverUrl).apply();
    }

    public int getAppDbId() {
        return prefs.getInt(APP_DB_ID, context.getResources().getInteger(R.integer.appDbId));
    }

    public int getBranch() {
        return prefs.getInt(BRANCH, context.getResources().getInteger(R.integer.appBranch));
    }

    public void setBranch(int branch) {
        prefs.edit().putInt(BRANCH, branch).apply();
    }

    public boolean isUseCache() {
        return prefs.getBoolean(USE_CACHE, context.getResources().getBoolean(R.bool.useConfigCache));
    }

    public String getDeviceId() {
        return prefs.getString(DEVICE_ID, null);
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString(DEVICE_ID, deviceId).apply();
    }

    /**
     * Null when nobody is logged in.
     */
    public UserLoginInfo getUserInfo() {
        String json = prefs.getString(USER_INFO, null);
        return json == null ? null : new Gson().fromJson(json, UserLoginInfo.class);
    }

    /**
     * Null forgets the user.
     */
    public void setUserInfo(UserLoginInfo userInfo) {
        prefs.edit().putString(USER_INFO, userInfo == null ? null : new Gson().toJson(userInfo)).apply();
    }
}
