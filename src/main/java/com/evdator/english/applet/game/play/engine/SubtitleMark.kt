package com.evdator.english.applet.game.play.engine

import com.evdator.english.applet.game.play.engine.SubtitleHtml.MarkKind

/** One marked span on a subtitle line (range in cleaned-text indices). */
class SubtitleMark(val range: IntRange, val kind: MarkKind, val trans: String = "")
