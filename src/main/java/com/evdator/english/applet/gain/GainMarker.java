/*
 * Empty final class that declares no fields or methods of its own.
 */
package com.evdator.english.applet.gain;

public final class GainMarker {
}
