package com.evdator.english.applet.game.play.video;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface VideoCallbacks {
}
