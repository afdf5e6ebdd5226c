/*
 * Reads optional key=value settings from alberio_apm.conf in the external storage root into a
 * singleton's Properties set. The private constructor runs once, when SingletonHolder's static
 * INSTANCE is initialized. It finds the root through getApmRoot and loads the file only if it
 * exists. Any exception there is swallowed and leaves properties null. Callers go through
 * SingletonHolder.getInstance().getString, which returns null when no file was loaded or the key
 * is absent, and a trimmed value otherwise.
 */
package com.alberio.apm.core.config;

import android.os.Environment;

import com.alberio.apm.core.ApmLog;
import com.alberio.muf.plugin.ModuleAnnotation;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 从外部存储根目录下的配置文件读取配置
 * 文件格式：key=value
 * APM的config目录:/sdcard/alberio_apm.conf
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public final class ApmConfigFile {

    /**
     * 配置文件的名称
     */
    private static final String CONFIG_FILE_NAME = "alberio_apm.conf";

    /**
     * Key
     */
    @ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
    public static final class ConfigKeys {
        public static final String REPORT_SERVER_URL = "report_server_url"; //日志上传地址
        public static final String MASP_CONFIG = "masp_config";
    }

    /**
     * 配置属性集合
     */
    private Properties properties = null; // NOSONAR

    /**
     * 类默认构造
     */
    private ApmConfigFile() {
        // Failure here is silent: a missing storage root, a missing file or any exception leaves
        // properties null, so every later getString returns null.
        try {
            File root = getApmRoot();
            if (root != null) {
                File file = new File(root, CONFIG_FILE_NAME);
                if(file.exists()) {
                    loadFile(file);
                }
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * 取得单例
     *
     * @return 本类的实例
     */
    private static ApmConfigFile getInstance() {
        // Delegates to the holder, so the instance comes from the holder's static field and is
        // created when SingletonHolder is first initialized.
        return SingletonHolder.getInstance();
    }

    /**
     * 加载文件中的配置加载到properties中
     *
     * @param file 配置文件
     */
    private void loadFile(File file) {
        // Reads into a fresh Properties and assigns the field only after a complete read, so an
        // IOException keeps the previous set (or null) instead of a partly filled one.
        Properties prop = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            prop.load(in);
        } catch (IOException ioe) {
            return;
        }
        //将生成的properties给成员properties赋值
        this.properties = prop;
    }


    /**
     * 增加属性
     *
     * @param name 属性名称
     * @param value 属性值
     */
    private void putProperty(String name, String value) {
        // Without a loaded file there is no set to add to, so the value is dropped instead of a
        // new set being created.
        if (this.properties == null) {
            return;
        }
        this.properties.setProperty(name, value);
    }

    /**
     * 返回key对应的值
     *
     * @param key 关键字值
     * @return String 返回关键字对应的字符串
     */
    private String getValue(String key) {
        return getString(key);
    }

    /**
     * 重新加载文件
     */
    private void reload() {
        // Same lookup as the constructor; a missing root or file leaves the current properties
        // unchanged, and a read error inside loadFile keeps them too.
        File root = getApmRoot();
        if (root == null) {
            return;
        }
        File file = new File(root, CONFIG_FILE_NAME);
        if (!file.exists()) {
            return;
        }
        loadFile(file);
    }


    /**
     * 根据关键字取得字符串值
     *
     * @param key 输入参数 关键字
     * @return 关键字对应的值
     */
    public String getString(String key) {
        if (this.properties == null) {
            return null;
        }
        // The value is trimmed, so a line "key=abc  " yields "abc"; a key with an empty value
        // returns an empty string, not null.
        String value = this.properties.getProperty(key);
        if (value == null) {
            return null;
        }
        return value.trim();
    }


    /**
     * 获取外部存储根目录
     *
     * @return 目录，不可用时返回null
     */
    private File getApmRoot() {
        File root = null;
        String storageState = Environment.getExternalStorageState();
        // Storage counts as unavailable only when it is both not mounted and removable;
        // non-removable storage proceeds even when not reported as mounted.
        if (!Environment.MEDIA_MOUNTED.equals(storageState) && Environment.isExternalStorageRemovable()) {
            ApmLog.e("FileUtils", "the external storage not available");
        } else {
            File externalPath = Environment.getExternalStorageDirectory();
            File dirFile = new File(externalPath, "");
            if (dirFile.exists()) {
                if (dirFile.isDirectory()) {
                    root = dirFile;
                } else {
                    ApmLog.e("FileUtils", "the dirName : has already exit, " +
                            " can't use this name");
                }
            } else {
                // When the storage root does not exist a single mkdir is tried; if it fails, null
                // is returned and the config file is never read.
                boolean isSucceed = dirFile.mkdir();

                if (isSucceed) {
                    root = dirFile;
                } else {
                    ApmLog.e("FileUtils", "the dirName :  create failure");
                }

            }
        }

        return root;
    }



    /**
     * 单例持有类
     */
    @ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
    public static final class SingletonHolder {
        /**
         * ApmConfigFile的实例
         */
        private static final ApmConfigFile INSTANCE = new ApmConfigFile();

        /**
         * 私有构造函数
         */
        @SuppressWarnings("unused")
        private SingletonHolder() {
        }

        /**
         * 获取实例函数
         *
         * @return ApmConfigFile的实例
         */
        public static ApmConfigFile getInstance() {
            // INSTANCE is a static final field, so JVM class initialization creates it exactly
            // once, even with concurrent first calls.
            return INSTANCE;
        }
    }
}
