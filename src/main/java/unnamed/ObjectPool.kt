/*
 * Keeps up to maxSize objects in a fixed array used as a stack: release and releaseUnique push at
 * index size, and acquire pops the top, returning null when the pool is empty.
 */
package unnamed

class ObjectPool(maxSize: Int = 256) {

    init {
        require(maxSize > 0) { "The max pool size must be > 0" }
    }

    val items: Array<Any?> = arrayOfNulls(maxSize)
    var size: Int = 0

    fun acquire(): Any? {
        if (size > 0) {
            val lastItem = --size
            val item = items[lastItem]
            // Clearing the slot drops the pool's reference to the object just handed out.
            items[lastItem] = null
            return item
        } else {
            return null
        }
    }

    fun release(instance: Any) {
        if (size < items.size) {
            items[size] = instance
            size++
        }
    }

    /**
     * @return true如果实例已释放,false若已满(实例丢弃)
     */
    fun releaseUnique(instance: Any): Boolean {
        for (i in 0 until size) {
            if (items[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }
        // When the pool is full, the instance is not stored and false is returned.
        return if (size < items.size) {
            items[size] = instance
            size++
            true
        } else false
    }
}
