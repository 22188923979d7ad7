/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.evdator.english.applet.login;

public final class AppStrings {
}
