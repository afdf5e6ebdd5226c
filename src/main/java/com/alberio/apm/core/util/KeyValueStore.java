package com.alberio.apm.core.util;

import android.content.SharedPreferences;

import com.alberio.muf.plugin.ModuleAnnotation;

/**
 * 基于SharedPreferences的键值存储
 */
@ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
public final class KeyValueStore {

    private final SharedPreferences preferences;

    public final Editor editor;

    public KeyValueStore(SharedPreferences preferences) {
        this.preferences = preferences;
        this.editor = new Editor(preferences.edit());
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    /**
     * 写入，apply后生效
     */
    @ModuleAnnotation("8f075ee9102dcc4ac693bd4adbed988c-jetified-wsapm-sdk-v1.6.1")
    public static final class Editor {
        private final SharedPreferences.Editor editor;

        private Editor(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public void putString(String key, String value) {
            editor.putString(key, value);
        }

        public void apply() {
            editor.apply();
        }
    }
}
