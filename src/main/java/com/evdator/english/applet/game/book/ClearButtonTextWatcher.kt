/*
 * After every edit, shows the activity's clear icon while the text is non-empty and hides it for
 * empty or null text. The other two callbacks do nothing.
 */
package com.evdator.english.applet.game.book

import android.text.Editable
import android.text.TextWatcher
import android.view.View

class ClearButtonTextWatcher(private val activity: BookIndexActivity) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        activity.binding.ivClear.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
