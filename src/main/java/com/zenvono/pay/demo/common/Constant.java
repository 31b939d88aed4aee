/*
 * Groups string constants: a storage name, two key names and two HTTPS addresses. Because they are
 * compile-time constants, they are inlined into callers, which must be recompiled after any
 * change.
 */
package com.zenvono.pay.demo.common;

public class Constant {
    public static final String SP_NAME = "userInfo";
    //定义一个访客ID的键名
    public static final String SP_NAME_GUESTID = "GuestId";
    //定义Facebook账号键名
    public static final String SP_NAME_FBID = "FbId";
    //登录验证地址
    public static final String LOGIN_CHECK = "https://api.game.example/WebServer/sdk/checkToken.php";
    //游戏外H5地址
    public static final String GAME_H5_URL = "https://web.game.example/h5/index_android.html";


}
