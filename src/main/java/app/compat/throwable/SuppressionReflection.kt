/*
 * Finds Throwable's public addSuppressed(Throwable) by reflection once, when the object first
 * loads, and exposes it, or null where the platform has no such method.
 */
package app.compat.throwable

import java.lang.reflect.Method

object SuppressionReflection {
  @JvmField
  val addSuppressed: Method?

  init {
    val methods = Throwable::class.java.methods
    var found: Method? = null
    for (method in methods) {
      if (method.name == "addSuppressed" &&
        method.parameterTypes.size == 1 &&
        method.parameterTypes[0] == Throwable::class.java
      ) {
        found = method
        break
      }
    }
    addSuppressed = found
    // Looks up getSuppressed as well; the result is not kept.
    for (method in methods) {
      if (method.name == "getSuppressed") {
        break
      }
    }
  }
}
