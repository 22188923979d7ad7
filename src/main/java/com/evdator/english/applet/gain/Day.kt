/*
 * Immutable value holding one day's date, label, today/future flags, level and two totals.
 */
package com.evdator.english.applet.gain

data class Day(
    val date: String,
    val label: String,
    val today: Boolean,
    val future: Boolean,
    val level: Int,
    val study: Long,
    val total: Long,
)
