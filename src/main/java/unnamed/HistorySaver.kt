/*
 * Builds a ScriptHistoryItem from the job's id, topic, text and output length plus the presenter's
 * current settings, and passes it to presenter.saveHistoryItem. The status is fixed to "completed"
 * and the timestamp is the current time.
 */
package unnamed

import com.velnebex.app.models.ScriptHistoryItem

class HistorySaver(
    private val presenter: ScriptGenerator,
    private val jobId: String,
    private val topic: String,
    private val scriptText: String,
    private val outputChars: Int
) {
    fun save() {
        try {
            // Each label comes from the first option pair whose first element equals the stored
            // code, or is the code itself when nothing matches.
            val langLabel = presenter.languageOptions.find { it.first == presenter.targetLanguage }?.second
                ?: presenter.targetLanguage
            val styleLabel = presenter.styleOptions.find { it.first == presenter.style }?.second
                ?: presenter.style
            val toneLabel = presenter.toneOptions.find { it.first == presenter.tone }?.second
                ?: presenter.tone
            presenter.saveHistoryItem(
                ScriptHistoryItem(
                    jobId, topic, scriptText,
                    presenter.minutes, presenter.targetLanguage,
                    langLabel, presenter.style,
                    styleLabel, presenter.tone, toneLabel,
                    System.currentTimeMillis(), "completed",
                    outputChars
                )
            )
        } catch (_: Exception) {}
    }
}
