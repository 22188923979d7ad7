/*
 * Holds one prop's data. Only type must be given, and count is the only property that can change.
 */
package com.evdator.english.applet.game.play

/**
 * As a data class, its equality and copy cover all nine properties.
 */
data class PropParam(
    val type: String,
    val id: String = "",
    val name: String = "",
    var count: Int = 0,
    val desc: String = "",
    val desc2: String? = null,
    val timeout: Boolean = false,
    val wordEnglish: String = "",
    val wordChinese: String = "",
){
    // Printed under the short name "Param"
    override fun toString(): String =
        "Param(type=$type, id=$id, name=$name, count=$count, desc=$desc, desc2=$desc2, " +
            "timeout=$timeout, wordEnglish=$wordEnglish, wordChinese=$wordChinese)"
}
