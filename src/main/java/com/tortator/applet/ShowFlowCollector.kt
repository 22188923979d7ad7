/*
 * Flow collector that calls MainActivity.onShow(true) once for each emitted Unit.
 */
package com.tortator.applet

import kotlinx.coroutines.flow.FlowCollector

class ShowFlowCollector(private val activity: MainActivity) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        activity.onShow(true)
    }
}
