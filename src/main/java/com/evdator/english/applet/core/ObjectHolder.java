/*
 * Empty class with no fields, methods or constructor of its own.
 */
package com.evdator.english.applet.core;

public final class ObjectHolder {}
