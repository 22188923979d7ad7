/*
 * Serializes acquire and releaseChecked of SimplePool on the lock object, so concurrent callers
 * see a consistent stack.
 */
package app.pool

class SynchronizedPool<T : Any>(maxPoolSize: Int) : SimplePool<T>(maxPoolSize) {
    @JvmField
    val lock = Any()

    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun releaseChecked(instance: T): Boolean {
        synchronized(lock) {
            return super.releaseChecked(instance)
        }
    }
}
