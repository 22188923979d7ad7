/*
 * Marks a named section break among WordTableAdapter's rows, shown as plain text.
 */
package com.evdator.english.applet.game.book

class SectionHeaderRow(val name: String)
