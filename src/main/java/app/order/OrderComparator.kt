package app.order

/** Compares [Comparable] values in natural order (kind 0) or in reverse order (any other kind). */
class OrderComparator(val kind: Int):Comparator<Any>{
    override  fun compare(a: Any, b:Any): Int {
        // Both values must be mutually Comparable, or the cast throws ClassCastException.
        return  if(kind == 0) (a as Comparable<Any>).compareTo(b as Comparable<Any>) else (b as Comparable<Any>).compareTo(a as Comparable<Any>)
    }
    /**
     * Returns the shared opposite instance, so reversing twice gives back the original order.
     */
    override fun reversed(): java.util.Comparator<Any> =  if(kind == 0) reverseOrder else naturalOrder
companion object{
@JvmField val naturalOrder: OrderComparator = OrderComparator(0)
@JvmField val reverseOrder: OrderComparator = OrderComparator(1)
}
}
