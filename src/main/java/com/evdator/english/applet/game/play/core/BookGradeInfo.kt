/*
 * Identifiers of the book, series and grade that level requests are made for.
 */
package com.evdator.english.applet.game.play.core

class BookGradeInfo(
    val bookId: String?,
    val seriesId: String?,
    val gradeBookId: String,
    val grade: Int,
)
