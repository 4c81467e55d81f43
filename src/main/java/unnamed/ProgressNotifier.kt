/*
 * Writes the given progress value, followed by a percent sign, into the panel's progress text.
 */
package unnamed

class ProgressNotifier(val panel: TtsPanel, val progress: String) {
    fun report() { panel.setProgressText("Processing... ${progress}%") }
}
