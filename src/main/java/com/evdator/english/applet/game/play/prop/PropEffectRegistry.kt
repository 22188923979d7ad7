/*
 * Maps prop types to PropCallback handlers; registering a type again replaces its handler, and
 * applyEffect ignores unregistered types.
 */
package com.evdator.english.applet.game.play.prop

/**
 * 道具效果注册表 — 将道具类型映射到对应的效果。
 */
class PropEffectRegistry {

    private val effects = LinkedHashMap<String, PropCallback>()

    fun register(type: String, action: PropCallback) {
        effects[type] = action
    }

    fun hasEffect(type: String): Boolean = effects.containsKey(type)

    fun applyEffect(vm: Any, prop: PropItem) {
        effects[prop.type]?.onResult(vm, prop)
    }
}
