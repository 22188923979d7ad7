/*
 * Declares an empty final class with no fields or methods.
 */
package com.evdator.english.applet.protocol;

public final class ProtocolHolder {}
