/*
 * Wraps one word's JsonObject. The first and last flags mark its place within a group for
 * WordTableAdapter.
 */
package com.evdator.english.applet.game.book

import com.google.gson.JsonObject

class WordRow(val obj: JsonObject) {
    var first: Boolean = false
    var last: Boolean = false
}
