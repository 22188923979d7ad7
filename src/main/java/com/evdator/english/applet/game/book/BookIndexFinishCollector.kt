/*
 * Finishes BookIndexActivity each time the collected Unit flow emits.
 */
package com.evdator.english.applet.game.book

import kotlinx.coroutines.flow.FlowCollector

class BookIndexFinishCollector(private val activity: BookIndexActivity) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        activity.finish()
    }
}
