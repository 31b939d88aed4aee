/*
 * Reports game role data to a server. Each method builds request parameters from the role and the
 * MWSDK configuration, plus the user token and device details for role login. It signs them with
 * the app key, posts them to a path under the given base URL and logs the JSON reply. Results are
 * only logged: a failure at any step is caught and logged, and nothing is returned to the caller.
 */
package com.mw.sdk.role;

import android.app.Activity;
import android.text.TextUtils;

import com.mw.sdk.MWSDK;
import com.mw.sdk.UserExtraData;
import com.mw.sdk.log.SdkLog;
import com.mw.sdk.utils.DeviceUtils;
import com.mw.sdk.utils.EncryptUtils;
import com.mw.sdk.utils.MWHttpUtils;
import com.mw.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RoleReporter {
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static RoleReporter instance;



    private RoleReporter() {
    }

    public static RoleReporter getInstance() {
        if (instance == null) {
            instance = new RoleReporter();
        }
        return instance;
    }

    /**
     * Sends the full role profile to url + "/api/roleLogin"; the activity is used only to read the
     * device id.
     */
    public void submitRoleInfo(final Activity context, final String url, final UserExtraData role) {
        try {


            // A null token makes the getOpen_id call below throw, and the outer catch logs it.
            UToken uToken= MWSDK.getInstance().getUToken();

            Map<String, String> reqParams = new HashMap<String, String>();
            reqParams.put("role_id", "" + role.getRoleID());
            reqParams.put("open_id", ""+uToken.getOpen_id());
            reqParams.put("role_name", "" + role.getRoleName());
            // Empty or null token and device values are replaced by "0"; role fields are joined to
            // an empty string, so a null object field would be sent as the text "null".
            reqParams.put("channel_user_id",  !TextUtils.isEmpty(uToken.getChannel_user_id())? uToken.getChannel_user_id():"0");
            reqParams.put("channel_user_name", !TextUtils.isEmpty(uToken.getChannel_user_name())?uToken.getChannel_user_name():"0");
            reqParams.put("game_id", MWSDK.getInstance().getGameID());
            reqParams.put("app_id", MWSDK.getInstance().getAppID());
            reqParams.put("server_id", ""+ role.getServerID());
            reqParams.put("server_name", ""+ role.getServerName());
            reqParams.put("channel_id", "" + MWSDK.getInstance().getCurrChannel());
            reqParams.put("device_no", !TextUtils.isEmpty(DeviceUtils.getDeviceId(context))?DeviceUtils.getDeviceId(context):"0");
            reqParams.put("os", "1");
            reqParams.put("grade", ""+role.getRoleLevel());
            reqParams.put("os_version", !TextUtils.isEmpty(DeviceUtils.getOsVersion())?DeviceUtils.getOsVersion():"0");
            reqParams.put("device_model",  !TextUtils.isEmpty(DeviceUtils.getDeviceModel())? DeviceUtils.getDeviceModel():"0");

           // The signature is computed before "sign" is added, so it covers every other parameter
           // but not itself.
           String sign = EncryptUtils.generateSign(reqParams, MWSDK.getInstance().getAppKey());
            reqParams.put("sign", sign);
            SdkLog.debug("MWSDK", "submit params "+reqParams.toString());

            String jsonStr = MWHttpUtils.httpPost(url + "/api/roleLogin", reqParams);
            // A null or blank reply ends the call without any log entry.
            if (jsonStr ==null || jsonStr.trim().length() <= 0) {

                return;
            }


            JSONObject jsonObj = new JSONObject(jsonStr);
            int state = jsonObj.getInt("code");

            String message = jsonObj.getString("message");
            SdkLog.debug("MWSDK", "submit message ==" + message );
            // Only code 1 counts as success; a missing "code" or "message" key makes JSONObject
            // throw into the catch.
            if (state != 1) {
                SdkLog.debug("MWSDK", "submit user info failed. the state is " + state);
            } else {
                SdkLog.debug("MWSDK", "submit user info success");
            }
        } catch (Exception e) {
            SdkLog.error("MWSDK", "submit user info failed.\n" + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Sends only the role id, level and game and app ids to "/api/setRoleGrade", signed the same
     * way as submitRoleInfo.
     */
    public void submitRoleGrade(final Activity context, final String url, final UserExtraData role) {
        try {

            Map<String, String> reqParams = new HashMap<String, String>();
            reqParams.put("role_id", "" + role.getRoleID());
            reqParams.put("game_id", MWSDK.getInstance().getGameID());
            reqParams.put("app_id", MWSDK.getInstance().getAppID());
            reqParams.put("grade", ""+role.getRoleLevel());

            String sign = EncryptUtils.generateSign(reqParams, MWSDK.getInstance().getAppKey());
            reqParams.put("sign", sign);
            SdkLog.debug("MWSDK", "submit params "+reqParams.toString());

            String jsonStr = MWHttpUtils.httpPost(url + "/api/setRoleGrade", reqParams);
            if (jsonStr ==null || jsonStr.trim().length() <= 0) {

                return;
            }


            JSONObject jsonObj = new JSONObject(jsonStr);
            int state = jsonObj.getInt("code");

            String message = jsonObj.getString("message");
            if (state != 1) {
                // Unlike submitRoleInfo, the server message is logged only on failure.
                SdkLog.debug("MWSDK", "submit user info failed. the state is " + state+":message="+message);
            } else {
                SdkLog.debug("MWSDK", "submit user info success");
            }
        } catch (Exception e) {
            SdkLog.error("MWSDK", "submit user info failed.\n" + e.getMessage());
            e.printStackTrace();
        }

    }
}
