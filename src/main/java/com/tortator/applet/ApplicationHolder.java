/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.tortator.applet;

public final class ApplicationHolder {
}
