/*
 * Maps a mode type to its controller factory and display name, and falls back to the segment
 * entries for any unknown type.
 */
package com.evdator.english.applet.game.play.core

object GameModeRegistry {
  private const val FALLBACK = "segment"

  private val factories: LinkedHashMap<String, () -> GameController> = linkedMapOf(
    "blank" to BlankModeFactory,
    "segment" to SegmentModeFactory,
    "knowledge" to KnowledgeModeFactory,
    "mid" to MidModeFactory,
  )

  private val modeNames = mapOf(
    "blank" to "听力提升",
    "segment" to "单词强化",
    "knowledge" to "考点掌握",
    "mid" to "阅读提升",
  )

  private val BLANK_LIKE: Set<String> = setOf("blank", "knowledge")

  fun createMode(type: String): GameController {
    // An unknown type such as "quiz" builds the segment mode; getModeName does the same, null
    // included.
    val factory = factories[type] ?: factories.getValue(FALLBACK)
    return factory()
  }

  fun isBlankLike(type: String?): Boolean = type in BLANK_LIKE

  fun getModeName(type: String?): String {
    return modeNames[type] ?: modeNames.getValue(FALLBACK)
  }
}
