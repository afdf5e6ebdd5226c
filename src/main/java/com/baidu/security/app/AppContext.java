package com.baidu.security.app;

import android.content.Context;

import com.alberio.muf.plugin.ModuleAnnotation;

/**
 * 保存应用传入的Context
 */
@ModuleAnnotation("794a610aa411f8fc485a4f9f4252f18b-jetified-wxgz_safe_main_aar-release-runtime")
public class AppContext {

    private static Context context;

    /**
     * 应用启动时传入Context
     */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
