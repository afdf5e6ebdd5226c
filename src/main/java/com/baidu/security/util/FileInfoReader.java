package com.baidu.security.util;

import com.alberio.muf.plugin.ModuleAnnotation;

import java.io.File;

/**
 * 文件自身信息：长度与修改时间
 */
@ModuleAnnotation("794a610aa411f8fc485a4f9f4252f18b-jetified-wxgz_safe_main_aar-release-runtime")
public class FileInfoReader {

    /**
     * @return "长度:修改时间"，文件不可读时为null
     */
    public static String read(String path) {
        File file = new File(path);
        return file.canRead() ? file.length() + ":" + file.lastModified() : null;
    }
}
