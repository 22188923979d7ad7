package com.evdator.english.applet.word

import android.app.Activity
import com.evdator.english.applet.net.RequestClient
import com.google.gson.JsonObject

/** Looks a word up in the server dictionary (GET english/word/detail). */
object WordJsonLoader {
    /** The word's JSON (phonetic, baseWord, grade, tenses, partSpeech), or null when the request fails. */
    suspend fun findWord(activity: Activity, word: String): JsonObject? = try {
        RequestClient.request(activity) { wordDetail(word) } as? JsonObject
    } catch (e: RequestClient.BizException) {
        null
    }
}
