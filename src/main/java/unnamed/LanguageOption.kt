package unnamed

/** A caption language: its code for the backend and the name the spinners show. */
class LanguageOption(@JvmField val code: String, @JvmField val name: String) {
    /**
     * ArrayAdapter shows each item's toString, so the spinners show the name, not the code.
     */
    override fun toString(): String = name
}
