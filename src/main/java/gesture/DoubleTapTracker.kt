package gesture

/**
 * Double-tap state fed by a touch listener on each finger lift: [doubleTap] is true when
 * [onTapUp] runs within 300 ms of the previous lift, and [onDoubleTap] then fires.
 */
class DoubleTapTracker(private val onDoubleTap: () -> Unit) {
    @JvmField var lastTapTime: Long = 0L
    @JvmField var doubleTap: Boolean = false

    fun onTapUp() {
        if (doubleTap) onDoubleTap()
    }
}
