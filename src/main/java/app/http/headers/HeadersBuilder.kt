/*
 * Collects items in one ArrayList that different methods read in incompatible ways. For HTTP
 * headers the list alternates name and trimmed value: add and addUnsafeNonAscii check a pair
 * before storing it through addLenient, removeAll deletes pairs by name, and build copies the
 * pairs into OkHttp Headers. addPair and addSpread append arbitrary elements, while getHandler and
 * getTranscodeClasses cast every element to EncoderEntry or TranscodeEntry. An instance must
 * therefore keep to one use, or a read throws ClassCastException.
 */
package app.http.headers

import com.bumptech.glide.load.Encoder
import java.util.Collections
import java.util.Locale
import okhttp3.Headers
import registry.EncoderEntry

/**
 * Builder for headers. The same list also backs spread arguments and class-keyed entries.
 */
class HeadersBuilder {
    @JvmField
    val namesAndValues: ArrayList<Any?>

    // The flag only gives this constructor its own signature.
    constructor(variant: Int, flag: Boolean) {
        namesAndValues = when (variant) {
            1 -> ArrayList()
            2 -> ArrayList()
            3 -> ArrayList()
            5 -> ArrayList(20)
            else -> ArrayList()
        }
    }

    constructor(initialCapacity: Int) {
        namesAndValues = ArrayList(initialCapacity)
    }

    /**
     * Validates name and value as OkHttp does first, then stores them as addLenient does.
     */
    fun add(name: String, value: String) {
        // headersOf throws IllegalArgumentException for an invalid name or value; the Headers
        // object it builds is discarded.
        Headers.headersOf(name, value)
        addLenient(name, value)
    }

    fun addPair(pair: Pair<*, *>?) {
        namesAndValues.add(pair)
    }

    fun addLenient(name: String, value: String) {
        this.namesAndValues.add(name)
        // Only the value is trimmed, so " gzip " is stored as "gzip" while the name is kept
        // exactly as given.
        this.namesAndValues.add(value.trim())
    }

    fun addSpread(spreadArgument: Any?) {
        if (spreadArgument == null) {
            return
        }
        val list = namesAndValues
        // Arrays, collections, other iterables and iterators are appended in iteration order; an
        // empty array adds nothing, and any other type throws UnsupportedOperationException.
        if (spreadArgument is Array<*>) {
            if (spreadArgument.size > 0) {
                list.ensureCapacity(list.size + spreadArgument.size)
                Collections.addAll(list, *spreadArgument)
            }
        } else if (spreadArgument is Collection<*>) {
            list.addAll(spreadArgument)
        } else if (spreadArgument is Iterable<*>) {
            for (element in spreadArgument) {
                list.add(element)
            }
        } else {
            if (spreadArgument !is Iterator<*>) {
                throw UnsupportedOperationException("Don't know how to spread " + spreadArgument.javaClass)
            }
            while (spreadArgument.hasNext()) {
                list.add(spreadArgument.next())
            }
        }
    }

    fun addUnsafeNonAscii(name: String, value: String) {
        if (name.length <= 0) {
            throw IllegalArgumentException("name is empty")
        }
        val length = name.length
        for (i in 0 until length) {
            val c = name[i]
            // Header names may only hold visible ASCII characters.
            if ('!' > c || c >= '\u007f') {
                // For a name such as "X Y" the space fails the check and the message reports 0x20
                // at 1; the value is not checked here.
                val message = String.format(Locale.US, "Unexpected char %#04x at %d in header name: %s", c.code, i, name)
                throw IllegalArgumentException(message.toString())
            }
        }
        addLenient(name, value)
    }

    fun build(): Headers {
        @Suppress("UNCHECKED_CAST")
        val pairs = namesAndValues as List<String>
        val builder = Headers.Builder()
        for (i in pairs.indices step 2) builder.addUnsafeNonAscii(pairs[i], pairs[i + 1])
        return builder.build()
    }

    @Synchronized
    fun getHandler(resourceClass: Class<*>?): Encoder<*>? {
        val size = namesAndValues.size
        for (i in 0 until size) {
            val entry = namesAndValues[i] as EncoderEntry
            // The first entry whose resourceClass equals or is a supertype of the given class
            // wins, so the order of the list decides between overlapping entries.
            if (entry.resourceClass.isAssignableFrom(resourceClass)) {
                return entry.handler
            }
        }
        return null
    }

    @Synchronized
    fun getTranscodeClasses(resourceClass: Class<*>?, transcodeClass: Class<*>): ArrayList<Class<*>> {
        val list = ArrayList<Class<*>>()
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            list.add(transcodeClass)
            return list
        }
        for (item in namesAndValues) {
            val entry = item as TranscodeEntry
            if (entry.fromClass.isAssignableFrom(resourceClass) &&
                transcodeClass.isAssignableFrom(entry.toClass) &&
                !list.contains(entry.toClass)
            ) {
                list.add(entry.toClass)
            }
        }
        return list
    }

    fun removeAll(name: String) {
        var i = 0
        while (i < namesAndValues.size) {
            if (name.equals(namesAndValues[i] as String?, ignoreCase = true)) {
                namesAndValues.removeAt(i) // name
                namesAndValues.removeAt(i) // value
                // Stepping back two keeps i on the pair that slid into the removed slot; removing
                // the pair at 0 leaves i at -2, which the increment returns to 0.
                i -= 2
            }
            i += 2
        }
    }
}
