/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.evdator.english.applet.account;

public final class AccountHolder {}
