/*
 * Enumerates four file kinds with no fields or behaviour attached.
 */
package com.prilanor.pintu.gallery;

public enum FileKind {

    /**
     * 图标
     */
    ICON_FILE,

    DATA_FILE,

    /**
     * 默认
     */
    DEFAULT_FILE,

    /**
     * 全部
     */
    ALL_FILE,
}
