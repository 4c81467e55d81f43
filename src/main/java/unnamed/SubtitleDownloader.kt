/*
 * Downloads the SRT files for one history item on the IO dispatcher, stores them on the panel and
 * reports the result with toasts on the main dispatcher. The class is itself a suspend function
 * value that takes a CoroutineScope and ignores it.
 */
package unnamed

import android.widget.Toast
import com.velnebex.app.models.SubtitleHistoryItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SubtitleDownloader(
    private val panel: SubtitlePanel,
    private val item: SubtitleHistoryItem
) : suspend (CoroutineScope) -> Unit {

    /**
     * Loads the original SRT and, when a target language is set, the translated one, then
     * shows the original.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            var content = ""
            val resp = withContext(Dispatchers.IO) {
                panel.apiClient.downloadSubtitle(item.id, "original")
            }
            // Any non-200 reply leaves content empty, which later leads to the "SRT not available"
            // toast.
            if (resp.code == 200) {
                content = resp.body
            }

            // The literal "None" counts as having no target language, so no translated request is
            // sent.
            if (item.targetLang.isNotEmpty() && item.targetLang != "None") {
                val transResp = withContext(Dispatchers.IO) {
                    panel.apiClient.downloadSubtitle(item.id, "translated")
                }
                if (transResp.code == 200) {
                    // If this request fails, translatedText keeps whatever value the panel already
                    // had.
                    panel.translatedText = transResp.body
                }
            }

            // This is set even when empty and overwrites any earlier original text.
            panel.originalText = content
            withContext(Dispatchers.Main) {
                if (content.isNotEmpty()) {
                    panel.showCopyDialog("${item.fileName} (${item.sourceLang}→${item.targetLang})", content)
                    panel.showHistoryItem(item)
                    Toast.makeText(panel.activity, "Loaded from server", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(panel.activity, "SRT not available", Toast.LENGTH_SHORT).show()
                }
            }
        } catch (e: Exception) {
            // Any exception, including one from the translated request, ends here; originalText is
            // then left unchanged, but translatedText may already be set.
            withContext(Dispatchers.Main) {
                Toast.makeText(panel.activity, "Failed to download SRT", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
