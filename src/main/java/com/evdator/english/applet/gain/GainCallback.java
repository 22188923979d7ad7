package com.evdator.english.applet.gain;

/**
 * Declares no methods, so implementing it adds no obligations.
 */
public interface GainCallback {
}
