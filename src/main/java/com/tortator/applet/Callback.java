/*
 * Declares an interface with no methods, so implementing it adds no behavior.
 */
package com.tortator.applet;

public interface Callback {
}
