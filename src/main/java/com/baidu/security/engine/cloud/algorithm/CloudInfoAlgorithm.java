package com.baidu.security.engine.cloud.algorithm;

import com.alberio.muf.plugin.ModuleAnnotation;

/**
 * 云查数据的加解密与文件5个key的计算
 */
@ModuleAnnotation("794a610aa411f8fc485a4f9f4252f18b-jetified-wxgz_safe_main_aar-release-runtime")
public interface CloudInfoAlgorithm {

    byte[] cecEncData(byte[] data);

    String cecDecData(byte[] data);

    /**
     * 文件信息、文件hash、包名、包名hash、版本号
     */
    String[] get5Keys(String path);
}
