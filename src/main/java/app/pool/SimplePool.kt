/*
 * Keeps up to maxPoolSize released objects in a fixed array used as a stack. release and
 * releaseChecked push at index size, and acquire pops the most recently released object or returns
 * null when the pool is empty. A full pool drops further releases; releaseChecked reports this
 * with false and throws if the instance is already pooled.
 */
package app.pool


open class SimplePool<T : Any> @JvmOverloads constructor(maxPoolSize: Int = 256) {

    @JvmField
    val pool: Array<Any?>
    @JvmField
    var size: Int = 0

    init {
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        pool = arrayOfNulls(maxPoolSize)
    }

    @Suppress("UNCHECKED_CAST")
    open fun acquire(): T? {
        return if (size > 0) {
            val lastPooledIndex  = size - 1
            val instance = pool[lastPooledIndex ] as T
            pool[lastPooledIndex ] = null
            size--
            instance
        } else null
    }

    fun release(item: Any?) {
        if (size < pool.size) {
            pool[size] = item
            size++
        }
    }

    open fun releaseChecked(instance: T): Boolean {
        return if (isInPool(instance)) {
            throw IllegalStateException("Already in the pool!")
        } else {
            if (size < pool.size) {
                pool[size] = instance
                size++
                true
            } else false
        }
    }


    private fun isInPool(instance: T): Boolean {
        // Matches by identity (===), scanning only the occupied slots.
        for (i in 0 until size) if (this.pool[i] === instance) return true

        return false
    }
}
