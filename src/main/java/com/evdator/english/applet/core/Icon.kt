package com.evdator.english.applet.core

/**
 * Toast 提示的图标类型。
 */
enum class Icon {
    /** 不显示图标。 */
    NONE,
    /** 显示成功图标。 */
    SUCCESS,
    /** 显示错误图标。 */
    ERROR
}
