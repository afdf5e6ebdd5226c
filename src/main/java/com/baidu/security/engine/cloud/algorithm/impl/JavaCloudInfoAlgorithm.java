/*
 * Implements the cloud-info algorithm in plain Java. Encryption and decryption pass the data to
 * CryptoUtil with one fixed key. get5Keys reads an archive file and returns five strings: file
 * info, a file hash, the package name, a hash of that name, and the version code. AppContext must
 * already hold a Context before get5Keys runs.
 */
package com.baidu.security.engine.cloud.algorithm.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.baidu.security.app.AppContext;
import com.baidu.security.common.SdkConstants;
import com.baidu.security.engine.cloud.algorithm.CloudInfoAlgorithm;
import com.baidu.security.util.CryptoUtil;
import com.baidu.security.util.FileHashReader;
import com.baidu.security.util.FileInfoReader;
import com.baidu.security.util.LogUtil;
import com.baidu.security.util.PackageHashUtil;
import com.alberio.muf.plugin.ModuleAnnotation;

import java.io.File;
import java.util.Arrays;

/**
 * 基于java调用的算法功能
 * 作用：直接使用java的加解密过程，并计算文件的5个key
 */
@ModuleAnnotation("794a610aa411f8fc485a4f9f4252f18b-jetified-wxgz_safe_main_aar-release-runtime")
public class JavaCloudInfoAlgorithm implements CloudInfoAlgorithm {

    /**
     * 加解密使用的秘钥
     */
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    @Override
    public byte[] cecEncData(byte[] data) {
        // Uses the same APP_SECRET as cecDecData.
        return CryptoUtil.encrypt(APP_SECRET, data);
    }

    @Override
    public String cecDecData(byte[] data) {
        return CryptoUtil.decrypt(APP_SECRET, data);
    }

    @Override
    public String[] get5Keys(String path) {
        Context context = AppContext.get();
        // The array always has five slots; if the file is missing or zero-length, every slot stays
        // null.
        String[] keys = new String[5];
        File file = new File(path);
        if (file.exists() && file.length() != 0) {
            keys[0] = FileInfoReader.read(path);
            // A null or empty read becomes "", so filled slots are never null.
            if (TextUtils.isEmpty(keys[0])) {
                keys[0] = "";
            }
            keys[1] = FileHashReader.read(path);
            if (TextUtils.isEmpty(keys[1])) {
                keys[1] = "";
            }
            // If the file cannot be parsed as a package, this is null; the name then stays "" and
            // the code stays 0, so keys[3] is the hash of "".
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, 0);
            String packageName = "";
            int versionCode = 0;
            if (packageInfo != null) {
                packageName = packageInfo.packageName;
                versionCode = packageInfo.versionCode;
            }
            keys[2] = packageName;
            keys[3] = PackageHashUtil.hash(packageName);
            // Turns the int into text; for example, version code 12 gives "12".
            keys[4] = versionCode + "";
            LogUtil.log(SdkConstants.logTag, " JavaCloudInfoAlgorithm 5keys : " + Arrays.toString(keys));
        }
        return keys;
    }
}
