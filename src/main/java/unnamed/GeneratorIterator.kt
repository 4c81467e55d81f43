/*
 * Walks a GeneratorSequence lazily: the first value comes from initialValue, each later one from
 * nextValue applied to the previous value, and a null result ends iteration. hasNext and next both
 * compute on demand through the state field, so either may be called first, and next throws
 * NoSuchElementException once exhausted.
 */
package unnamed

class GeneratorIterator<T : Any>(val generator: GeneratorSequence<T>) : Iterator<T> {
    var current: T? = null

    // -2: nothing computed yet, -1: next value pending, 0: exhausted, 1: value ready
    var state = -2

    override fun hasNext(): Boolean {
        if (state < 0) computeNext()
        return state == 1
    }

    override fun next(): T {
        if (state < 0) computeNext()
        return if (state == 0) {
            throw NoSuchElementException()
        } else {
            (current as T).also { state = -1 }
        }
    }

    fun computeNext() {
        current = if (state == -2) this.generator.initialValue.invoke() else
            this.generator.nextValue.invoke(current!!)
        state = if (current == null) 0 else 1
    }
}
