package com.alberio.muf.plugin;

/**
 * 标记类所属的SDK模块
 */
public @interface ModuleAnnotation {
    String value();
}
