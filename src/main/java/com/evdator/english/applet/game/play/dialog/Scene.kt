package com.evdator.english.applet.game.play.dialog

/** 弹窗场景：预习 / 结算 */
enum class Scene { PREVIEW, RESULT }
