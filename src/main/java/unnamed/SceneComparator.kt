package unnamed

/**
 * Orders scene marks by start time (ClickRouter kind 7 passes kind 8).
 */
class SceneComparator(@JvmField val kind: Int) : Comparator<SceneMark> {
    /**
     * Longs are compared without subtraction, so there is no overflow; equal starts tie at 0.
     */
    override fun compare(a: SceneMark, b: SceneMark): Int = a.startMs.compareTo(b.startMs)
}
