/*
 * Data holder pairing a code with a deadline, usable as a Callback.
 */
package com.tortator.applet

data class OkResult(val code: String, val deadline: String) : Callback {
    override fun toString(): String = "Ok(code=$code, deadline=$deadline)"
}
