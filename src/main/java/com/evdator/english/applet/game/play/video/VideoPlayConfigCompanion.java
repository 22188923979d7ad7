package com.evdator.english.applet.game.play.video;

/**
 * Declares no fields or methods, so it holds no state.
 */
public final class VideoPlayConfigCompanion {
}
