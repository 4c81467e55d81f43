/*
 * Shows a finish message on the panel, adding the duration as minutes and zero-padded seconds.
 */
package unnamed

class CompletionNotifier(val duration: Double, val panel: TtsPanel) {
    /**
     * For 125.0 this shows "2:05"; zero or a negative duration gives plain "Completed!".
     */
    fun complete() { if (duration > 0) panel.setProgressText("Completed! Duration: ${(duration / 60).toInt()}:${(duration % 60).toInt().toString().padStart(2, '0')}") else panel.setProgressText("Completed!") }
}
