/*
 * Lets VipModalDialog be collected into from a Unit flow. Each emitted value is ignored, and
 * loadRegulations applies its own guards.
 */
package com.evdator.english.applet.vip

import kotlinx.coroutines.flow.FlowCollector

/** 每收到一次事件就调用 loadRegulations */
class RegulationsCollector(
    private val outer: VipModalDialog,
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        outer.loadRegulations()
    }
}
