/*
 * Declares an empty final class with no declared fields or methods.
 */
package com.tortator.applet;

public final class ConstantsHolder {
}
