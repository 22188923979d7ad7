/*
 * Declares no fields or methods and holds no state or behaviour.
 */
package com.evdator.english.applet.feedback;

public final class FeedbackUtils {
}
