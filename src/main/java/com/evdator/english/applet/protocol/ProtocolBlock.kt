package com.evdator.english.applet.protocol

/** 一个内容块。 */
data class ProtocolBlock(val style: ProtocolTextActivity.Style, val text: String)
