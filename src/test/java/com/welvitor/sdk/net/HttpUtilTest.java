package com.welvitor.sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.mw.sdk.AssetUtils;
import com.welvitor.sdk.QmSDK;
import com.welvitor.sdk.entity.CPInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.StandIns;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {

    @Test
    public void requestAndReplyRoundTripEncryptedWithTheShippedKey() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> config = AssetUtils.loadAssetProperties(app, "mw_developer_config.properties");
        QmSDK.setCPInfo(new CPInfo(config.get("APPID"), config.get("APPKEY")));
        Map<String, String> login = DataInterface.getLogin("demo001", "123456", app);
        assertTrue("more than one RSA block out", login.toString().length() > 117);

        String reply = HttpUtil.postRequest(DataInterface.newApi5 + "login", login);

        JSONObject json = new JSONObject(reply);
        assertEquals(json.toString(), 1, json.getInt(ConstantApi.RETURNCODE));
        JSONObject data = json.getJSONObject(ConstantApi.DATA);
        assertEquals("demo001", data.getString("account"));
        assertTrue("more than one RSA block back", reply.length() > 117);
    }
}
