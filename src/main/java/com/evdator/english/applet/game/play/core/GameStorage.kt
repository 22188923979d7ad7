package com.evdator.english.applet.game.play.core

import android.provider.Settings
import com.evdator.english.applet.core.toJsonArray
import com.evdator.english.applet.core.toJsonObject
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.tortator.applet.App
import login.LoginStorage

object GameStorage {
  private const val K_GAME_RESULT = "gameResult"
  private const val K_BOOK_BLANK_LIST = "bookBlankList"
  private const val K_BOOK = "book"
  private const val K_CORRECT_COUNT = "correctCount"
  private const val K_SEGMENT_WORDS_COUNT = "segmentWordsCount"
  private const val K_BLANK_COUNT = "blankCount"
  private const val K_LISTENING_PARAM = "listeningParam"
  private const val K_SHOW_SWIPER_TIP = "showSwiperTip"
  private const val K_ANSWER_START = "answer_start"
  private const val K_HEART = "heart"
  private const val K_SUBTITLE_SCALE = "subtitleScale"
  private const val K_SHIELD_PROP = "shieldProp"
  private const val K_STAR_PROP = "starProp"
  private const val K_SECOND_PROP = "secondProp"
  private const val K_HAS_LEVEL = "hasLevel"

  /** Read the saved level-result object. */
  fun loadGameResult(): JsonObject {
    return LoginStorage.getString(K_GAME_RESULT).toJsonObject()
  }

  /** Persist the level-result object. */
  fun saveGameResult(result: JsonObject) {
    // Saved as JSON text under the same key that loadGameResult reads.
    LoginStorage.putString(K_GAME_RESULT, result.toString())
  }

  /** The device id (ANDROID_ID), as the SLS logs report it; empty when unavailable. */
  fun getDeviceId(): String =
    Settings.Secure.getString(App.instance.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

  /** Read the book blank list and clear it once it holds entries. */
  fun loadBookBlankList(): JsonArray {
    val list = LoginStorage.getString(K_BOOK_BLANK_LIST).toJsonArray()
    // The list is handed out once: after a non-empty read the key is removed, so a later call does
    // not see those entries again. An empty list leaves the key in place.
    if (list.size() > 0) LoginStorage.remove(K_BOOK_BLANK_LIST)
    return list
  }
}
