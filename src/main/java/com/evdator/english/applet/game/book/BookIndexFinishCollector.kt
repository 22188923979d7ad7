package com.evdator.english.applet.game.book

import common.UnitValue
import kotlinx.coroutines.flow.FlowCollector

class BookIndexFinishCollector(private val activity: BookIndexActivity) : FlowCollector<UnitValue> {
    override suspend fun emit(value: UnitValue) {
        // Any emitted value closes the activity. The value itself is ignored.
        activity.finish()
    }
}
