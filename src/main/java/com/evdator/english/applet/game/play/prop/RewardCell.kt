package com.evdator.english.applet.game.play.prop

/**
 * 奖励池里的一格：一种道具的当前累计份数。
 */
data class RewardCell(
    val id: String,
    val type: String,
    val name: String,
    val count: Int,
) {
    /** 以新份数返回副本（同 id/type/name）。 */
    fun copyWithCount(count: Int): RewardCell = copy(count = count)
}
