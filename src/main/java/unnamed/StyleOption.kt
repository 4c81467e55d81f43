package unnamed

/** One thumbnail style: the id sent as style_preset, and its name in the spinner. */
class StyleOption(@JvmField val key: String, @JvmField val name: String)
