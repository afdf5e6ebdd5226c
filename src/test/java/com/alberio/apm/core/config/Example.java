package com.alberio.apm.core.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;

import com.alberio.apm.core.base.ApmContext;
import com.baidu.security.app.AppContext;
import com.baidu.security.engine.cloud.algorithm.impl.JavaCloudInfoAlgorithm;
import com.baidu.security.engine.cloud.config.AvpSdkConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the app's part and runs every job on the caller's input (kept out of the default test run):
 * mvn -q test -Dtest=Example -Dconf=FILE -Dscan=FILE1,FILE2 -Dtext=TEXT -Dips=IP1,IP2
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE; // a debug build, as in development
        ApmContext.init(app);
        AppContext.init(app);
        Files.copy(Paths.get(System.getProperty("conf")),
                new File(Environment.getExternalStorageDirectory(), "alberio_apm.conf").toPath());

        ApmConfigFile file = ApmConfigFile.SingletonHolder.getInstance();
        System.out.println("masp_config_url: " + file.getString("masp_config_url"));
        System.out.println("report_server_url: " + file.getString(ApmConfigFile.ConfigKeys.REPORT_SERVER_URL));
        System.out.println("local config: " + new LocalConfigProvider().fetchConfig());
        MaspConfigProvider masp = new MaspConfigProvider(app);
        for (int i = 1; i <= 2; i++) {
            System.out.println("masp config (" + i + "): " + masp.fetchConfig() + "; error: " + masp.getError());
        }

        JavaCloudInfoAlgorithm algorithm = new JavaCloudInfoAlgorithm();
        byte[] sealed = algorithm.cecEncData(System.getProperty("text", "").getBytes(StandardCharsets.UTF_8));
        System.out.println("cecEncData length: " + sealed.length);
        System.out.println("cecDecData: " + algorithm.cecDecData(sealed));
        for (String path : System.getProperty("scan", "").split(",")) {
            System.out.println("get5Keys " + path + ": " + Arrays.toString(algorithm.get5Keys(path)));
        }
        System.out.println("AvpSdkConfig.enabled: " + AvpSdkConfig.enabled);

        MaspConfig.BypassRule rule = new MaspConfig.BypassRule();
        rule.ips = System.getProperty("ips", "").split(",");
        System.out.println("bypass rule " + rule + " resolves to: " + rule.resolveAddresses());
    }
}
