package com.evdator.english.applet.search

/** One card of the hot-series carousel: the series id, name, description and cover. */
data class SearchItem(
    val id: String,
    val name: String,
    val desc: String,
    val imageUrl: String,
)
