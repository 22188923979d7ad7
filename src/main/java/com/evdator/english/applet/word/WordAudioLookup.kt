/*
 * Loads the asset words_audio.json on first call into a lowercased set and caches it. Later calls
 * answer case-insensitive membership checks from that set without reading the asset again.
 */
package com.evdator.english.applet.word

import android.content.Context
import com.google.gson.Gson

/** Checks whether a word appears in the bundled words_audio.json list. */
object WordAudioLookup {
    private var words: HashSet<String>? = null

    fun hasAudio(context: Context, word: String): Boolean {
        val set = words ?: run {
            val json = context.assets.open("words_audio.json").bufferedReader().use { it.readText() }
            Gson().fromJson(json, Array<String>::class.java)!!
                .mapTo(HashSet()) { it.lowercase() }
                .also { words = it }
        }
        return word.lowercase() in set
    }
}
