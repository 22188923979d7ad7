package com.tortator.applet

import androidx.appcompat.app.AppCompatActivity
import com.evdator.english.applet.net.RequestClient
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric

/** Answers [topics] in the segment game on the stand-in (one word right, one wrong each): today's reading, words and stars. */
fun studyForTest(vararg topics: String) = runBlocking {
    val a = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    for (t in topics) {
        val words = JsonArray().apply {
            add(JsonObject().apply { addProperty("wordId", "w1"); addProperty("state", 1) })
            add(JsonObject().apply { addProperty("wordId", "w2"); addProperty("state", 2) })
        }
        RequestClient.request(a) { gameTopicAnswer("segment", JsonObject().apply { addProperty("id", t); add("words", words) }) }
    }
}
