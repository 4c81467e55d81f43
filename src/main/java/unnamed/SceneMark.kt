package unnamed

/**
 * A scene of the recap, marked at the paused position (ms); endMs stays null until RecapManager's
 * renderScenes closes it at the next mark or at the clip end. Scenes without an end are not sent.
 */
class SceneMark(@JvmField val startMs: Long) {
    @JvmField
    var endMs: Long? = null
}
