package com.baidu.security.engine.cloud.algorithm.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.baidu.security.app.AppContext;
import com.baidu.security.common.SdkConstants;
import com.baidu.security.engine.cloud.config.AvpSdkConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Jobs 5 to 7.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaCloudInfoAlgorithmTest {

    private final JavaCloudInfoAlgorithm algorithm = new JavaCloudInfoAlgorithm();

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void cloudDataRoundTrips() {
        byte[] plain = "scan result 扫描".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = algorithm.cecEncData(plain);
        assertFalse(Arrays.equals(plain, sealed));
        assertEquals("scan result 扫描", algorithm.cecDecData(sealed));
    }

    @Test
    public void fiveKeysOfPackagePlainAndMissingFiles() throws Exception {
        File apk = new File("target/apm.ap_");
        String[] keys = algorithm.get5Keys(apk.getPath());
        assertEquals(apk.length() + ":" + apk.lastModified(), keys[0]);
        assertEquals(32, keys[1].length());
        assertEquals("com.alberio.apm", keys[2]);
        assertEquals("9df301a77e8bcf070e1832247a58eec7", keys[3]);
        assertEquals("1", keys[4]);

        File plain = File.createTempFile("plain", ".txt");
        Files.writeString(plain.toPath(), "abc");
        keys = algorithm.get5Keys(plain.getPath());
        assertArrayEquals(new String[] {"3:" + plain.lastModified(), "900150983cd24fb0d6963f7d28e17f72", "",
                "d41d8cd98f00b204e9800998ecf8427e", "0"}, keys);

        assertArrayEquals(new String[5], algorithm.get5Keys(plain.getPath() + ".missing"));
        Files.writeString(plain.toPath(), "");
        assertArrayEquals(new String[5], algorithm.get5Keys(plain.getPath()));
    }

    @Test
    public void sdkSwitchKeepsDebugAsLoaded() {
        boolean loaded = AvpSdkConfig.enabled;
        SdkConstants.debug = !SdkConstants.debug;
        try {
            assertEquals(loaded, AvpSdkConfig.enabled);
            assertEquals(loaded, !SdkConstants.debug);
        } finally {
            SdkConstants.debug = !SdkConstants.debug;
        }
    }
}
