/*
 * Tests EMiTransAgent's activation report against a local ConversionServer reached through the
 * JVM's HTTP proxy: what it sends and to which path, when it sends nothing, and when it records
 * isTrans in its LocalStorage. Each test starts the server, grants phone-state permission with a
 * fixed IMEI, and inits AppInfoUtil with one Properties object; tests change that object before
 * calling init. The report arrives after init returns, so tests poll with waitFor or sleep before
 * checking the server.
 */
package com.ly.plugins.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.telephony.TelephonyManager;

import com.ly.plugins.HostSupport;
import com.ly.utils.AppInfoUtil;

import conversion.ConversionServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class EMiTransAgentTest {
    private static final String IMEI = "861234567890123";

    /**
     * AppInfoUtil gets this same object, and the tests rely on changes made to it after
     * AppInfoUtil.init reaching the agent at its own init.
     */
    private final Properties properties = HostSupport.agentProperties();
    private final Application app = RuntimeEnvironment.getApplication();
    private ConversionServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = HostSupport.startConversionServer();
        // With READ_PHONE_STATE granted the agent can read this IMEI; the report carries its md5,
        // not the raw number.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(IMEI);
        AppInfoUtil.init(app, properties);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private EMiTransAgent init() {
        EMiTransAgent agent = new EMiTransAgent();
        agent.init(activity);
        return agent;
    }

    private boolean isTrans(EMiTransAgent agent) {
        return agent.getLocalStorage().getBoolean("isTrans", false);
    }

    @Test
    public void activationIsReportedOnceAndRemembered() throws Exception {
        EMiTransAgent agent = init();
        assertTrue(HostSupport.waitFor(() -> isTrans(agent)));
        Map<String, String> conversion = server.conversions.get(0);
        assertEquals("/global/log", conversion.get("path"));
        assertEquals("2882303761", conversion.get("appId"));
        assertEquals("31507", conversion.get("customer_id"));
        assertEquals("APP_ACTIVE", conversion.get("conv_type"));
        assertEquals(EMiTransAgent.md5(IMEI), conversion.get("imei"));
        assertEquals("7f1c9a2e-oaid", conversion.get("oaid"));

        // The second agent uses the same preferences file, named by the agent's name, so it finds
        // isTrans already set; the server must still have seen only one request.
        init();
        // When nothing should happen there is no event to wait for, so a fixed pause gives a stray
        // request time to arrive.
        Thread.sleep(300);
        assertEquals(1, server.requests.get());
    }

    @Test
    public void debugPropertySendsToTestPath() throws Exception {
        properties.setProperty("EMI_debug", "true");
        init();
        assertTrue(HostSupport.waitFor(() -> !server.conversions.isEmpty()));
        assertEquals("/global/test", server.conversions.get(0).get("path"));
    }

    @Test
    public void missingKeyOrDeviceIdSendsNothing() throws Exception {
        // Two cases: first the encrypt key is missing; then the key is back but there is neither
        // OAID nor phone-state permission. Neither init may reach the server.
        properties.remove("EMI_encryptKey");
        init();
        properties.setProperty("EMI_encryptKey", "encrypt-key");
        properties.remove("OAID");
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        EMiTransAgent agent = init();
        Thread.sleep(300);
        assertEquals(0, server.requests.get());
        assertFalse(isTrans(agent));
    }

    @Test
    public void rejectedConversionLeavesIsTransUnset() throws Exception {
        // The agent signs with a key the server does not share, so the request is counted but no
        // conversion accepted, and isTrans stays false.
        properties.setProperty("EMI_signKey", "another-key");
        EMiTransAgent agent = init();
        assertTrue(HostSupport.waitFor(() -> server.requests.get() == 1));
        Thread.sleep(300);
        assertTrue(server.conversions.isEmpty());
        assertFalse(isTrans(agent));
    }

    @Test
    public void md5UrlEncodeAndEncryptGiveKnownValues() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EMiTransAgent.md5("abc"));
        // The CJK character becomes the two bytes %D6%D0 (GBK, not UTF-8, which gives three);
        // space becomes + and & becomes %26.
        assertEquals("%D6%D0+a%26b", EMiTransAgent.urlEncode("\u4e2d a&b"));
        // The output is Base64, so two input characters give two bytes, written as four characters
        // with one padding sign; empty input gives null, not an empty string.
        assertEquals("Cgk=", EMiTransAgent.encrypt("ab", "k"));
        assertNull(EMiTransAgent.encrypt("", "k"));
    }
}
