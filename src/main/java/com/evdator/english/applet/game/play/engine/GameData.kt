package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.core.getArr
import com.evdator.english.applet.core.getStr
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * One level item's parse state: the fields [GameDataParser.parseGameData] reads from the item
 * JSON, and the lines and counts it fills in.
 */
class GameData(json: JsonObject) {
    val videoId: String = json.getStr("id")
    val mode: String = json.getStr("type")
    val segArray: JsonArray = json.getArr("segments")
    val questionWords: List<JsonObject> = PlayItemData(json).questionWords
    /** Question words that could not be located in their line. */
    val unplacedWords: MutableList<JsonObject> = ArrayList()
    var narratorEnd: Double = 0.0
    var narratorCount: Int = 0

    /** Lower bound for moving a question line's start earlier: the narrator's end. */
    val videoEnd: Double get() = narratorEnd
    var posList: ArrayList<SubtitleLine> = ArrayList()
    var questionCount: Int = 0
    var cnList: ArrayList<SubtitleLine> = ArrayList()
}
