/*
 * Chooses the drawable resource for a prop's icon by exact match on its type string, which is how
 * render picks each icon. Matching is case-sensitive, and any type not in the table, such as an
 * unknown type from the server, falls back to the generic prop_prop drawable instead of failing.
 */
package com.evdator.english.applet.game.play.prop

import com.tortator.applet.DrawableResources

object PropIconResolver {
    @JvmStatic
    fun resolve(type: String): Int {
        return when (type) {
            "speed_0" -> DrawableResources.prop_speed_0
            "speed_1" -> DrawableResources.prop_speed_1
            "translation" -> DrawableResources.prop_translation
            "add_time" -> DrawableResources.prop_add_time
            "review" -> DrawableResources.prop_review
            "shield" -> DrawableResources.prop_shield
            "unlock" -> DrawableResources.prop_unlock
            "chinese_srt" -> DrawableResources.prop_chinese_srt
            "upgrade" -> DrawableResources.prop_upgrade
            "tip" -> DrawableResources.prop_tip
            "star" -> DrawableResources.prop_star
            "heart" -> DrawableResources.prop_heart
            "reset" -> DrawableResources.prop_reset
            "resit" -> DrawableResources.prop_resit
            else -> DrawableResources.prop_prop
        }
    }
}
