/*
 * Empty final class with no fields or methods.
 */
package com.evdator.english.applet.game.play.video;

public final class VideoExtras {
}
