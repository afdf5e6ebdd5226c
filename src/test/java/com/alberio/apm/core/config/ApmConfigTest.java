package com.alberio.apm.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.alberio.apm.core.base.ApmContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 1 to 4. ApmConfigFile reads its file once per run, so every test writes the same file first.
 */
@RunWith(RobolectricTestRunner.class)
public class ApmConfigTest {

    private static final String CONFIG = "{\"enabled\":true,\"mode\":\"10101\"}";

    private static int port;

    private Context app;

    @Before
    public void setUp() throws Exception {
        if (port == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
        app = RuntimeEnvironment.getApplication();
        ApmContext.init(app);
        Files.writeString(new File(Environment.getExternalStorageDirectory(), "alberio_apm.conf").toPath(),
                "masp_config =  local-config  \nmasp_config_url=http://127.0.0.1:" + port + "/\n");
    }

    @Test
    public void configFileGivesTrimmedValues() {
        assertEquals("local-config", ApmConfigFile.SingletonHolder.getInstance().getString("masp_config"));
        assertNull(ApmConfigFile.SingletonHolder.getInstance().getString("report_server_url"));
    }

    @Test
    public void localProviderServesOnlyAlberioPackages() {
        LocalConfigProvider provider = new LocalConfigProvider();
        assertEquals("local-config", provider.fetchConfig());
        assertEquals("", provider.getError());

        ApmContext.init(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "org.example.app";
            }
        });
        assertNull(provider.fetchConfig());
    }

    @Test
    public void maspProviderFollowsServerCodesAndFallsBackToCache() throws Exception {
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MaspConfigProvider first = new MaspConfigProvider(app);
        assertEquals("default", first.fetchConfig());

        File served = new File(Files.createTempDirectory("masp").toFile(), "config.json");
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
                "stubs/MaspConfigServer.java", String.valueOf(port), served.getPath()).redirectErrorStream(true).start();
        try {
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
            assertEquals("default", new MaspConfigProvider(app).fetchConfig());
            app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
            assertNull(first.fetchConfig());
            assertFalse(first.getError().isEmpty());

            Files.writeString(served.toPath(), CONFIG);
            assertEquals(CONFIG, first.fetchConfig());
            assertNull(first.getError());

            MaspConfigProvider second = new MaspConfigProvider(app);
            assertEquals(CONFIG, second.fetchConfig());

            server.destroy();
            server.waitFor();
            assertEquals(CONFIG, second.fetchConfig());
        } finally {
            server.destroy();
        }
    }

    @Test
    public void bypassRuleSkipsBlankAndBadAddresses() throws Exception {
        MaspConfig.BypassRule rule = new MaspConfig.BypassRule();
        rule.domain = "example.org";
        rule.ips = new String[] {" 127.0.0.1 ", "", "[1::2", "::1"};
        assertEquals(Arrays.asList(InetAddress.getByName("127.0.0.1"), InetAddress.getByName("::1")),
                rule.resolveAddresses());
        assertEquals("{ domain: example.org ip: [ 127.0.0.1 , , [1::2, ::1]}", rule.toString());

        rule.ips = new String[] {" ", "[bad"};
        assertNull(rule.resolveAddresses());
    }
}
