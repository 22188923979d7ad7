/*
 * Declares an empty final class with no fields or methods.
 */
package com.evdator.english.applet.data.page;

public final  class EmptyPageStub {
}
