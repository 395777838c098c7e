/*
 * Holds the login state for the whole process and restores it at startup. onCreate reads the token
 * and a JSON copy of the user from the "login" preferences, and setToken, setUser and logout write
 * each change back. The help number, location and city live only in memory and are lost when the
 * process ends. getInstance and getAppContext work only after onCreate has set the instance.
 */
package cn.dalvero.rent;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.dalvero.rent.fragment.BaseFragment;
import cn.dalvero.rent.model.User;
import cn.dalvero.rent.util.AppInitializer;

import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 应用程序入口：保存登录状态（token 与用户）、客服电话与定位结果
 */
public class MyApplication extends Application {

    private static final String PREFS = "login";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";

    private static MyApplication instance;

    private static final Component component = new Component();

    /**
     * The same date format is used to write and to read the stored user, so the dates survive a
     * round trip.
     */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

    private String token;
    private User user;
    /**
     * setHelpNum turns null into "", so this field is never null.
     */
    private String helpNum = "";
    private LatLng location;
    private String city;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Component getComponent(Context context) {
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Runs before the stored login is read.
        AppInitializer.init(this);
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        token = prefs.getString(KEY_TOKEN, null);
        String json = prefs.getString(KEY_USER, null);
        // A missing user key leaves user null, and isLoggedIn then returns false even if a token
        // was stored.
        user = json == null ? null : gson.fromJson(json, User.class);
    }

    /**
     * All three must hold: a token that is not null, a token that is not empty, and a user.
     */
    public boolean isLoggedIn() {
        return token != null && !token.isEmpty() && user != null;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
        // In SharedPreferences, putString with null removes the key, so a null user is not read
        // back on the next start.
        getSharedPreferences(PREFS, MODE_PRIVATE).edit()
                .putString(KEY_USER, user == null ? null : gson.toJson(user)).apply();
    }

    public void logout() {
        token = null;
        user = null;
        // clear wipes every key in the "login" file, both token and user.
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().clear().apply();
    }

    public String getHelpNum() {
        return helpNum;
    }

    public void setHelpNum(String helpNum) {
        this.helpNum = helpNum == null ? "" : helpNum;
    }

    public LatLng getLocation() {
        return location;
    }

    public void setLocation(LatLng location) {
        this.location = location;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Fragments hand themselves to it when destroyed; there is nothing to inject.
     */
    public static class Component {
        public void inject(BaseFragment fragment) {
        }
    }
}
