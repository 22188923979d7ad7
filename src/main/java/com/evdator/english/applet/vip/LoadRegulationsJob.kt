/*
 * Fetches refundTip from the regulations config, stores it along with its title and body split,
 * then refreshes the refund button.
 */
package com.evdator.english.applet.vip

import com.evdator.english.applet.core.GlobalData
import com.evdator.english.applet.net.AppEnvironment
import com.google.gson.JsonNull
import com.google.gson.JsonObject

suspend fun VipModalDialog.LoadRegulationsJob() {
    runCatching {
        val json = GlobalData.getJsonConfig(AppEnvironment.regulationsPath())
        // A missing or JSON-null refundTip gives null, and a non-object config throws, caught by
        // runCatching.
        val raw = (json as JsonObject).get("refundTip")?.takeIf { it !is JsonNull }?.asString
        if (raw != null) {
            setRefundTipRaw(raw)
            setRegulationsLoaded()
            if (raw.isNotEmpty()) {
                // First line is the title, the remaining lines form the body
                val lines = raw.split("\n").toMutableList()
                // For example, "A\nB" gives title "A" and body "B".
                setRefundTitle(if (lines.isNotEmpty()) lines.removeAt(0) else null)
                setRefundBody(lines.joinToString("\n"))
            }
        }
    }
    // Runs even when loading fails.
    updateRefundButton()
}
