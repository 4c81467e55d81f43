package unnamed

/** Kotlin stdlib ~ ArraysKt.filterNotNull (the non-null items of an array, in order). */
object ArrayUtils {
    /**
     * A new list on every call; an empty or all-null array gives an empty list.
     */
    fun <T : Any> filterNotNull(array: Array<out T?>): ArrayList<T> = array.filterNotNullTo(ArrayList())
}
