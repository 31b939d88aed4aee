/*
 * Checks that role reports from the game page reach the channel server and the framework server
 * only after a login. The role helper builds the JSON the page passes to enterGame and roleUp,
 * varying only name and level. Each recorded report is compared as one joined row of fields, so a
 * mismatch shows the whole row.
 */
package com.mw.sdk;

import static org.junit.Assert.assertEquals;

import java.util.Map;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.ChannelServer;
import standin.FrameworkServer;

@RunWith(RobolectricTestRunner.class)
public class RoleReportTest {

    /**
     * Role id 7001, server 12 and server name 十二服 are fixed here and are what the assertions below
     * expect.
     */
    private static String role(String name, int level) {
        return "{\"vipLv\":2,\"guildName\":\"g\",\"viplevel\":2,\"roleCreateTime\":1700000000,\"currTime\":1700000100,"
                + "\"zslv\":1,\"actorid\":7001,\"actorname\":\"" + name + "\",\"uid\":\"u\",\"userlevel\":" + level
                + ",\"serverid\":12,\"userServer\":\"十二服\",\"fightvalue\":\"900\",\"moneynum\":\"50\"}";
    }

    @Test
    public void enterGameAndRoleUpReachTheChannelAndTheFramework() throws Exception {
        Device device = new Device().start(null);
        device.js("enterGame", role("剑客", 10));
        // Before any login, enterGame is refused with a please-log-in toast and nothing reaches
        // the channel.
        assertEquals("请先登录", device.toast());
        assertEquals(0, ChannelServer.roles.size());

        device.type("et_name", "demo001");
        device.type("et_pwd", "123456");
        device.click("rlt_login");
        device.js("enterGame", role("剑客", 10));
        device.js("roleUp", role("剑客", 11));
        // A roleUp with an empty name is sent third, but only two channel reports and two
        // framework reports are expected, so it adds none.
        device.js("roleUp", role("", 12));

        assertEquals(2, ChannelServer.roles.size());
        // Reports 0 and 1 carry levels 10 and 11, the same role id and name, and the uid
        // ChannelServer holds for demo001.
        for (int i = 0; i < 2; i++) {
            Map<String, String> channel = ChannelServer.roles.get(i);
            assertEquals("7001|剑客|" + (10 + i) + "|12|十二服|" + ChannelServer.account("demo001").uid,
                    channel.get("roleId") + "|" + channel.get("roleName") + "|" + channel.get("roleLevel") + "|"
                            + channel.get("serverId") + "|" + channel.get("serverName") + "|" + channel.get("uid"));
        }
        // The framework gets a roleLogin for enterGame and a setRoleGrade for the level-up; the
        // second is checked only for role id and grade.
        assertEquals(2, FrameworkServer.ROLE_REPORTS.size());
        Map<String, String> login = FrameworkServer.ROLE_REPORTS.get(0);
        assertEquals("/api/roleLogin|7001|剑客|10|12|十二服", login.get("api") + "|" + login.get("role_id") + "|"
                + login.get("role_name") + "|" + login.get("grade") + "|" + login.get("server_id") + "|" + login.get("server_name"));
        Map<String, String> grade = FrameworkServer.ROLE_REPORTS.get(1);
        assertEquals("/api/setRoleGrade|7001|11", grade.get("api") + "|" + grade.get("role_id") + "|" + grade.get("grade"));
    }
}
