/*
 * Sets the TTS panel's progress text to show the job is queued.
 */
package unnamed

class QueuedStatusUpdater(private val panel: TtsPanel) {

    fun update() {
        panel.setProgressText("Queued...")
    }
}
