/*
 * Holds the game's server-side switches for phone login and real-name and phone requirements as
 * strings that start at "0", and refreshes them from the server. readConfig posts the request on a
 * NewThread. Only a successful reply that parses as a JSON object overwrites the switches, and
 * then all seven are replaced together. Other classes therefore see the defaults until the reply
 * arrives, and keep the previous values after an error.
 */
package com.welvitor.sdk;

import android.app.Activity;
import android.util.Log;

import com.welvitor.sdk.net.DataInterface;
import com.welvitor.sdk.net.ForResult;
import com.welvitor.sdk.net.NewThread;

import org.json.JSONObject;

public class SDKConfig {
    private static final String setting = "getGameConfig";
    private static String is_verified="0";
    private static String is_login_phone="0";
    private static String is_login_realname="0";
    private static String is_realname_and_phone="0";
    private static String is_realname="0";
    private static String is_phone="0";
    private static String contact="0";



    public static String getContact() {
        return contact;
    }

    public static String getIs_login_phone() {
        return is_login_phone;
    }

    public static String getIs_login_realname() {
        return is_login_realname;
    }

    public static String getIs_phone() {
        return is_phone;
    }

    public static String getIs_realname() {
        return is_realname;
    }

    public static String getIs_realname_and_phone() {
        return is_realname_and_phone;
    }

    public static String getIs_verified() {
        return is_verified;
    }

    public static void setContact(String contact) {
        SDKConfig.contact = contact;
    }

    public static void setIs_login_phone(String is_login_phone) {
        SDKConfig.is_login_phone = is_login_phone;
    }

    public static void setIs_login_realname(String is_login_realname) {
        SDKConfig.is_login_realname = is_login_realname;
    }

    public static void setIs_phone(String is_phone) {
        SDKConfig.is_phone = is_phone;
    }

    public static void setIs_realname(String is_realname) {
        SDKConfig.is_realname = is_realname;
    }

    public static void setIs_realname_and_phone(String is_realname_and_phone) {
        SDKConfig.is_realname_and_phone = is_realname_and_phone;
    }

    public static void setIs_verified(String is_verified) {
        SDKConfig.is_verified = is_verified;
    }

    /**
     * 调接口读取游戏配置
     * @param activity
     */
    public static void readConfig(Activity activity) {
        new NewThread().excute4Post(activity, DataInterface.getNewApi5(setting), new ForResult() {
            @Override
            public void onSuccess(String url, String result) {
                try {
                    // Parsing is the only step here that can throw; once it succeeds every field
                    // is assigned, since optString does not throw.
                    JSONObject json = new JSONObject(result);
                    // optString returns an empty string for a missing key. A reply like
                    // {"is_realname":"1"} sets is_realname to "1" and the other six to "", which
                    // compares unequal to "1" just as "0" does.
                    is_verified = json.optString("is_verified");
                    is_login_phone = json.optString("is_login_phone");
                    is_login_realname = json.optString("is_login_realname");
                    is_realname_and_phone = json.optString("is_realname_and_phone");
                    is_realname = json.optString("is_realname");
                    is_phone = json.optString("is_phone");
                    contact = json.optString("contact");
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("SDKConfig","数据异常printStackTrace");
                }

            }

            public void beginOnNetWork(String url) {

            }

            @Override
            public void onError(int statusCode, String result) {


            }
        },DataInterface.getConfig());
    }
}
