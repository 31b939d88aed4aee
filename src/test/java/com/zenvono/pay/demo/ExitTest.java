/*
 * Tests the back key on the game screen. It first hides the game page and offers an exit dialog,
 * and ends the process only when exit is confirmed. Because System.exit would end the test JVM,
 * the EndsProcess runner adds the SystemExit interceptor, which turns the call into a
 * SecurityException carrying its status, and it instruments com.mw.sdk so calls from there are
 * caught too. Catching that exception proves exit(0) was reached.
 */
package com.zenvono.pay.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;

import launcher.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Interceptor;
import org.robolectric.internal.bytecode.MethodRef;
import org.robolectric.internal.bytecode.MethodSignature;
import org.robolectric.util.Function;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@RunWith(ExitTest.EndsProcess.class)
public class ExitTest {

    @Test
    public void backAfterTheRoleReportLogsOutAndAsksBeforeEndingTheGame() throws Exception {
        Device device = new Device().start(null);
        device.type("et_name", "demo001");
        device.type("et_pwd", "123456");
        device.click("rlt_login");
        // The role report sent from the game page before back is pressed.
        device.js("enterGame", "{\"vipLv\":1,\"guildName\":\"无\",\"viplevel\":1,\"roleCreateTime\":1700000000,\"currTime\":1700000100,"
                + "\"zslv\":0,\"actorid\":7,\"actorname\":\"勇士\",\"uid\":\"u\",\"userlevel\":12,\"serverid\":3,\"userServer\":\"三服\","
                + "\"fightvalue\":\"100\",\"moneynum\":\"50\"}");
        device.back();
        assertEquals(View.INVISIBLE, device.game.findViewById(device.game.getId("WV_Id")).getVisibility());
        // The exit dialog is looked up in the first reachable window.
        assertNotNull(device.reachable().get(0).findViewById(device.game.getId("negtive")));
        assertNull(device.find("rlt_login"));
        // Cancelling keeps the activity alive and brings the login dialog back, which the next
        // click on rlt_login relies on.
        device.click("negtive");
        assertNull(device.find("negtive"));
        assertFalse(device.game.isFinishing());

        device.click("rlt_login");
        assertNull(device.find("rlt_login"));
        device.back();
        // Confirming exit must reach System.exit(0); reaching fail means the call returned.
        try {
            device.click("positive");
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("System.exit(0)", e.getMessage());
        }
        // The activity is already finishing by the time exit is called.
        assertTrue(device.game.isFinishing());
    }

    /** Runs the app with System.exit ending the test's path instead of its process. */
    public static class EndsProcess extends RobolectricTestRunner {
        public EndsProcess(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected Collection<Interceptor> findInterceptors() {
            // Keeps Robolectric's own interceptors and adds SystemExit to them.
            List<Interceptor> all = new ArrayList<Interceptor>(super.findInterceptors());
            all.add(new SystemExit());
            return all;
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // Instruments com.mw.sdk as well, so its System.exit calls are rewritten and reach the
            // interceptor.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .addInstrumentedPackage("com.mw.sdk").build();
        }
    }

    /** System.exit(status) throws SecurityException("System.exit(status)"). */
    public static class SystemExit extends Interceptor {
        public SystemExit() {
            super(new MethodRef(System.class, "exit"));
        }

        static void exit(int status) {
            throw new SecurityException("System.exit(" + status + ")");
        }

        @Override
        public Function<Object, Object> handle(MethodSignature signature) {
            return new Function<Object, Object>() {
                @Override
                public Object call(Class<?> theClass, Object value, Object[] params) {
                    exit((Integer) params[0]);
                    return null;
                }
            };
        }

        @Override
        public MethodHandle getMethodHandle(String name, MethodType type) throws NoSuchMethodException, IllegalAccessException {
            // Handle to the static exit(int) above, whose (int)void type matches System.exit.
            return MethodHandles.lookup().findStatic(SystemExit.class, "exit", MethodType.methodType(void.class, int.class));
        }
    }
}
